/*
 * Picture request arguments; type and size arrive as strings, so callers compare or parse them as
 * text, and a missing field stays null.
 */
package com.cydetia.view.common.webview.model.js;

/**
 * dj.getPic 的参数：图片ID、类型（1 个人头像、2 群组头像、3 社区头像、其他 图片）、尺寸
 */
public class JSPicDownloadParam extends JSParam {

	private String picID;

	private String type;

	private String size;

	public String getPicID() {
		return picID;
	}

	public String getType() {
		return type;
	}

	public String getSize() {
		return size;
	}
}
