/*
 * Portal group request arguments: a cache flag that is false when absent, and a count kept as a
 * string.
 */
package com.cydetia.view.common.webview.model.js;

/**
 * dj.requestPortalGroup 的参数：是否用缓存、条数
 */
public class JSPortalGroupParam extends JSParam {

	private boolean cache;

	private String count;

	public boolean isCache() {
		return cache;
	}

	public String getCount() {
		return count;
	}
}
