/*
 * Wrapper for the list of recent notifications, read through its single getter.
 */
package com.cydetia.mobile.esn.model.notification;

import java.util.List;

/**
 * 最近的全部通知
 */
public class MNotificationAll {

	/** 通知列表 */
	private List<MNotification> notifications;

	public List<MNotification> getNotifications() {
		return notifications;
	}
}
