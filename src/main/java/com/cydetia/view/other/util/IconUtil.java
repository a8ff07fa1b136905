/*
 * Maps an icon code to the id of a same-named string resource in the app's package, and returns a
 * fixed fallback id when the code is empty or unknown; the two methods differ only in that
 * fallback.
 */
package com.cydetia.view.other.util;

import android.content.Context;

import com.cydetia.view.R;

public class IconUtil {

	public static Integer getBlogIcon(Context context, String iconCode) {
		Integer iconResId = 0;
		String packageName = context.getPackageName();

		if (!StringUtil.isEmpty(iconCode)) {
			try {
				iconResId = context.getResources().getIdentifier(iconCode,
						"string", packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// getIdentifier yields 0 for an unknown name, so 0 here covers that case, an empty code
		// and a caught exception.
		if (iconResId == 0) {
			// 获得失败，则加载默认的图标
			iconResId = R.string.common_iconLeft26_news;
		}

		return iconResId;
	}

	public static Integer getIconCode(Context context, String iconCode) {
		Integer iconResId = 0;
		String packageName = context.getPackageName();

		if (!StringUtil.isEmpty(iconCode)) {
			try {
				iconResId = context.getResources().getIdentifier(iconCode,
						"string", packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (iconResId == 0) {
			// 获得失败，则加载默认的图标
			iconResId = R.string.icon_topic_default;
		}

		return iconResId;
	}
}
