/*
 * A ViewPager for zoomable images. When interception throws IllegalArgumentException, that event
 * is not intercepted and goes to the child instead of crashing the app.
 */
package com.cydetia.view.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable PhotoViews: a pinch that ends on one finger can make ViewPager throw
 * "pointerIndex out of range" while intercepting; such an event is not intercepted.
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
