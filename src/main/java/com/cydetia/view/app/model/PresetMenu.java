/*
 * Serializable preset menu (app) entry. code decides how the menu opens, content holds the web
 * address or phone number it uses, and topicPreset links a preset topic that may be null. Name,
 * ID, code and colour are read-only; content, icon and the new flag can be set after parsing.
 */
package com.cydetia.view.app.model;

import com.cydetia.mobile.esn.model.topic.MTopicPresetMini;

import java.io.Serializable;

/**
 * 客户端本地数据模型：预设菜单（应用）
 */
public class PresetMenu implements Serializable {

	private static final long serialVersionUID = 8537087725527812242L;

	/** 菜单ID */
	private String mID;
	/** 菜单名称 */
	private String mName;
	/** 类型代码：portal、web、serviceForm、phone 等 */
	private String code;
	/** 内容：网址或电话号码 */
	private String content;
	/** 图标（字符串资源名） */
	private String icon;
	/** 颜色序号 */
	private int presetMenuColor;
	/** 未读数（服务器未给时为 0） */
	private Integer unReadNum = 0;
	/** 是否新出现（1 新） */
	private Integer isNew;
	/** 预设话题 */
	private MTopicPresetMini topicPreset;

	public String getmID() {
		return mID;
	}

	public String getmName() {
		return mName;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * A plain int, so a missing colour index reads as 0 rather than null.
	 */
	public int getPresetMenuColor() {
		return presetMenuColor;
	}

	public Integer getUnReadNum() {
		return unReadNum;
	}

	public Integer getIsNew() {
		return isNew;
	}

	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}

	public MTopicPresetMini getTopicPreset() {
		return topicPreset;
	}
}
