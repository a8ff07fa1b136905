/*
 * Login-related strings kept in the private SharedPreferences file "cydetia_user". Static methods
 * take a Context on each call; an instance binds one Context and forwards to them. Token, person
 * ID and community ID use fixed keys, other callers pick their own keys, and clear wipes all of
 * them at once.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户的缓存（令牌、人员、社区），与 DJCacheUtil 共用同一存储
 */
public class CacheUserData {

	private static final String STORE = "cydetia_user";

	/**
	 * The Context that the instance methods forward to.
	 */
	private Context context;

	public CacheUserData(Context context) {
		this.context = context;
	}

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	public static void keep(Context context, String key, String value) {
		// commit() is synchronous, so a read right after this call returns the new value.
		store(context).edit().putString(key, value).commit();
	}

	public static String read(Context context, String key) {
		// null means the key was never stored or has been cleared; with a null token,
		// BaseHttpProvider sends requests without one.
		return store(context).getString(key, null);
	}

	/** 清除所有登录数据 */
	public static void clear(Context context) {
		// Removes every key in this file, including custom ones written through keep, not only the
		// three fixed keys.
		store(context).edit().clear().commit();
	}

	public static void keepToken(Context context, String token) {
		keep(context, "token", token);
	}

	public static String readToken(Context context) {
		return read(context, "token");
	}

	public static void keepPersonID(Context context, String personID) {
		keep(context, "personID", personID);
	}

	public static String readPersonID(Context context) {
		return read(context, "personID");
	}

	public static void keepCommunityID(Context context, String communityID) {
		keep(context, "communityID", communityID);
	}

	public static String readCommunityID(Context context) {
		return read(context, "communityID");
	}

	public void keep(String key, String value) {
		keep(context, key, value);
	}

	public String read(String key) {
		return read(context, key);
	}
}
