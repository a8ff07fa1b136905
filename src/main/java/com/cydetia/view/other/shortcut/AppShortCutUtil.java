/*
 * Builds one badge-count broadcast from the requested number, the app's package name and the
 * launch activity's class name, and sends it through the given Context.
 */
package com.cydetia.view.other.shortcut;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：发出启动器的角标广播（支持该广播的启动器显示数字，其余忽略）
 */
public class AppShortCutUtil {

	private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	/**
	 * @param clazz
	 *            桌面图标启动的 Activity
	 * @param isShowNum
	 *            false 时清除角标
	 * @param num
	 *            角标数字
	 * @param isStroke
	 *            数字是否描边；广播式角标由启动器绘制，不适用
	 */
	public static void addNumShortCut(Context context, Class<?> clazz, boolean isShowNum, String num, boolean isStroke) {
		// Anything that can't be shown as a number sends 0, which clears the badge. For example,
		// isShowNum false, num null, "abc" and "-3" all give 0, while " 5 " gives 5.
		int count = 0;
		if (isShowNum && num != null) {
			try {
				count = Math.max(0, Integer.parseInt(num.trim()));
			} catch (NumberFormatException e) {
				count = 0;
			}
		}
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", clazz.getName());
		context.sendBroadcast(intent);
	}
}
