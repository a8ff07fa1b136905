/*
 * Keeps the push service's app ID, channel ID and user ID in a private SharedPreferences file,
 * through one shared instance created on first use. Each put writes synchronously with commit, and
 * each get returns null until a value has been stored.
 */
package com.cydetia.view.common.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushCacheManager {

	private static final String SP_NAME = "PUSH_CACHE";

	private SharedPreferences sp;

	private static PushCacheManager cacheManager;

	private PushCacheManager(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 获取缓存实例(APPID, 渠道ID, 用户ID)
	 */
	public static PushCacheManager getInstance(Context context) {
		// Later calls ignore their context argument and return the instance made with the first
		// one.
		if (cacheManager == null) {
			cacheManager = new PushCacheManager(context);
		}
		return cacheManager;
	}

	public static final String BD_APPID = "BD_APPID";

	public String getBDAppID() {
		return sp.getString(BD_APPID, null);
	}

	public void putBDAppID(String appID) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(BD_APPID, appID);
		editor.commit();
	}

	/**
	 * The stored key strings are CHANNEL_ID and USER_ID, without the BD_ prefix the constant names
	 * carry; changing them would lose access to values already saved.
	 */
	public static final String BD_CHANNEL_ID = "CHANNEL_ID";

	public String getBDChannelID() {
		return sp.getString(BD_CHANNEL_ID, null);
	}

	public void putBDChannelID(String channelID) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(BD_CHANNEL_ID, channelID);
		editor.commit();
	}

	public static final String BD_USER_ID = "USER_ID";

	public String getBDUserID() {
		return sp.getString(BD_USER_ID, null);
	}

	public void putBDUserID(String userID) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(BD_USER_ID, userID);
		editor.commit();
	}

}
