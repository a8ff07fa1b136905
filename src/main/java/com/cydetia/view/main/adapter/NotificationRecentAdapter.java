/*
 * Adapter over locally stored notifications, each kept as JSON in a NotificationBean and parsed
 * again every time its row is bound. Row binding, titles and feed opening are static helpers
 * shared with the other notification adapters. bindNotification fills the shared row layout and
 * wires the click, title maps the type to text, and openFeed starts FeedDetailActivity.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.view.R;
import com.cydetia.view.feed.ui.FeedDetailActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.model.NotificationBean;
import com.cydetia.view.other.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 最新消息（本地保存的未读通知）：谁、做了什么、内容、时间；点击打开相关动态
 */
public class NotificationRecentAdapter extends MBaseAdapter {

	private List<NotificationBean> mList;

	public NotificationRecentAdapter(Context context, String accessToken, String userID, String communityID, List<NotificationBean> list) {
		super(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotificationBean bean = mList.get(position);
		// Parsed on every getView call; nothing is cached between binds.
		MNotification notification = JSONUtil.parseJSON(bean.getNotificationJson(), MNotification.class);
		if (notification == null) {
			// An unparsable entry still gets a row, titled 系统通知 because its type is null.
			notification = new MNotification();
		}
		return bindNotification(mContext, convertView, notification);
	}

	/** 一行通知（@我、系统通知、最新消息共用）；有相关动态时点击打开动态详情 */
	static View bindNotification(final Context context, View convertView, final MNotification notification) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_notification, null);
		}
		((TextView) convertView.findViewById(R.id.notification_title)).setText(title(notification));
		((TextView) convertView.findViewById(R.id.notification_content)).setText(StringUtil.getStringWithNoNull(notification.getContent()));
		String time = DateUtil.getFriendlyTime(new Date(), notification.getNotificationTime());
		((TextView) convertView.findViewById(R.id.notification_time)).setText(StringUtil.getStringWithNoNull(time));
		// The listener is cleared when there is no feed ID, because a recycled row may still carry
		// another notification's listener.
		if (StringUtil.isEmpty(notification.getFeedID())) {
			convertView.setOnClickListener(null);
		} else {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openFeed(context, notification.getFeedID(), notification.getFeedPersonID());
				}
			});
		}
		return convertView;
	}

	/** 标题：发出人 + 通知类型（1 @我，2 评论，3 邀请，4 系统） */
	private static String title(MNotification notification) {
		String name = StringUtil.getStringWithNoNull(notification.getPersonName());
		// A null type becomes 0, so it and any type other than the three constants give 系统通知.
		int type = notification.getNotificationType() == null ? 0 : notification.getNotificationType();
		switch (type) {
		case Constants.NOTIFICATION_TYPE_AT:
			return name + " @了你";
		case Constants.NOTIFICATION_TYPE_COMMENT:
			return name + " 评论了你";
		case Constants.NOTIFICATION_TYPE_REQUEST:
			return name + " 发出了邀请";
		default:
			return "系统通知";
		}
	}

	/** 打开动态详情（同推送点击：feedID、publishPersonID） */
	static void openFeed(Context context, String feedID, String publishPersonID) {
		Intent intent = new Intent(context, FeedDetailActivity.class);
		// Same extra names that SplashActivity uses for a push that opens a feed.
		intent.putExtra("feedID", feedID);
		intent.putExtra("publishPersonID", publishPersonID);
		context.startActivity(intent);
	}
}
