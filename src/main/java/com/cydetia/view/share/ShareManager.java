/*
 * Keeps one static bitmap that all code in the process shares.
 */
package com.cydetia.view.share;

import android.graphics.Bitmap;

/**
 * 分享时附带的图片（为空时平台用应用图标）
 */
public class ShareManager {

	public static Bitmap bitmap;
}
