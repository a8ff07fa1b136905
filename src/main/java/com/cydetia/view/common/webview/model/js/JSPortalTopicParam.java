/*
 * Holds only the cache flag beside the inherited callback fields; it is false when the page omits
 * it.
 */
package com.cydetia.view.common.webview.model.js;

/**
 * dj.requestPortalTopic 的参数：是否先用缓存
 */
public class JSPortalTopicParam extends JSParam {

	private boolean cache;

	public boolean isCache() {
		return cache;
	}
}
