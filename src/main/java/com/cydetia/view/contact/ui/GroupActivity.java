/*
 * Shows one group passed in the "group" extra and lets the logged-in user join or leave it.
 * loadLayout reads the group and the cached token, person ID and community ID, which processLogic
 * and the button then use, so it must run first. A tap starts the matching service call with a
 * Callback. On success the Callback updates the group in memory, redraws through showGroup and
 * broadcasts the changed group. On errors it hides the progress dialog and shows a toast.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.contact.provider.GroupService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.util.StringUtil;

/**
 * 群组页：加入或退出，成功后发出 "group" 广播（extras：group，type = group_join / group_quit）
 * 
 * extra：group（MGroup）
 */
public class GroupActivity extends BaseTopActivity {

	private ImageView group_icon;
	private TextView group_name, group_desc, group_members;
	private Button group_action;

	private GroupService groupService;
	private MGroup mGroup;
	private String mAccessToken;
	private String mUserID;
	private String mCommunityID;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_group);
		groupService = new GroupService(mContext);
		// From here on the group is read without a null check, in processLogic and in every click.
		mGroup = (MGroup) getIntent().getSerializableExtra("group");
		mAccessToken = CacheUserData.readToken(mContext);
		mUserID = CacheUserData.readPersonID(mContext);
		mCommunityID = CacheUserData.readCommunityID(mContext);
	}

	@Override
	protected void findView() {
		topbarView.setTitle(getString(R.string.group_title));
		topbarView.setLeftImage(R.drawable.button_back);
		group_icon = (ImageView) findViewById(R.id.group_icon);
		group_name = (TextView) findViewById(R.id.group_name);
		group_desc = (TextView) findViewById(R.id.group_desc);
		group_members = (TextView) findViewById(R.id.group_members);
		group_action = (Button) findViewById(R.id.group_action);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		group_action.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		group_icon.setImageResource(R.drawable.user_head_def);
		// The placeholder is set first and is replaced when the avatar arrives.
		imageLoader.displayImage(UrlUtil.getGroupAvatarUrl(mContext, mAccessToken, mCommunityID, mGroup.getgID(), "1"), group_icon, defaultOptions);
		group_name.setText(StringUtil.getStringWithNoNull(mGroup.getgName()));
		group_desc.setText(StringUtil.getStringWithNoNull(mGroup.getgDesc()));
		showGroup();
	}

	private boolean isJoined() {
		// Only an isJoin of exactly 1 counts as joined; null or any other value means not joined.
		return mGroup.getIsJoin() != null && mGroup.getIsJoin().intValue() == 1;
	}

	private void showGroup() {
		// A null member count shows as 0.
		int members = mGroup.getMemberNum() == null ? 0 : mGroup.getMemberNum().intValue();
		group_members.setText(getString(R.string.group_members, members));
		// Joined shows a white quit button with dark text, otherwise a blue join button with white
		// text. Colors come from the skin manager.
		if (isJoined()) {
			group_action.setText(R.string.group_action_quit);
			group_action.setBackgroundResource(R.drawable.button_white44_selector);
			group_action.setTextColor(skinManager.getColorValue(R.color.color_202020));
		} else {
			group_action.setText(R.string.group_action_join);
			group_action.setBackgroundResource(R.drawable.button_blue44_selector);
			group_action.setTextColor(skinManager.getColorValue(R.color.color_white));
		}
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.group_action:
			// The non-cancelable progress dialog stays up until one of the Callback methods hides
			// it.
			progressShow("加载中", false);
			if (isJoined()) {
				// Quitting passes isJoin 0 and the quit type, and joining passes 1 and the join
				// type. The Callback applies them only on success.
				groupService.quitApproveGroup(mAccessToken, mCommunityID, mGroup.getgID(), mUserID, "1", null, new Callback(0, Constants.GROUP_QUIT));
			} else {
				groupService.joinApproveGroup(mAccessToken, mCommunityID, mGroup.getgID(), mUserID, "1", null, new Callback(1, Constants.GROUP_JOIN));
			}
			break;
		default:
			break;
		}
	}

	/** 加入 / 退出的结果：成功后改变状态并广播 */
	private class Callback implements IDataCallback {

		/**
		 * Join state stored on success: 1 after joining, 0 after quitting. It also picks the sign
		 * of the member count change.
		 */
		private int isJoin;
		/**
		 * Sent as the broadcast's type extra so receivers can tell a join from a quit.
		 */
		private String type;

		Callback(int isJoin, String type) {
			this.isJoin = isJoin;
			this.type = type;
		}

		@Override
		public void onSuccess(Object obj, boolean isCache) {
			progressHide();
			int members = mGroup.getMemberNum() == null ? 0 : mGroup.getMemberNum().intValue();
			// Counts locally instead of reloading: 10 members become 11 after a join and 9 after a
			// quit.
			mGroup.setMemberNum(members + (isJoin == 1 ? 1 : -1));
			mGroup.setIsJoin(isJoin);
			showGroup();
			// Sent after the redraw, carrying the group with its new count and join flag.
			Intent intent = new Intent(Constants.BROADCAST_TYPE_GROUP);
			intent.putExtra("group", mGroup);
			intent.putExtra("type", type);
			sendBroadcast(intent);
		}

		@Override
		public void onRequestError(Object obj, boolean showError) {
			progressHide();
			// Toasts only when showError is set; a reply that is not an MError gets a fixed
			// message.
			if (showError) {
				showErrorToast(obj instanceof MError ? ((MError) obj).getErrorMessage() : "操作失败");
			}
		}

		@Override
		public void onNoNetwork(String msg, boolean showError) {
			progressHide();
			// Network and local errors always toast, whatever showError says.
			showErrorToast(msg);
		}

		@Override
		public void onLocaleError(String msg, boolean showError) {
			progressHide();
			showErrorToast(msg);
		}
	}

	@Override
	public String getPageID() {
		return "GroupInfo";
	}
}
