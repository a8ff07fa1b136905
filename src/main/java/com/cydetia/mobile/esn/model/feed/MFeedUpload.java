/*
 * Request body for publishing a feed. The caller fills in the feed, recipients, categories,
 * preset, notice flag and pictures through setters, and the object is then sent as a whole. Each
 * recipient map goes from an ID to a display name.
 */
package com.cydetia.mobile.esn.model.feed;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布动态的请求体（feedUpload）
 */
public class MFeedUpload {

	/** 动态 */
	private MFeed mFeed;
	/** @的人：ID → 姓名 */
	private HashMap<String, String> atPersons;
	/** 点对点发送的人：ID → 姓名 */
	private HashMap<String, String> persons;
	/** 发送的群：ID → 名称 */
	private HashMap<String, String> groups;
	/** 话题分类 */
	private HashMap<String, String> categories;
	/** 预设应用ID */
	private String topicPresetID;
	/** 是否推送 */
	private Integer sendNotice;
	/** 图片 */
	private Map<String, String> pics;

	public void setmFeed(MFeed mFeed) {
		this.mFeed = mFeed;
	}

	/**
	 * This is the only getter, so the @ map is the one part other code can read back. Because the
	 * same map is returned, changes made through it also change this request.
	 */
	public HashMap<String, String> getAtPersons() {
		return atPersons;
	}

	public void setAtPersons(HashMap<String, String> atPersons) {
		this.atPersons = atPersons;
	}

	public void setPersons(HashMap<String, String> persons) {
		this.persons = persons;
	}

	public void setGroups(HashMap<String, String> groups) {
		this.groups = groups;
	}

	public void setCategories(HashMap<String, String> categories) {
		this.categories = categories;
	}

	public void setTopicPresetID(String topicPresetID) {
		this.topicPresetID = topicPresetID;
	}

	public void setSendNotice(Integer sendNotice) {
		this.sendNotice = sendNotice;
	}

	public void setPics(Map<String, String> pics) {
		this.pics = pics;
	}
}
