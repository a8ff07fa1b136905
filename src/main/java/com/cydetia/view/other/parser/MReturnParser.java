/*
 * Keeps the create reply as a generic map; Gson reads JSON numbers in it as Double, so for example
 * 5 becomes 5.0.
 */
package com.cydetia.view.other.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 创建（动态、评论）的返回对象，键值原样保留
 */
public class MReturnParser extends Parser<Map<String, Object>> {

	@Override
	public Map<String, Object> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<Map<String, Object>>() {
		}.getType());
	}

}
