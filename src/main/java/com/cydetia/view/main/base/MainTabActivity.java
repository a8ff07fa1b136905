/*
 * Bottom-tab activity that switches between four fragments keyed by the indices 10, 2, 5 and 3.
 * `addFragment` adds only a tab button whose view id and tag are both the index. Fragments are
 * created lazily by `switchFragment`, which finds them by the index as a string tag.
 * `switchFragment` builds one transaction that adds, shows, replaces or hides each of the four
 * fragments, commits it, restyles the tabs, and records the current index. That recorded index
 * decides whether a repeat selection only refreshes. `bottomRL` and `mContext` come from the base
 * activity.
 */
package com.cydetia.view.main.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.topic.MPresetMenuParam;
import com.cydetia.view.R;
import com.cydetia.view.common.widget.IconView;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.FragmentIndex;

/**
 * 带框架的基类，支持切换Fragment
 */
public abstract class MainTabActivity extends BaseTopActivity {

	/** 当前的Fragment索引 */
	private int currentFragmentIndex = -1;

	/**
	 * 添加Tab按钮和Fragment
	 * 
	 * @param fragmentIndex Fragment索引
	 */
	public void addFragment(int fragmentIndex) {

		// Each call inflates one more tab into `bottomRL`, so tabs appear in call order.
		bottomRL.setVisibility(View.VISIBLE);

		// 添加标签
		View tabBar = View.inflate(mContext, R.layout.view_tabhost, bottomRL);
		RelativeLayout tab_host = (RelativeLayout) tabBar.findViewById(R.id.tab_host);
		// The id lets `setupIcon`, `setTabTitle` and `setNotification` find this tab by index. The
		// tag carries the index into the click handler.
		tab_host.setId(fragmentIndex);
		tab_host.setTag(fragmentIndex);
		tab_host.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int fragmentIndex = (Integer) view.getTag();
				// Tab clicks never replace; existing fragments are only shown or hidden.
				switchFragment(fragmentIndex, false);
			}
		});

	}

	/**
	 * 显示新加的Fragment，隐藏老的Fragment
	 * 
	 * @param fragmentIndex 要显示内容的Fragment索引
	 * @param isReplaced true = 不隐藏而是用新的替换；false = 隐藏老的Fragment
	 */
	public void switchFragment(int fragmentIndex, boolean isReplaced) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		// 找一下当前的Fragment，如果没有，就可能是异常重启了，重新获取一下实例
		BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(fragmentIndex));

		// Reselecting the tab already shown only refreshes that fragment. The empty transaction is
		// still committed and the icons restyled.
		if (fragment != null && currentFragmentIndex == fragmentIndex) {

			// 已经在显示对应的Fragment了，主动刷新此页面
			if (fragment.isAdded()) {
				fragment.onRefreshFragment();
			}

		} else {

			// 找到四种Fragment，如果没有找到对应的Fragment就可能是Activity重启了，重新获取一下实例
			BaseFragment appFragment = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(10));
			BaseFragment messageFragment = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(2));
			BaseFragment contactFragment = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(5));
			BaseFragment meFragment = (BaseFragment) fragmentManager.findFragmentByTag(String.valueOf(3));

			// Every tab goes through the same transaction. The target is added, shown or rebuilt,
			// and each other existing fragment is hidden, or also removed when replacing.
			initFragment(10, fragmentIndex, isReplaced, fragmentTransaction, appFragment);
			initFragment(2, fragmentIndex, isReplaced, fragmentTransaction, messageFragment);
			initFragment(5, fragmentIndex, isReplaced, fragmentTransaction, contactFragment);
			initFragment(3, fragmentIndex, isReplaced, fragmentTransaction, meFragment);

		}

		// The commit is allowed even after the activity state has been saved, at the cost of the
		// change being lost if that saved state is restored.
		fragmentTransaction.commitAllowingStateLoss();

		setupIcon(fragmentIndex);

		// Set after the switch so the next call can detect a repeat selection.
		currentFragmentIndex = fragmentIndex;

	}

	/**
	 * 初始化Fragment，有可能新建，有可能只是隐藏显示，有可能重新替换
	 * 
	 * @param tabIndex 此Fragment的索引
	 * @param targetIndex 目标Fragment索引
	 * @param isReplaced true = 不隐藏而是用新的替换；false = 隐藏老的Fragment
	 * @param fragmentTransaction 事务
	 * @param fragment 原有的Fragment实例
	 */
	private void initFragment(int tabIndex, int targetIndex, boolean isReplaced, FragmentTransaction fragmentTransaction, BaseFragment fragment) {

		// Example: target 2 with a message fragment present and `isReplaced` false, so it is shown
		// and refreshed. The call for tab 10 falls to the else-if branch and hides the app
		// fragment.
		if (targetIndex == tabIndex) {

			if (fragment == null) {

				// 新建实例
				fragmentTransaction.add(R.id.frame_content, FragmentIndex.getFragment(tabIndex), String.valueOf(tabIndex));

			} else if (isReplaced) {

				// 不隐藏而是用新的替换
				fragmentTransaction.hide(fragment);
				// The old instance is removed and a new one added under the same tag, so later tag
				// lookups find the new instance.
				fragmentTransaction.remove(fragment);

				Fragment newFragment = FragmentIndex.getFragment(tabIndex);
				fragmentTransaction.add(R.id.frame_content, newFragment, String.valueOf(tabIndex));

			} else {

				// 显示对应的Fragment
				fragmentTransaction.show(fragment);

				// 主动刷新此页面
				if (fragment.isAdded()) {
					fragment.onRefreshFragment();
				}

			}

		} else if (fragment != null) {

			// 隐藏Fragment
			fragmentTransaction.hide(fragment);

			// 需要替换时同时移除
			if (isReplaced) {
				// Removing non-target fragments during a replace means they are rebuilt fresh the
				// next time they are selected.
				fragmentTransaction.remove(fragment);
			}

		}

	}

	/**
	 * 设置底部按钮的样式
	 * 
	 * @param fragmentIndex Fragment索引
	 */
	private void setupIcon(int fragmentIndex) {

		// Icons are text glyphs from string resources resolved by name in the app package.
		// Selecting index 2 gives `icon_message_selected` for the message tab and
		// `icon_<name>_normal` for the others.
		String pkgName = mContext.getPackageName();
		for (int i = 0; i < bottomRL.getChildCount(); i++) {

			View view_tabhost = bottomRL.getChildAt(i);
			IconView icon = (IconView) view_tabhost.findViewById(R.id.icon);
			TextView title = (TextView) view_tabhost.findViewById(R.id.title);

			String logoStr = null;
			// The ids matched here are the indices given to the tab views in `addFragment`.
			switch (view_tabhost.getId()) {
			case 10:
				// 应用
				logoStr = "app";
				break;
			case 2:
				// 消息
				logoStr = "message";
				break;
			case 5:
				// 联系人
				logoStr = "contact";
				break;
			case 3:
				// 我的
				logoStr = "me";
				break;
			}

			if (fragmentIndex == view_tabhost.getId()) {
				// 选中状态
				icon.setTextColor(getResources().getColor(R.color.tab_icon_selected));
				title.setTextColor(getResources().getColor(R.color.tab_icon_selected));
				icon.setText(getResources().getIdentifier("icon_" + logoStr + "_selected", "string", pkgName));
			} else {
				// 正常状态
				icon.setTextColor(getResources().getColor(R.color.tab_icon_normal));
				title.setTextColor(getResources().getColor(R.color.tab_icon_normal));
				icon.setText(getResources().getIdentifier("icon_" + logoStr + "_normal", "string", pkgName));
			}

		}

	}

	/** 设置底部tab的显示标题 */
	public void setTabTitle() {

		for (int i = 0; i < bottomRL.getChildCount(); i++) {

			View view_tabhost = bottomRL.getChildAt(i);
			TextView title = (TextView) view_tabhost.findViewById(R.id.title);

			String titleStr = null;
			// The config is read again for each tab. When it is null, the built-in string
			// resources are used instead of the configured topic, feed, contact and tome titles.
			MPresetMenuParam menuParam = ConfigManager.readConfig(mContext, CacheUserData.readCommunityID(mContext));

			switch (view_tabhost.getId()) {
			case 10:
				// 应用
				if (menuParam == null) {
					titleStr = getString(R.string.app);
				} else {
					titleStr = menuParam.getTopic();
				}
				break;
			case 2:
				// 消息
				if (menuParam == null) {
					titleStr = getString(R.string.message);
				} else {
					titleStr = menuParam.getFeed();
				}
				break;
			case 5:
				// 联系人
				if (menuParam == null) {
					titleStr = getString(R.string.contact);
				} else {
					titleStr = menuParam.getContact();
				}
				break;
			case 3:
				// 我的
				if (menuParam == null) {
					titleStr = getString(R.string.me);
				} else {
					titleStr = menuParam.getTome();
				}
				break;
			}

			title.setText(titleStr);

		}

	}

	/**
	 * 切换社区时，要刷新页面
	 */
	public void switchCommunityView() {

		// Resetting to -1 keeps `switchFragment` out of the refresh-only branch even if tab 10 is
		// current. With replace set, every existing fragment is removed and a fresh app fragment
		// is added.
		currentFragmentIndex = -1;

		switchFragment(10, true);

	}

	/**
	 * 设置未读消息
	 * 
	 * @param num 未读消息的条数
	 */
	public void setNotification(String num) {

		// 未读消息
		TextView unread_notification = (TextView) bottomRL.findViewById(2).findViewById(R.id.unread_notification);

		if (StringUtil.isEmpty(num)) {
			// INVISIBLE rather than GONE keeps the badge's space in the tab layout.
			unread_notification.setVisibility(View.INVISIBLE);
		} else {
			unread_notification.setVisibility(View.VISIBLE);
			unread_notification.setText(num);
		}

	}

	public void setNotificationParent(int visibility) {
		// Sets the visibility of the whole badge container on the message tab. The caller passes a
		// `View` visibility constant.
		View unread_ll = bottomRL.findViewById(2).findViewById(R.id.unread_ll);
		unread_ll.setVisibility(visibility);
	}

}
