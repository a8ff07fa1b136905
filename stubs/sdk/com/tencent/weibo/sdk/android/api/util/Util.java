/*
 * Stand-in for the Tencent Weibo Android SDK (not served by any registry; the service it talks to is
 * not rebuilt). Only the members the app calls; sign-in grants a local token and a post succeeds while
 * a token is held.
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

	private static final String PREFS = "tencent_weibo";

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
