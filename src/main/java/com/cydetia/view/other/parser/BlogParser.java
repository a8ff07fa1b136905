package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 信息墙动态（blog_show）
 */
public class BlogParser extends Parser<MFeed> {

	@Override
	public MFeed parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		MFeed result = gson.fromJson(jsonStr, MFeed.class);
		return result;
	}

}
