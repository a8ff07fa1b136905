/*
 * Converts dp to pixels using the display density, adding 0.5 before truncating: 3 dp at density
 * 1.5 gives 5.
 */
package com.cydetia.view.other.util;

import android.content.Context;

/**
 * 界面尺寸换算
 */
public class PhoneUtil {

	/** dp 转 px（四舍五入） */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
