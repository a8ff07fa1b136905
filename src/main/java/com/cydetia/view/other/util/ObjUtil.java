/*
 * Converts between server models and the app's local and display models. Notifications become
 * storable beans tagged with the user, preset topics become TopicPreset objects for posting, and
 * feed lists are wrapped for display. The reverse feed conversion is a live view over the display
 * list, not a copy.
 */
package com.cydetia.view.other.util;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.mobile.esn.model.notification.MNotificationAll;
import com.cydetia.mobile.esn.model.topic.MTopicPresetMini;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.other.model.NotificationBean;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器对象与本地对象互转
 */
public class ObjUtil {

	/** 最近通知转成本地保存的 NotificationBean（notificationJson 为整条通知的 JSON） */
	public static List<NotificationBean> convertMNotificationAllToNotificationBean(String userID,
			MNotificationAll notificationAll) {
		List<NotificationBean> list = new ArrayList<NotificationBean>();
		// Null input gives an empty mutable list rather than null, so callers can iterate
		// directly.
		if (notificationAll == null || notificationAll.getNotifications() == null) {
			return list;
		}
		for (MNotification notification : notificationAll.getNotifications()) {
			if (notification == null) {
				// Null entries are dropped, so the result can be shorter than the input.
				continue;
			}
			NotificationBean bean = new NotificationBean();
			bean.setUserID(userID);
			bean.setCommunityID(notification.getCommunityID());
			bean.setNotificationID(notification.getNotificationID());
			bean.setNotificationType(notification.getNotificationType());
			bean.setNotificationJson(JSONUtil.toJSON(notification));
			bean.setNotificationTime(notification.getNotificationTime());
			bean.setFeedid(notification.getFeedID());
			// noticeType is boxed, and a missing value is stored as 0 rather than failing on
			// unboxing.
			bean.setNoticeType(notification.getNoticeType() == null ? 0 : notification.getNoticeType());
			list.add(bean);
		}
		return list;
	}

	/** 预设菜单带的预设话题转成发布用的 TopicPreset（不是新出现的） */
	public static TopicPreset convertMTopicPresetToLocal(MTopicPresetMini mini) {
		if (mini == null) {
			return null;
		}
		TopicPreset topicPreset = new TopicPreset();
		topicPreset.settID(mini.gettID());
		topicPreset.settName(mini.gettName());
		topicPreset.setIcon(mini.getIcon());
		topicPreset.setIsNew(0);
		return topicPreset;
	}

	/** 动态列表转成显示用的列表；null 得到空列表 */
	public static List<MViewFeed> convertFeedToViewFeed(List<MFeed> feeds) {
		List<MViewFeed> list = new ArrayList<MViewFeed>();
		if (feeds == null) {
			return list;
		}
		for (MFeed feed : feeds) {
			MViewFeed viewFeed = new MViewFeed();
			viewFeed.setFeed(feed);
			list.add(viewFeed);
		}
		return list;
	}

	/**
	 * 显示用的列表看作动态列表（不复制）：从结果里删除会同时从 viewFeeds 删除，调用方借此删掉某条动态；
	 * null 得到空列表
	 */
	public static List<MFeed> convertViewFeedToFeed(final List<MViewFeed> viewFeeds) {
		if (viewFeeds == null) {
			return new ArrayList<MFeed>();
		}
		// Built on AbstractList, this view supports get, size and remove(int); add and set throw
		// UnsupportedOperationException. Iterator removal and remove(Object) both go through
		// remove(int).
		return new AbstractList<MFeed>() {

			@Override
			public MFeed get(int index) {
				return viewFeeds.get(index).getFeed();
			}

			@Override
			public int size() {
				return viewFeeds.size();
			}

			@Override
			public MFeed remove(int index) {
				// Removes the MViewFeed itself from viewFeeds and returns its feed; size shrinks
				// with it because it reads viewFeeds directly.
				return viewFeeds.remove(index).getFeed();
			}
		};
	}
}
