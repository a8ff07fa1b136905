/*
 * Puts a WebView inside the pull container: a pull starts only while the page is scrolled to its
 * top, and releasing past the mark reloads the page.
 */
package com.cydetia.view.common.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可下拉刷新的 WebView：下拉松开后重新加载页面
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		// A scroll offset of 0 means the page is at its top.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected void onRefresh() {
		// The header stays in refreshing state; onRefreshComplete must be called, e.g. when the
		// page finishes, to collapse it.
		getRefreshableView().reload();
	}
}
