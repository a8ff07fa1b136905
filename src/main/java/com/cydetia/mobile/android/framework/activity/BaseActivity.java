/*
 * Base class for activities. onCreate runs four setup hooks in a fixed order, and clicks from any
 * view that uses this activity as its listener go to onClickEvent. Each resume and pause also
 * updates a foreground flag, and each resume can log a page event.
 */
package com.cydetia.mobile.android.framework.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.tools.log.MLogger;

/**
 * Activity 基类：onCreate 依次调用 loadLayout → findView → setListener → processLogic，点击交给 onClickEvent
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Context mContext;

	/** 是否记录页面访问 */
	private boolean canLog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the hooks run so that they can use mContext.
		mContext = this;
		loadLayout();
		findView();
		setListener();
		processLogic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 有页面在前台时，推送消息不再弹通知
		CacheAppData.keepInt(this, "activeActivity", 1);
		if (canLog) {
			// Logged on every resume, not only the first, for example again when the user returns
			// from another page.
			MLogger.onEvent(this, getPageID(), getTagName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When one page opens another, the old page's onPause runs before the new page's onResume.
		// The flag therefore ends at 1 while any page is shown and drops to 0 only when none is.
		CacheAppData.keepInt(this, "activeActivity", 0);
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public String getTagName() {
		// Defaults to the subclass's simple class name.
		return getClass().getSimpleName();
	}

	public void setCanLog(boolean canLog) {
		this.canLog = canLog;
	}

	protected abstract void loadLayout();

	protected abstract void findView();

	protected abstract void setListener();

	protected abstract void processLogic();

	protected abstract void onClickEvent(View view);

	/**
	 * Page identifier passed to MLogger.onEvent on each resume.
	 */
	public abstract String getPageID();
}
