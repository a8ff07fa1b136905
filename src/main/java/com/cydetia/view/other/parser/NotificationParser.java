/*
 * Parses the combined notification reply directly into MNotificationAll with Gson; the type is not
 * generic, so a class literal is enough.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.notification.MNotificationAll;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 最近的全部通知（notification_all_show）
 */
public class NotificationParser extends Parser<MNotificationAll> {

	@Override
	public MNotificationAll parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, MNotificationAll.class);
	}

}
