/*
 * Gson parse of a community page. The TypeToken carries MPageObject<MCommunityInfo>, so each item
 * is typed. Bad JSON raises Gson's own unchecked exception, not the declared JSONException.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.person.MCommunityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 社区列表（分页，每项含社区及加人、加群权限）
 */
public class CommunityAllParser extends Parser<MPageObject<MCommunityInfo>> {

	@Override
	public MPageObject<MCommunityInfo> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<MPageObject<MCommunityInfo>>() {
		}.getType());
	}

}
