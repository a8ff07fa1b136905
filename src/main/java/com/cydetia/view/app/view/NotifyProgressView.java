/*
 * Panel holding one round progress bar, built in code and centred at its natural size.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.cydetia.view.other.view.RoundProgressBar;

/**
 * 加载进度提示: a centred round progress bar for the home page download.
 */
public class NotifyProgressView extends FrameLayout {

	private RoundProgressBar mProgressView;

	public NotifyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressView = new RoundProgressBar(context, null);
		addView(mProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * Callers drive the bar through this reference; the view itself never changes its progress.
	 */
	public RoundProgressBar getProgressView() {
		return mProgressView;
	}
}
