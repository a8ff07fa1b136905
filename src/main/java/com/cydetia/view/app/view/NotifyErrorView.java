/*
 * Error panel inflated from view_notify_error; its try-again button forwards clicks to a single
 * retry listener.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetia.view.R;

/**
 * 加载失败提示: a "try again" button that calls the retry listener.
 */
public class NotifyErrorView extends FrameLayout {

	/** 重试监听 */
	public interface OnRetryClickListener {
		void onRetry();
	}

	private OnRetryClickListener mOnRetryListener;

	public NotifyErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_notify_error, this);
		findViewById(R.id.button_try_again).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before a listener is set do nothing, and setOnRetryListener(null) turns
				// retry off again.
				if (mOnRetryListener != null) {
					mOnRetryListener.onRetry();
				}
			}
		});
	}

	public void setOnRetryListener(OnRetryClickListener listener) {
		// A new listener replaces the previous one; only one is kept.
		mOnRetryListener = listener;
	}
}
