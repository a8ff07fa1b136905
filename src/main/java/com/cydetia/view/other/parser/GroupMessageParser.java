package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 群组公告时间线（动态分页）
 */
public class GroupMessageParser extends Parser<MPageObject<MFeed>> {

	@Override
	public MPageObject<MFeed> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		MPageObject<MFeed> result = gson.fromJson(jsonStr, new TypeToken<MPageObject<MFeed>>() {
		}.getType());
		return result;
	}

}
