/*
 * Adds no behaviour of its own: it only passes context and attributes to CircleImageView, so
 * anything it draws comes from that parent.
 */
package com.cydetia.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带圆环的圆形头像: the round image with a ring of CircleImageView, whose colour setCircleColor sets.
 */
public class CircleWithCirqueImageView extends CircleImageView {

	public CircleWithCirqueImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
