/*
 * Adds only the tag ID to the inherited callback fields; with no setter, reflection fills it.
 */
package com.cydetia.view.common.webview.model.js;

/**
 * dj.createFeed 的参数：在哪个应用（预设菜单）里发动态
 */
public class JSCreateFeedParam extends JSParam {

	private String tagID;

	public String getTagID() {
		return tagID;
	}
}
