/*
 * Forwards each call with its arguments unchanged to ToastUtil, so all display behaviour,
 * including how len is treated, is decided there.
 */
package com.cydetia.view.other.util;

import android.content.Context;

/**
 * 提示框，与 ToastUtil 相同的显示方式
 */
public class DJToastUtil {

	public static void showMessage(Context context, String message) {
		ToastUtil.showMessage(context, message);
	}

	/** 带提示图标 */
	public static void showHintToast(Context context, String message) {
		ToastUtil.showHintToast(context, message);
	}

	/** 带图片；len 为 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG，其他值按短时显示 */
	public static void showImageToast(Context context, String message, int resId, int len) {
		ToastUtil.showImageToast(context, message, resId, len);
	}
}
