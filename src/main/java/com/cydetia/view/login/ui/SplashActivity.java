/*
 * Routing screen with no layout: processLogic picks the next screen and finishes itself. A
 * non-empty cached token counts as logged in and leads to MainActivity; otherwise the user goes to
 * LoginActivity.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.view.feed.ui.FeedDetailActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.ui.NotificationActivity;
import com.cydetia.view.main.util.Constants;

/**
 * 启动页：已登录（有令牌）进入主页，否则进入登录页
 */
public class SplashActivity extends CydetiaBaseActivity {

	@Override
	protected void loadLayout() {
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// 从推送通知打开时记下来源
		if (getIntent().getIntExtra("appfrom", Constants.APPFROM_DESKTOP) == Constants.APPFROM_NOTIFICATION) {
			// Stored on the application so later screens can see the launch source.
			mApplication.setAppfrom(Constants.APPFROM_NOTIFICATION);
		}
		boolean loggedIn = !StringUtil.isEmpty(CacheUserData.readToken(mContext));
		Intent next = new Intent(mContext, loggedIn ? MainActivity.class : LoginActivity.class);
		// Reads the application value, not this intent, so an origin recorded earlier in the
		// process still counts.
		if (loggedIn && mApplication.getAppfrom() == Constants.APPFROM_NOTIFICATION) {
			// 推送消息：主页之上打开对应的动态，没有动态的打开通知中心（关闭后回到主页）
			String feedID = getIntent().getStringExtra("notifyfeedid");
			Intent push = new Intent(mContext, NotificationActivity.class);
			if (!StringUtil.isEmpty(feedID)) {
				push = new Intent(mContext, FeedDetailActivity.class);
				push.putExtra("feedID", feedID);
				push.putExtra("publishPersonID", getIntent().getStringExtra("notifypID"));
			}
			// Both start together with push on top, so back from it lands on MainActivity.
			startActivities(new Intent[] { next, push });
		} else {
			startActivity(next);
		}
		// Splash never stays in the back stack.
		finish();
	}

	@Override
	protected void onClickEvent(View view) {
	}

	@Override
	public String getPageID() {
		return "splash";
	}
}
