/*
 * Extends the load-more list with a pull header at position 0. onTouchEvent grows the header at
 * half the finger's travel while the list is at its top. Releasing at or past 60dp shows the
 * loading hint and calls onRefresh. Shorter pulls and cancels collapse the header. The caller ends
 * a refresh with stopRefresh and a load with stopLoadMore.
 */
package com.cydetia.view.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.R;

/**
 * 下拉刷新、上拉加载更多的列表: a header (position 0) that shows while pulling or refreshing,
 * and a "load more" footer that calls the listener when tapped.
 */
public class MListView extends MUListView {

	/** 列表刷新/加载更多监听 */
	public interface IXListViewListener extends MUListView.IXListViewListener {
		void onRefresh();
	}

	/**
	 * Kept here as the subtype so onRefresh can be called; the parent keeps its own reference for
	 * onLoadMore.
	 */
	private IXListViewListener mListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;

	/**
	 * While true, pulls are ignored, and only stopRefresh clears it.
	 */
	private boolean mRefreshing;

	/** Pulled distance of the header in px; 0 when not pulling. */
	private int mPullHeight;
	/**
	 * -1 means no gesture is being tracked; it is reset on up or cancel.
	 */
	private float mLastY = -1;
	/**
	 * Pull distance needed before release triggers a refresh.
	 */
	private final int mReadyHeight;

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mReadyHeight = (int) (60 * density);
		int padding = (int) (10 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// Starts at height 0, so the header is invisible until pulled.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		mHeaderHint = newHintText(context);
		mHeaderHint.setPadding(0, padding, 0, 0);
		mHeaderTime = newHintText(context);
		mHeaderTime.setPadding(0, 0, 0, padding);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// Added not selectable, so tapping the header yields no item click.
		addHeaderView(mHeaderView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		// Both copies are set so the footer and the pull header reach the same listener.
		super.setXListViewListener(listener);
		mListener = listener;
	}

	/** 设置上次刷新时间 */
	public void setRefreshTime(String time) {
		// The time text is appended to the label resource.
		mHeaderTime.setText(getResources().getString(R.string.mlistview_header_last_time) + time);
	}

	public void setRefreshTimeVisible(boolean visible) {
		mHeaderTime.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Shows the header in its refreshing state; the caller loads the data itself. */
	public void startListViewRefresh() {
		mRefreshing = true;
		mPullHeight = 0;
		mHeaderHint.setText(R.string.mlistview_header_hint_loading);
		// WRAP_CONTENT makes the header as tall as its two texts while the refresh runs.
		setHeaderHeight(AbsListView.LayoutParams.WRAP_CONTENT);
	}

	/** 停止刷新: hides the header. */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so calling it twice is harmless.
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	private void setHeaderHeight(int height) {
		mHeaderView.getLayoutParams().height = height;
		mHeaderView.requestLayout();
	}

	private boolean isAtTop() {
		// True only when the first row is shown with its top at or below the list padding, or the
		// list is empty.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move can arrive without a down, e.g. when a child took the down; tracking then
			// starts here.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A pull continues while it is open or starts with a downward move at the top; upward
			// moves shrink an open header instead of scrolling.
			if (!mRefreshing && isAtTop() && (mPullHeight > 0 || deltaY > 0)) {
				// 下拉: the header follows the finger at half speed
				mPullHeight = Math.max(0, mPullHeight + (int) (deltaY / 2));
				mHeaderHint.setText(mPullHeight >= mReadyHeight ? R.string.mlistview_header_hint_ready
						: R.string.mlistview_header_hint_normal);
				setHeaderHeight(mPullHeight);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPullHeight > 0) {
				// A cancel never triggers a refresh, even past the mark.
				boolean ready = mPullHeight >= mReadyHeight && ev.getAction() == MotionEvent.ACTION_UP;
				mPullHeight = 0;
				if (ready) {
					startListViewRefresh();
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
				// The list saw no moves while pulling, so it must not take this as a tap.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		// Anything not consumed above scrolls and clicks as a normal list.
		return super.onTouchEvent(ev);
	}
}
