/*
 * Builds the text appended to the WebView's own user agent from the app version and the Android
 * release name.
 */
package com.cydetia.view.common.webview.model;

import android.content.Context;
import android.os.Build;

import com.cydetia.mobile.android.tools.PhoneUtil;

/**
 * 接在 WebView 自带 User-Agent 后面的标识：页面据此认出应用及其版本
 */
public class WebViewUserAgent {

	private final String version;

	public WebViewUserAgent(Context context) {
		// The version is read once here, so an instance keeps the value it had at construction.
		version = PhoneUtil.getAppVersion(context);
	}

	@Override
	public String toString() {
		// The leading space keeps it apart once appended; e.g. version 2.1 on Android 9 gives "
		// Cydetia/2.1 (Android 9)".
		return " Cydetia/" + version + " (Android " + Build.VERSION.RELEASE + ")";
	}
}
