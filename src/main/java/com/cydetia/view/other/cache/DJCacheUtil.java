/*
 * Static shortcuts over CacheUserData that use the application context from GlobalApplication.
 * Callers without a Context can then read and write the same user cache. The boolean helpers store
 * values as the text true or false.
 */
package com.cydetia.view.other.cache;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.view.context.GlobalApplication;

/**
 * 不需要 Context 的用户缓存，与 CacheUserData 同一存储；未登录时读出 null
 */
public class DJCacheUtil {

	/** 要清除的缓存：ClearTypeExperienced = 体验时进入的社区 */
	public enum ClearType {
		ClearTypeExperienced
	}

	/**
	 * Only ClearTypeExperienced is handled; each of the four community keys is overwritten with
	 * null.
	 */
	public static void clear(ClearType type) {
		if (type == ClearType.ClearTypeExperienced) {
			for (String key : new String[] { "communityID", "communityName", "communityShortChain", "communityLogo" }) {
				keep(key, null);
			}
		}
	}

	public static String read(String key) {
		return CacheUserData.read(GlobalApplication.getContext(), key);
	}

	public static void keep(String key, String value) {
		CacheUserData.keep(GlobalApplication.getContext(), key, value);
	}

	public static String readToken() {
		return CacheUserData.readToken(GlobalApplication.getContext());
	}

	public static String readPersonID() {
		return CacheUserData.readPersonID(GlobalApplication.getContext());
	}

	public static String readCommunityID() {
		return CacheUserData.readCommunityID(GlobalApplication.getContext());
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		String value = CacheUserData.read(context, key);
		// A missing key gives defValue; any stored text other than true (ignoring case) reads as
		// false, so for example "yes" gives false.
		return value == null ? defValue : Boolean.parseBoolean(value);
	}

	public static void keepBoolean(Context context, String key, boolean value) {
		CacheUserData.keep(context, key, String.valueOf(value));
	}
}
