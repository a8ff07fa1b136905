/*
 * Arguments for a portal feed request. count is a string rather than a number, so callers must
 * parse it, and cache is false when the page omits it.
 */
package com.cydetia.view.common.webview.model.js;

/**
 * dj.requestProtalFeed 的参数：是否用缓存、应用（标签）ID与名称、条数
 */
public class JSPortalFeedParam extends JSParam {

	private boolean cache;

	private String tagID;

	private String tagName;

	private String count;

	public boolean isCache() {
		return cache;
	}

	public String getTagID() {
		return tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public String getCount() {
		return count;
	}
}
