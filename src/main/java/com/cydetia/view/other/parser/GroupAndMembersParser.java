/*
 * Parses a page of groups with their members; the TypeToken subclass keeps MGroupAndMembers as the
 * item type. A null or empty body gives null rather than an empty page.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroupAndMembers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 推荐群组及成员（分页）
 */
public class GroupAndMembersParser extends Parser<MPageObject<MGroupAndMembers>> {

	@Override
	public MPageObject<MGroupAndMembers> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<MPageObject<MGroupAndMembers>>() {
		}.getType());
	}

}
