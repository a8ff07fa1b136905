/*
 * Mutable holder for one outgoing message: callers fill the title, description, link, image link
 * and WeChat type through setters one at a time, and any field not set stays null.
 */
package com.cydetia.view.share.model;

/**
 * 一条要分享的消息
 */
public class ShareMessage {

	private String title;
	private String description;
	private String url;
	private String imageUrl;
	/** 微信消息类型，如 webpage */
	private String wxType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setWxType(String wxType) {
		this.wxType = wxType;
	}
}
