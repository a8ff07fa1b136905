/*
 * Holds only the clicked tag ID beside the inherited callback fields; with no setter, reflection
 * fills it.
 */
package com.cydetia.view.common.webview.model.js;

/**
 * dj.touchPortalTopic 的参数：点击的应用（预设菜单）ID
 */
public class JSTopicParam extends JSParam {

	private String tagID;

	public String getTagID() {
		return tagID;
	}
}
