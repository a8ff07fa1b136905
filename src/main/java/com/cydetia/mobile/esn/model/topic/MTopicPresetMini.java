/*
 * Serializable preset topic carried by a preset menu, with ID, name, icon and tag, all settable.
 * The icon holds a string resource name, not image data.
 */
package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

/**
 * 预设菜单带的预设话题（可转成本地 TopicPreset）
 */
public class MTopicPresetMini implements Serializable {

	private static final long serialVersionUID = 8012647848606307599L;

	/** 预设ID */
	private String tID;
	/** 预设名称 */
	private String tName;
	/** 图标（字符串资源名） */
	private String icon;
	/** 话题标签 */
	private String tag;

	public String gettID() {
		return tID;
	}

	public void settID(String tID) {
		this.tID = tID;
	}

	public String gettName() {
		return tName;
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
