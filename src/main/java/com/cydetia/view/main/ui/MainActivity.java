/*
 * Main screen with bottom tabs built from TABS. Only indices for which FragmentIndex returns a
 * fragment get a tab, and the first of them is shown. setListener registers two receivers that
 * onDestroy releases: one logs out and opens login when authorization fails, the other refreshes
 * the message-tab badge. The badge also refreshes on every resume. Tab titles are refreshed with
 * the theme, and a "role" extra opens the trial welcome page.
 */
package com.cydetia.view.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.view.R;
import com.cydetia.view.login.ui.ExpWelcomeActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.base.MainTabActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.other.db.NotificationDao;

/**
 * 主页：底部标签 应用(10)、消息(2)、联系人(5)、我的(3)，默认显示应用
 */
public class MainActivity extends MainTabActivity {

	/**
	 * The array order is the tab order; FragmentIndex maps each index to its page.
	 */
	private static final int[] TABS = { 10, 2, 5, 3 };

	/** 授权连续失效时（BaseService 广播）退出登录 */
	private final BroadcastReceiver authReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mApplication.exitApp(true);
			startActivity(new Intent(mContext, LoginActivity.class));
		}
	};

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void findView() {
		// 各标签页自带顶部栏
		topbarView.setVisibility(View.GONE);
	}

	/** 通知变化时（清空、推送等的 "notification" 广播）刷新消息标签的角标 */
	private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUnread();
		}
	};

	@Override
	protected void setListener() {
		registerReceiver(authReceiver, new IntentFilter(Constants.BROADCAST_TYPE_AUTHORIZED));
		registerReceiver(notificationReceiver, new IntentFilter(Constants.BROADCAST_TYPE_NOTIFICATION));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUnread();
	}

	/** 消息标签（2）的角标：当前社区的未读通知条数，没有未读时隐藏 */
	private void refreshUnread() {
		String personID = CacheUserData.readPersonID(mContext);
		// Skips when bottomRL has no view with id 2, matching the message tab index, or when no
		// person ID is cached.
		if (bottomRL.findViewById(2) == null || StringUtil.isEmpty(personID)) {
			return;
		}
		// Unread counts are keyed by community ID; a community with no entry gives null.
		Integer unread = new NotificationDao(mContext).findAllNotificationUnreadByUid(personID).get(CacheUserData.readCommunityID(mContext));
		setNotificationParent(View.VISIBLE);
		// The badge shows an empty string for null or 0, and the number otherwise, e.g. 3 shows
		// "3".
		setNotification(unread == null || unread == 0 ? "" : String.valueOf(unread));
	}

	@Override
	protected void processLogic() {
		// 只加入已有页面的标签，显示第一个
		int first = -1;
		// FragmentIndex creates a fragment here only to test for null. With all four indices
		// mapped, first becomes 10 and that tab is shown without animation.
		for (int index : TABS) {
			if (FragmentIndex.getFragment(index) != null) {
				addFragment(index);
				if (first < 0) {
					first = index;
				}
			}
		}
		setTabTitle();
		if (first >= 0) {
			switchFragment(first, false);
		}
		// 体验登录（网页 expLoginMobile）带来的角色：显示体验欢迎页
		if (getIntent().hasExtra("role")) {
			Intent welcome = new Intent(mContext, ExpWelcomeActivity.class);
			welcome.putExtra("role", getIntent().getStringExtra("role"));
			startActivity(welcome);
		}
	}

	/** 门户主题变化时（首页资源带来新的标签名称）刷新标签标题 */
	@Override
	protected void refreshTheme() {
		super.refreshTheme();
		setTabTitle();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(authReceiver);
		unregisterReceiver(notificationReceiver);
		super.onDestroy();
	}

	@Override
	protected void onClickEvent(View view) {
	}

	@Override
	public String getPageID() {
		return "main";
	}
}
