/*
 * Parses a page of invitation notifications; the TypeToken gives Gson
 * MPageObject<MInviteNotification>, so items are typed. Fields missing from the JSON keep their
 * Java defaults.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.notification.MInviteNotification;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 邀请通知分页（notification_operation_show）
 */
public class MInviteNotificationListParser extends Parser<MPageObject<MInviteNotification>> {

	@Override
	public MPageObject<MInviteNotification> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<MPageObject<MInviteNotification>>() {
		}.getType());
	}

}
