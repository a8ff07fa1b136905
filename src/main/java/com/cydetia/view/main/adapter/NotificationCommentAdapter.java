/*
 * Adapter over comments that fills the shared notification row layout. The title says who
 * commented or replied, the content line shows the comment, and the time line holds the original
 * text instead of a time. Clicking a row opens the commented feed.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.view.other.util.StringUtil;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.view.R;

import java.util.List;

/**
 * 评论我的：评论人、评论内容、被评论的原文；点击打开动态
 */
public class NotificationCommentAdapter extends MBaseAdapter {

	private List<MComment> mList;

	public NotificationCommentAdapter(Context context, String accessToken, String communityID, List<MComment> list) {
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
		final MComment comment = mList.get(position);
		// Reuses the recycled row; every field and the listener are set again below.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_notification, null);
		}
		// Null-checked before comparing, so a missing reply type does not fail on unboxing and
		// counts as a plain comment. The same flag picks ctoMessage or objMessage as the quoted
		// original.
		boolean reply = comment.getReplyType() != null && comment.getReplyType() == 1;
		((TextView) convertView.findViewById(R.id.notification_title)).setText(StringUtil.getStringWithNoNull(comment.getAuthorName())
				+ (reply ? " 回复了你的评论" : " 评论了你的动态"));
		// 私密评论不显示内容
		String message = comment.getMessageHiding() != null && comment.getMessageHiding() == 1 ? "私密评论" : comment.getMessage();
		((TextView) convertView.findViewById(R.id.notification_content)).setText(StringUtil.getStringWithNoNull(message));
		((TextView) convertView.findViewById(R.id.notification_time)).setText("原文：" + StringUtil.getStringWithNoNull(reply ? comment.getCtoMessage() : comment.getObjMessage()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the feed by objID, with the comment's personID as publishPersonID.
				NotificationRecentAdapter.openFeed(mContext, comment.getObjID(), comment.getPersonID());
			}
		});
		return convertView;
	}
}
