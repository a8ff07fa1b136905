/*
 * Adapter over notifications that delegates row binding to
 * NotificationRecentAdapter.bindNotification, so these rows look and respond to clicks like the
 * recent-message list. The list is held by reference, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.mobile.esn.model.notification.MNotification;

import java.util.List;

/**
 * @我的消息（也用于系统通知）
 */
public class NotificationAtAdapter extends MBaseAdapter {

	private List<MNotification> mList;

	public NotificationAtAdapter(Context context, String accessToken, String communityID, List<MNotification> list) {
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
		// Position doubles as item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return NotificationRecentAdapter.bindNotification(mContext, convertView, mList.get(position));
	}
}
