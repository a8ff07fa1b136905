/*
 * App-wide int values kept in the private SharedPreferences file "cydetia_app", which
 * CacheUserData.clear never touches.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;

/**
 * 应用级（与登录用户无关）的缓存
 */
public class CacheAppData {

	private static final String STORE = "cydetia_app";

	public static void keepInt(Context context, String key, int value) {
		// commit() writes synchronously, so a readInt right after this call sees the new value.
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static int readInt(Context context, String key, int defValue) {
		// Returns defValue when the key was never written.
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getInt(key, defValue);
	}
}
