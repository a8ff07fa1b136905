/*
 * Reads the stored new-version flag from the app-wide cache.
 */
package com.cydetia.mobile.android.framework.update;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;

/**
 * 版本更新状态
 */
public class UpdateUtil {

	/** 是否有待安装的新版本（版本检查记下的标记） */
	public static boolean checkIsUpdate(Context context) {
		// Only exactly 1 counts; an unset key reads as 0, meaning no update.
		return CacheAppData.readInt(context, "hasNewVersion", 0) == 1;
	}
}
