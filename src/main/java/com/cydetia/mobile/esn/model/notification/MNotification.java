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

	public String getNotificationID() {
		return notificationID;
	}

	public void setNotificationID(String notificationID) {
		this.notificationID = notificationID;
	}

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
}
