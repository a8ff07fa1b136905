/*
 * Two parallel arrays: the code at index i maps to the icon at index i, so both must keep the same
 * length and order.
 */
package com.cydetia.view.other.model;

import com.cydetia.view.R;

/**
 * 表情：文字代码与图片一一对应
 */
public class Expression {

	public static String[] faceStrs = { "[微笑]", "[大笑]", "[难过]", "[生气]", "[惊讶]", "[爱心]", "[赞]", "[握手]" };

	public static int[] faceIcons = { R.drawable.face_1, R.drawable.face_2, R.drawable.face_3, R.drawable.face_4,
			R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8 };
}
