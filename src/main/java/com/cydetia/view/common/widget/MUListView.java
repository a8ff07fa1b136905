/*
 * A ListView whose footer offers load more. The footer stays hidden until setPullLoadEnable(true).
 * Tapping it calls onLoadMore and shows the loading hint, and further taps are ignored until
 * stopLoadMore or disabling.
 */
package com.cydetia.view.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.view.R;

/**
 * 只有"加载更多"的列表: no header of its own; a footer that calls the listener when tapped.
 * MListView adds the pull-to-refresh header.
 */
public class MUListView extends ListView {

	/** 加载更多监听 */
	public interface IXListViewListener {
		void onLoadMore();
	}

	/**
	 * Null means tapping the footer only switches the hint.
	 */
	private IXListViewListener mListener;
	private TextView mFooterHint;
	/**
	 * Guards against repeat taps while a load runs.
	 */
	private boolean mLoading;
	private boolean mPullLoadEnable;

	public MUListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		LinearLayout footer = new LinearLayout(context);
		// Hidden at first; only setPullLoadEnable shows it.
		mFooterHint = newHintText(context);
		mFooterHint.setPadding(0, padding, 0, padding);
		mFooterHint.setText(R.string.mlistview_footer_hint_normal);
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loading starts only when enabled and idle, so a second tap during a load does
				// nothing.
				if (mPullLoadEnable && !mLoading) {
					mLoading = true;
					mFooterHint.setText(R.string.mlistview_footer_hint_loading);
					if (mListener != null) {
						mListener.onLoadMore();
					}
				}
			}
		});
		footer.addView(mFooterHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Not selectable, so tapping the footer never fires an item click.
		addFooterView(footer, null, false);
	}

	/** 提示文字（灰色、居中） */
	static TextView newHintText(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(14);
		return textView;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 设置上拉加载是否可用: shows or hides the "load more" footer. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// Disabling also forgets a running load, so the hint resets to load more.
		if (!enable) {
			mLoading = false;
		}
		// Re-enabling during a load keeps the loading hint.
		mFooterHint.setText(mLoading ? R.string.mlistview_footer_hint_loading
				: R.string.mlistview_footer_hint_normal);
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 停止加载更多: the footer goes back to "load more". */
	public void stopLoadMore() {
		// Only acts while loading; otherwise the hint is left as it is.
		if (mLoading) {
			mLoading = false;
			mFooterHint.setText(R.string.mlistview_footer_hint_normal);
		}
	}
}
