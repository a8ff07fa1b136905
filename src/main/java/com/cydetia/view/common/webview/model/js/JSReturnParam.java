/*
 * Result sent back to a page. It is created only through success or fail and checked with isEmpty,
 * then the WebView loads the script address that toString builds.
 */
package com.cydetia.view.common.webview.model.js;

import com.cydetia.android.base.util.JSONUtil;

/**
 * 交回页面的结果：toString 为调用页面 web.callback(回调ID, 是否成功, 数据) 的 javascript: 地址
 */
public class JSReturnParam {

	private String callbackId;

	private boolean success;

	private Object data;

	/**
	 * Private, so every instance fixes its success flag through one of the two factories.
	 */
	private JSReturnParam(String callbackId, boolean success, Object data) {
		this.callbackId = callbackId;
		this.success = success;
		this.data = data;
	}

	public static JSReturnParam success(String callbackId, Object data) {
		return new JSReturnParam(callbackId, true, data);
	}

	public static JSReturnParam fail(String callbackId, Object data) {
		return new JSReturnParam(callbackId, false, data);
	}

	/** 页面没有给回调ID时无处可交 */
	public boolean isEmpty() {
		// Callers should skip sending when this is true, since a null or empty id gives the page
		// nothing to match.
		return callbackId == null || callbackId.length() == 0;
	}

	@Override
	public String toString() {
		// Both the id and the data go through JSONUtil.toJSON before being spliced in; e.g.
		// success("cb1", x) yields web.callback(<cb1 as JSON>,true,<x as JSON>).
		return "javascript:web.callback(" + JSONUtil.toJSON(callbackId) + "," + success + "," + JSONUtil.toJSON(data) + ")";
	}
}
