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

	public MFeed getmFeed() {
		return mFeed;
	}

	public void setmFeed(MFeed mFeed) {
		this.mFeed = mFeed;
	}

	public HashMap<String, String> getAtPersons() {
		return atPersons;
	}

	public void setAtPersons(HashMap<String, String> atPersons) {
		this.atPersons = atPersons;
	}

	public HashMap<String, String> getPersons() {
		return persons;
	}

	public void setPersons(HashMap<String, String> persons) {
		this.persons = persons;
	}

	public HashMap<String, String> getGroups() {
		return groups;
	}

	public void setGroups(HashMap<String, String> groups) {
		this.groups = groups;
	}

	public HashMap<String, String> getCategories() {
		return categories;
	}

	public void setCategories(HashMap<String, String> categories) {
		this.categories = categories;
	}

	public String getTopicPresetID() {
		return topicPresetID;
	}

	public void setTopicPresetID(String topicPresetID) {
		this.topicPresetID = topicPresetID;
	}

	public Integer getSendNotice() {
		return sendNotice;
	}

	public void setSendNotice(Integer sendNotice) {
		this.sendNotice = sendNotice;
	}

	public Map<String, String> getPics() {
		return pics;
	}

	public void setPics(Map<String, String> pics) {
		this.pics = pics;
	}
}
