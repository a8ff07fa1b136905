/*
 * Lists invite notifications and lets the user approve or reject each pending one. getView binds a
 * recycled row to the invite at that position. While the invite's status is 0 it shows the two
 * buttons; otherwise it shows a result label. Both buttons go through handle, which sends the
 * decision via NotificationService using the access token and community ID captured at
 * construction. On success the invite's status is changed in place inside the caller's list and
 * notifyDataSetChanged rebinds the rows. On any failure a toast is shown and the invite stays
 * pending.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.notification.MInviteNotification;
import com.cydetia.view.R;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.NotificationService;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;

import java.util.Date;
import java.util.List;

/**
 * 邀请通知：管理员同意或拒绝普通成员发出的邀请（NotificationService.handleInviteNotification）
 */
public class NotificationRequestAdapter extends MBaseAdapter {

	/** 提交的处理结果 */
	private static final String RESULT_APPROVE = "1";
	/**
	 * Result codes sent to the server; after a successful request, handle maps them back to local
	 * status 1 (approved) or 2 (rejected).
	 */
	private static final String RESULT_REJECT = "2";

	private List<MInviteNotification> mList;
	private String mAccessToken;
	private String mCommunityID;
	private NotificationService notificationService;

	public NotificationRequestAdapter(Context context, String accessToken, String userID, String communityID, List<MInviteNotification> list) {
		super(context);
		this.mList = list;
		this.mAccessToken = accessToken;
		this.mCommunityID = communityID;
		this.notificationService = new NotificationService(context);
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
		final MInviteNotification invite = mList.get(position);
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_notification_request, null);
		}
		((TextView) convertView.findViewById(R.id.notification_title)).setText(StringUtil.getStringWithNoNull(invite.getInviterName())
				+ " 邀请 " + StringUtil.getStringWithNoNull(invite.getPersonName()) + " 加入");
		String time = DateUtil.getFriendlyTime(new Date(), invite.getCreateTime());
		((TextView) convertView.findViewById(R.id.notification_time)).setText(StringUtil.getStringWithNoNull(time));
		View approve = convertView.findViewById(R.id.button_approve);
		View reject = convertView.findViewById(R.id.button_reject);
		TextView state = (TextView) convertView.findViewById(R.id.notification_state);
		// A null status is treated as 0, pending, so the buttons show.
		int status = invite.getStatus() == null ? 0 : invite.getStatus();
		// 待处理时显示两个按钮，处理过的显示结果
		approve.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
		reject.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
		state.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
		// The label text is set even while hidden. Any nonzero status other than 1 reads as
		// rejected, e.g. status 2 or 3 both show the rejected text.
		state.setText(status == 1 ? "已同意" : "已拒绝");
		// Listeners are reassigned on every bind because convertView is reused, so each click acts
		// on the invite captured for the current position.
		approve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handle(invite, RESULT_APPROVE);
			}
		});
		reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handle(invite, RESULT_REJECT);
			}
		});
		return convertView;
	}

	private void handle(final MInviteNotification invite, final String result) {
		notificationService.handleInviteNotification(mAccessToken, invite.getInviteNotificationID(), result, invite.getType(), mCommunityID,
				new IDataCallback() {

					@Override
					public void onSuccess(Object data, boolean isCache) {
						// The new status comes from the submitted result, not from the response
						// data. The refresh then hides this row's buttons and shows the label.
						invite.setStatus(RESULT_APPROVE.equals(result) ? 1 : 2);
						notifyDataSetChanged();
					}

					@Override
					public void onRequestError(Object data, boolean showError) {
						ToastUtil.showErrorToast(mContext, data instanceof MError ? ((MError) data).getErrorMessage() : "操作失败");
					}

					@Override
					public void onNoNetwork(String errorMessage, boolean showError) {
						ToastUtil.showErrorToast(mContext, errorMessage);
					}

					@Override
					public void onLocaleError(String errorMessage, boolean showError) {
						ToastUtil.showErrorToast(mContext, errorMessage);
					}
				});
	}
}
