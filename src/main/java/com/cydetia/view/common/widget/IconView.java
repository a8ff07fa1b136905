/*
 * A plain TextView with the code and XML constructors; no typeface is set here, so the text shows
 * in whatever font the view is given.
 */
package com.cydetia.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标字：显示 icon_* 字符串资源（不带图标字体，显示占位符号）
 */
public class IconView extends TextView {

	public IconView(Context context) {
		super(context);
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
