/*
 * Parses a JSON array of strings into a List of String; a JSON null body gives null, not an empty
 * list.
 */
package com.cydetia.view.other.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * 话题名称列表（热点话题、话题搜索）
 */
public class TopicListParser extends Parser<List<String>> {

	@Override
	public List<String> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<List<String>>() {
		}.getType());
	}

}
