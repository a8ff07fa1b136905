/*
 * Base of every page call's arguments: subclasses add their own fields, and the reply is addressed
 * with the id read back through getCallbackId.
 */
package com.cydetia.view.common.webview.model.js;

/**
 * 页面调用 dj 的参数：回调ID，以及交回页面的数据
 */
public class JSParam {

	/** 页面的回调ID，结果按它交回页面 */
	private String callbackId;

	/** 交回页面的数据 */
	private Object data;

	public String getCallbackId() {
		return callbackId;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
