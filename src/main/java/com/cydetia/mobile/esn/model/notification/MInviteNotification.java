package com.cydetia.mobile.esn.model.notification;

/**
 * 邀请通知（同意/拒绝时以 inviteNotificationID 提交）
 */
public class MInviteNotification {

	/** 邀请通知ID */
	private String inviteNotificationID;

	public String getInviteNotificationID() {
		return inviteNotificationID;
	}

	public void setInviteNotificationID(String inviteNotificationID) {
		this.inviteNotificationID = inviteNotificationID;
	}
}
