/*
 * Parses a feed page into an MPageObject of MFeed; without the TypeToken, Gson would lose the item
 * type and return maps.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 动态分页（各时间线、收藏）
 */
public class FeedParser extends Parser<MPageObject<MFeed>> {

	@Override
	public MPageObject<MFeed> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<MPageObject<MFeed>>() {
		}.getType());
	}

}
