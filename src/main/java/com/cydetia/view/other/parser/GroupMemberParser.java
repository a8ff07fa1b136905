package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 群组成员（分页）
 */
public class GroupMemberParser extends Parser<MPageObject<MPersonCard>> {

	@Override
	public MPageObject<MPersonCard> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		MPageObject<MPersonCard> result = gson.fromJson(jsonStr, new TypeToken<MPageObject<MPersonCard>>() {
		}.getType());
		return result;
	}

}
