/*
 * Gson parse of a group page; each item is built as MGroup because the TypeToken keeps the full
 * generic type at runtime.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 群组分页（我的群组、全部群组、群组搜索）
 */
public class GroupListParser extends Parser<MPageObject<MGroup>> {

	@Override
	public MPageObject<MGroup> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<MPageObject<MGroup>>() {
		}.getType());
	}

}
