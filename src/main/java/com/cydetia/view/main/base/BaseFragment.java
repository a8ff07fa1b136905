/*
 * Base fragment that copies shared tools from its host activity at attach time: the application,
 * error handler, image loader, display options and skin manager. Once the activity exists it runs
 * a fixed setup sequence through subclass hooks, applies the theme, and listens for the "theme"
 * broadcast until onDestroyView. onResume logs a page event unless logging is disabled, then calls
 * onStartFragment, and onPause calls onStopFragment. View clicks are funnelled into onClickEvent.
 */
package com.cydetia.view.main.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.view.common.skin.SkinManager;
import com.cydetia.view.context.GlobalApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment 基类：onActivityCreated 依次调用 initData → findView → addCustomViews → setListener → processLogic
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context mContext;
	protected Activity mActivity;
	protected GlobalApplication mApplication;
	protected Handler errorHandler;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions defaultOptions;
	protected SkinManager skinManager;

	private boolean canLog = true;

	private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshTheme();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity;
		// The host must be a CydetiaBaseActivity, otherwise this cast throws ClassCastException.
		// The values are copied once, and CydetiaBaseActivity assigns them before calling
		// super.onCreate.
		CydetiaBaseActivity base = (CydetiaBaseActivity) activity;
		mApplication = base.mApplication;
		errorHandler = base.errorHandler;
		imageLoader = base.imageLoader;
		defaultOptions = base.defaultOptions;
		skinManager = base.skinManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getContentView(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The hooks run after onCreateView, so findView can look up views in the inflated layout.
		// Data is prepared first, then views are found, then listeners are attached, then the main
		// logic runs.
		initData(savedInstanceState);
		findView();
		addCustomViews();
		setListener();
		processLogic();
		refreshTheme();
		// Registered after the first refreshTheme, so the theme is applied once now and again on
		// every "theme" broadcast.
		mContext.registerReceiver(themeReceiver, new IntentFilter("theme"));
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onActivityCreated, so each view lifetime registers and
		// unregisters exactly once.
		mContext.unregisterReceiver(themeReceiver);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page ID defaults to the class's simple name; setCanLog(false) suppresses the event
		// while still calling onStartFragment.
		if (canLog) {
			MLogger.onEvent(mContext, getPageID());
		}
		onStartFragment();
	}

	@Override
	public void onPause() {
		super.onPause();
		onStopFragment();
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public View findViewById(int id) {
		// Searches only this fragment's root view. getView() is null before onCreateView and after
		// onDestroyView, so calling this then throws NullPointerException.
		return getView().findViewById(id);
	}

	public void setCanLog(boolean canLog) {
		this.canLog = canLog;
	}

	public void showConfirmPrompt(String title, String message, String negativeText, DialogInterface.OnClickListener negativeListener,
			String positiveText, DialogInterface.OnClickListener positiveListener) {
		((CydetiaBaseActivity) mActivity).showConfirmPrompt(title, message, negativeText, negativeListener, positiveText, positiveListener);
	}

	protected abstract int getContentView();

	protected void initData(Bundle savedInstanceState) {
	}

	protected void findView() {
	}

	/** 子类在此用 addCustomViews 登记浮在内容之上的视图 */
	protected void addCustomViews() {
	}

	/** 把视图置于最上层（如进度条） */
	protected void addCustomViews(View view) {
		// Moves the view to the top of its parent's drawing order, so it draws above its siblings.
		view.bringToFront();
	}

	protected void setListener() {
	}

	protected void processLogic() {
	}

	public void onClickEvent(View view) {
	}

	public String getPageID() {
		return getClass().getSimpleName();
	}

	protected void refreshTheme() {
	}

	/** 强制刷新数据 */
	public void onForceRefresh() {
	}

	/** 页面显示时 */
	public void onStartFragment() {
	}

	/** 页面离开时 */
	public void onStopFragment() {
	}

	/** 再次选中或重新显示此页时，主动刷新 */
	public void onRefreshFragment() {
		// By default, reselecting a page forces a full data refresh.
		onForceRefresh();
	}
}
