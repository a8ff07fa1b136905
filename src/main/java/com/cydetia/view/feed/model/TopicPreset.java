/*
 * A serializable preset from the publish center. NewActivity shows gettName as the compose title
 * and sends gettID with the new feed as topicPresetID.
 */
package com.cydetia.view.feed.model;

import java.io.Serializable;

/**
 * 发布中心的预设应用
 */
public class TopicPreset implements Serializable {

	private static final long serialVersionUID = 8989299111580523524L;

	/** 预设ID */
	private String tID;
	/** 预设名称 */
	private String tName;
	/** 图标（字符串资源名） */
	private String icon;
	/** 是否新出现（1 新） */
	private Integer isNew;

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

	public Integer getIsNew() {
		return isNew;
	}

	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}
}
