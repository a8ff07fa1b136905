/*
 * Serializable holder for one notification: user, community, feed and notification IDs, its
 * payload as a JSON string and its time as a string. The fields are public and also have getters
 * and setters, so both ways reach the same value. toString prints every field for logging.
 */
package com.cydetia.view.other.model;

import java.io.Serializable;

/**
 * 通知实体类
 * 
 */

public class NotificationBean implements Serializable {

	/**
	 * Fixed version ID: changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8995780324251482022L;
	public String userID;
	public String communityID;
	public String notificationID;
	/**
	 * notificationType is an Integer and may be null, while noticeType below is a separate
	 * primitive int that defaults to 0.
	 */
	public Integer notificationType;
	public String notificationJson;
	public String notificationTime;
	public String feedid;
	public int noticeType;

	@Override
	public String toString() {
		return "NotificationBean [userID=" + userID + ", communityID="
				+ communityID + ", notificationID=" + notificationID
				+ ", notificationType=" + notificationType
				+ ", notificationJson=" + notificationJson
				+ ", notificationTime=" + notificationTime + ", feedid="
				+ feedid + ", noticeType=" + noticeType + "]";
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getFeedid() {
		return feedid;
	}

	public void setFeedid(String feedid) {
		this.feedid = feedid;
	}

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

	public String getNotificationJson() {
		return notificationJson;
	}

	public void setNotificationJson(String notificationJson) {
		this.notificationJson = notificationJson;
	}

	public String getNotificationTime() {
		return notificationTime;
	}

	public void setNotificationTime(String notificationTime) {
		this.notificationTime = notificationTime;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}
}
