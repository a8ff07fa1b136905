/*
 * Parses one group object with Gson; a plain class literal is enough because MGroup is not
 * generic.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 单个群组（group_show）
 */
public class GroupParser extends Parser<MGroup> {

	@Override
	public MGroup parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, MGroup.class);
	}

}
