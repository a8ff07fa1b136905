/*
 * Exposes methods that a page's JavaScript calls with a JSON string. Each method passes its own
 * name to param, which returns null, so nothing runs, unless getSupportMethod lists that name. The
 * base set is empty, so a subclass must override both getSupportMethod and the matching xxxIn
 * hook. The parsed object is handed to the hook on the UI thread through runOnUiThread, because
 * bridge calls do not arrive on that thread.
 */
package com.cydetia.view.common.webview.manager.def;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.common.webview.model.js.JSCreateFeedParam;
import com.cydetia.view.common.webview.model.js.JSPicDownloadParam;
import com.cydetia.view.common.webview.model.js.JSPortalFeedParam;
import com.cydetia.view.common.webview.model.js.JSPortalGroupParam;
import com.cydetia.view.common.webview.model.js.JSPortalTopicParam;
import com.cydetia.view.common.webview.model.js.JSTopicParam;

import java.util.Collection;
import java.util.Collections;

/**
 * 门户页面的 JS 对象 dj：页面以 JSON 字符串调用各方法，参数解析后交给对应的 xxxIn 方法（子类覆盖实现），在主线程执行；
 * 只有 getSupportMethod 里列出的方法才会被执行
 */
public class DJJavascriptImpl {

	protected Activity mActivity;
	protected WebView mWebView;

	public DJJavascriptImpl(Activity activity, WebView webView) {
		this.mActivity = activity;
		this.mWebView = webView;
	}

	/** 支持的方法名 */
	public Collection<String> getSupportMethod() {
		return Collections.emptySet();
	}

	/**
	 * The support check comes before parsing, so an unlisted method never parses its JSON.
	 */
	private <T> T param(String method, String json, Class<T> type) {
		if (!getSupportMethod().contains(method)) {
			return null;
		}
		return JSONUtil.parseJSON(json, type);
	}

	@JavascriptInterface
	public void requestPortalTopic(String json) {
		final JSPortalTopicParam param = param("requestPortalTopic", json, JSPortalTopicParam.class);
		if (param != null) {
			// The parsed object is final so the Runnable can capture it. Parsing happens on the
			// calling thread, and only the hook runs on the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					requestPortalTopicIn(param);
				}
			});
		}
	}

	@JavascriptInterface
	public void requestPortalGroup(String json) {
		final JSPortalGroupParam param = param("requestPortalGroup", json, JSPortalGroupParam.class);
		if (param != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					requestPortalGroupIn(param);
				}
			});
		}
	}

	@JavascriptInterface
	public void requestProtalFeed(String json) {
		// The name checked here is "requestProtalFeed", as spelled, so a subclass must list that
		// exact string to enable requestPortalFeedIn.
		final JSPortalFeedParam param = param("requestProtalFeed", json, JSPortalFeedParam.class);
		if (param != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					requestPortalFeedIn(param);
				}
			});
		}
	}

	@JavascriptInterface
	public void touchPortalTopic(String json) {
		final JSTopicParam param = param("touchPortalTopic", json, JSTopicParam.class);
		if (param != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					touchPortalTopicIn(param);
				}
			});
		}
	}

	@JavascriptInterface
	public void getPic(String json) {
		final JSPicDownloadParam param = param("getPic", json, JSPicDownloadParam.class);
		if (param != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getPicIn(param);
				}
			});
		}
	}

	@JavascriptInterface
	public void createFeed(String json) {
		final JSCreateFeedParam param = param("createFeed", json, JSCreateFeedParam.class);
		if (param != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					createFeedIn(param);
				}
			});
		}
	}

	/**
	 * Hooks do nothing by default. Subclasses override the ones whose names they list in
	 * getSupportMethod.
	 */
	public void requestPortalTopicIn(JSPortalTopicParam param) {
	}

	public void requestPortalGroupIn(JSPortalGroupParam param) {
	}

	public void requestPortalFeedIn(JSPortalFeedParam param) {
	}

	public void touchPortalTopicIn(JSTopicParam param) {
	}

	public void getPicIn(JSPicDownloadParam param) {
	}

	public void createFeedIn(JSCreateFeedParam param) {
	}
}
