/*
 * Keeps each community's bottom tab names as JSON in private preferences under "bottoms_" plus the
 * community ID. keepBottoms writes for the currently cached community. readConfig reads any
 * community's entry and returns null when nothing was saved.
 */
package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.topic.MPresetMenuParam;

import java.util.Map;

/**
 * 按社区保存的底部标签名称
 */
public class ConfigManager {

	private static final String STORE = "cydetia_config";

	/** 该社区保存的标签名称；没有时为 null（用默认名称） */
	public static MPresetMenuParam readConfig(Context context, String communityID) {
		String json = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString("bottoms_" + communityID, null);
		return json == null ? null : JSONUtil.parseJSON(json, MPresetMenuParam.class);
	}

	/** 保存当前社区的标签名称（服务器首页资源的 topic、feed、contact、tome） */
	public static void keepBottoms(Context context, Map<String, String> bottoms) {
		if (bottoms != null) {
			// commit writes synchronously on the calling thread; a null map writes nothing and
			// keeps the previous entry.
			context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
					.putString("bottoms_" + CacheUserData.readCommunityID(context), JSONUtil.toJSON(bottoms)).commit();
		}
	}
}
