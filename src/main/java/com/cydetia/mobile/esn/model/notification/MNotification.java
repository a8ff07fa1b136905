/*
 * Notification record for mentions and system notices. Every field except the feed publisher's ID
 * has a getter and a setter, so objects can be filled field by field. notificationType holds the
 * main kind and noticeType the sub-kind; this class does not fix their values.
 */
package com.cydetia.mobile.esn.model.notification;

/**
 * 通知（@我、系统通知；最近通知按其保存为 NotificationBean）
 */
public class MNotification {

	/** 通知ID */
	private String notificationID;
	/** 通知类型 */
	private Integer notificationType;
	/** 通知子类型 */
	private Integer noticeType;
	/** 通知时间 */
	private String notificationTime;
	/** 相关动态ID */
	private String feedID;
	/** 社区ID */
	private String communityID;
	/** 发出通知的人ID */
	private String personID;
	/** 发出通知的人姓名 */
	private String personName;
	/** 通知内容 */
	private String content;
	/** 相关动态的发布人ID */
	private String feedPersonID;

	public String getNotificationID() {
		return notificationID;
	}

	public void setNotificationID(String notificationID) {
		this.notificationID = notificationID;
	}

	/**
	 * Boxed so that a missing code stays null; a switch or comparison on it unboxes the value and
	 * fails on null.
	 */
	public Integer getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(Integer notificationType) {
		this.notificationType = notificationType;
	}

	public Integer getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(Integer noticeType) {
		this.noticeType = noticeType;
	}

	public String getNotificationTime() {
		return notificationTime;
	}

	public void setNotificationTime(String notificationTime) {
		this.notificationTime = notificationTime;
	}

	public String getFeedID() {
		return feedID;
	}

	public void setFeedID(String feedID) {
		this.feedID = feedID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The feed publisher's ID has only a getter, so once filled it cannot be changed from outside.
	 */
	public String getFeedPersonID() {
		return feedPersonID;
	}
}
