/*
 * Community settings: the titles of the four main tabs and a space flag. When the flag is 0,
 * storage is full and uploads must be refused. Only the feed title has a setter.
 */
package com.cydetia.mobile.esn.model.topic;

/**
 * 社区配置：各主标签的标题、空间是否可用
 */
public class MPresetMenuParam {

	/** “应用”标签标题 */
	private String topic;
	/** “消息”标签标题 */
	private String feed;
	/** “联系人”标签标题 */
	private String contact;
	/** “我的”标签标题 */
	private String tome;
	/** 空间是否可用（0 已满，不能上传） */
	private Integer hasSpace;

	public String getTopic() {
		return topic;
	}

	public String getFeed() {
		return feed;
	}

	public void setFeed(String feed) {
		this.feed = feed;
	}

	public String getContact() {
		return contact;
	}

	public String getTome() {
		return tome;
	}

	public Integer getHasSpace() {
		return hasSpace;
	}
}
