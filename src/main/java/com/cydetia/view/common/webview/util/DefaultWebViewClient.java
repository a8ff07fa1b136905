/*
 * Connects one WebView to its host. Non-web schemes go to the system, and other web addresses open
 * in place or go to the listener for a new tab. Page start and finish are reported to the
 * listener, and the error view is shown on a load error and hidden at the next start. Both
 * listener and errorView may be null; every use checks.
 */
package com.cydetia.view.common.webview.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面开始/结束通知监听者；加载出错时显示错误视图（点击重新加载）；
 * loadInPlace 为 false 时，页面里打开的其他网址交给监听者在新页面打开（url 是本页自己的网址）
 */
public class DefaultWebViewClient extends WebViewClient {

	/**
	 * Host callbacks; onOpenUrlWithNewTab receives only addresses that differ from the client's
	 * own url.
	 */
	public interface IWebClientListener {
		public void onPageStarted(String url);

		public void onPageFinished();

		public void onOpenUrlWithNewTab(String url);
	}

	private final WebView webView;
	private final String url;
	private final boolean loadInPlace;
	private final IWebClientListener listener;
	private final View errorView;
	private final Context context;

	public DefaultWebViewClient(WebView webView, String url, boolean loadInPlace, IWebClientListener listener,
			View errorView, Context context) {
		this.webView = webView;
		this.url = url;
		this.loadInPlace = loadInPlace;
		this.listener = listener;
		this.errorView = errorView;
		this.context = context;
		// Tapping the error view reloads; onPageStarted then hides it again.
		if (errorView != null) {
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DefaultWebViewClient.this.webView.reload();
				}
			});
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The prefix check is case-sensitive, so only lowercase http: and https: stay in the
		// WebView; anything else, such as tel: or "HTTP:", is sent to the system.
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			// tel:, mailto: 等交给系统
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				// A failure, such as no app for the scheme, is only printed; returning true still
				// keeps the WebView from trying to load the address.
				e.printStackTrace();
			}
			return true;
		}
		// Exact string comparison: the page's own address with a different fragment or query still
		// counts as another address and goes to a new tab.
		if (!loadInPlace && listener != null && !url.equals(this.url)) {
			listener.onOpenUrlWithNewTab(url);
			return true;
		}
		// False lets the WebView load the address itself.
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (errorView != null) {
			// Hidden at every start so a successful reload clears a previous error.
			errorView.setVisibility(View.GONE);
		}
		if (listener != null) {
			listener.onPageStarted(url);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (listener != null) {
			listener.onPageFinished();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (errorView != null) {
			// Stays visible until the next page start; tapping it reloads.
			errorView.setVisibility(View.VISIBLE);
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
