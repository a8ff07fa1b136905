/*
 * Keeps a list of live activities through lifecycle callbacks registered in onCreate, so exitApp
 * and exitToMainActivity can finish them. These callbacks run on the main thread, so the list
 * changes only there.
 */
package com.cydetia.mobile.android.base.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的 Activity，用于退出应用或回到主页
 */
public class BaseApplication extends Application {

	/**
	 * Activities in creation order; an entry is added in onActivityCreated and removed in
	 * onActivityDestroyed.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * 关闭所有页面
	 * 
	 * @param clearUser true = 同时清除登录用户的缓存（令牌等）
	 */
	public void exitApp(boolean clearUser) {
		if (clearUser) {
			CacheUserData.clear(this);
		}
		// Passing null finishes every tracked activity, because no activity equals null.
		exitToMainActivity(null);
	}

	/**
	 * 关闭除 context 之外的所有页面
	 */
	public void exitToMainActivity(Context context) {
		// Loops over a copy so that removals from activities cannot disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Identity comparison: the activity passed as context survives, for example when the
			// main page calls exitToMainActivity(this).
			if (activity != context) {
				activity.finish();
			}
		}
	}
}
