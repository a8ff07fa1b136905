/*
 * Parses a page of notifications into an MPageObject of MNotification; the anonymous TypeToken is
 * needed because a class literal cannot express the generic item type.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 通知分页（@我、系统通知）
 */
public class NotificationListParser extends Parser<MPageObject<MNotification>> {

	@Override
	public MPageObject<MNotification> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<MPageObject<MNotification>>() {
		}.getType());
	}

}
