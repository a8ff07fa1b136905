/*
 * Supplies the calls a page script can make into the app. Every method here does nothing except
 * goOpenFile, which only logs, so a container gets real behaviour by subclassing and overriding
 * the calls it needs.
 */
package com.cydetia.view.common.webview.manager.def;

import android.webkit.JavascriptInterface;

import com.cydetia.mobile.android.tools.log.Logger;

/**
 * 页面经 window.injs 调用的方法；默认什么都不做，网页容器按自己的类别覆盖
 */
public class DefaultInJavaScript {

	@JavascriptInterface
	public void getWebDesc(String summary) {
	}

	@JavascriptInterface
	public void getWebParam(String webParamJson) {
	}

	@JavascriptInterface
	public void registerSuccess(String username, String password, String status) {
	}

	@JavascriptInterface
	public void pLogin(String username) {
	}

	@JavascriptInterface
	public void modifyPasswordSuccess(String password) {
	}

	@JavascriptInterface
	public void expLoginMobile(String username, String password, String role) {
	}

	@JavascriptInterface
	public void expFeedBackSuccess() {
	}

	@JavascriptInterface
	public void modifyPersonInfoSuccess() {
	}

	@JavascriptInterface
	public void goOpenFile(String fileID, String fileName, String widgetID, String attachmentID, String shortChain,
			String fileSize) {
		// Logs only the file ID and name; this default ignores the other four arguments.
		Logger.I("injs", "goOpenFile " + fileID + " " + fileName);
	}

	@JavascriptInterface
	public void joinWork(String communityID, String communityName) {
	}

	@JavascriptInterface
	public void goBackup() {
	}

	@JavascriptInterface
	public void tipoffSuccess() {
	}
}
