package com.cydetia.view.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.cydetia.view.R;
import com.cydetia.view.login.ui.ExpWelcomeActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.base.MainTabActivity;
import com.cydetia.view.main.util.FragmentIndex;

/**
 * 主页：底部标签 应用(10)、消息(2)、联系人(5)、我的(3)，默认显示应用
 */
public class MainActivity extends MainTabActivity {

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

	@Override
	protected void setListener() {
		registerReceiver(authReceiver, new IntentFilter("authorized"));
	}

	@Override
	protected void processLogic() {
		// 只加入已有页面的标签，显示第一个
		int first = -1;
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

	@Override
	protected void onDestroy() {
		unregisterReceiver(authReceiver);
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
