/*
 * Base activity that prepares shared helpers before the framework's onCreate: the application,
 * user cache, skin manager and the process-wide image loader. Subclasses and attached fragments
 * rely on these being ready. Between onCreate and onDestroy it listens for the "theme" broadcast
 * and forwards it to refreshTheme. errorHandler turns a posted String into a short toast. A single
 * progress dialog is created on first use and reused for later calls.
 */
package com.cydetia.view.main.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.view.common.skin.SkinManager;
import com.cydetia.view.context.GlobalApplication;
import com.cydetia.view.other.util.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 应用页面基类：提示、进度框、对话框、图片加载、换肤广播
 */
public abstract class CydetiaBaseActivity extends BaseActivity {

	protected GlobalApplication mApplication;
	protected CacheUserData cacheUser;
	protected SkinManager skinManager;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions defaultOptions;

	/** 请求出错时显示错误文字（DefaultDataCallbackHandler 使用） */
	protected Handler errorHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The handler uses the looper of the thread that created the activity, normally the
			// main thread; msg.obj must be a String or the cast throws ClassCastException.
			showErrorToast((String) msg.obj);
			return true;
		}
	});

	private ProgressDialog progressDialog;

	private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshTheme();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mApplication = (GlobalApplication) getApplication();
		cacheUser = new CacheUserData(this);
		skinManager = SkinManager.getInstance(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a singleton, so only the first activity initialises it and later ones
		// reuse that configuration.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// The fields are assigned before super.onCreate, so anything it triggers already sees
		// them.
		super.onCreate(savedInstanceState);
		registerReceiver(themeReceiver, new IntentFilter("theme"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(themeReceiver);
		// Dismisses any visible dialog before the window goes away, so it is not left attached to
		// a destroyed activity.
		progressHide();
		super.onDestroy();
	}

	/** 主题变化时刷新界面颜色 */
	protected void refreshTheme() {
	}

	public void showErrorToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void progressShow(String message) {
		progressShow(message, true);
	}

	public void progressShow(String message, boolean cancelable) {
		// One dialog per activity: repeated calls update the message and the cancelable flag on
		// the same instance.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public void progressHide() {
		// Does nothing when no dialog was ever created or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 列表选择对话框 */
	public void showAlert(Context context, String title, List<String> items, DialogUtil.OnDialogItemClickListener listener,
			DialogInterface.OnCancelListener cancelListener) {
		DialogUtil.showAlert(context, title, items, "取消", listener, cancelListener);
	}

	/** 确认对话框；文字为 null 的按钮不显示 */
	public void showConfirmPrompt(String title, String message, String negativeText, DialogInterface.OnClickListener negativeListener,
			String positiveText, DialogInterface.OnClickListener positiveListener) {
		DialogUtil.showAlert(this, message, negativeText, negativeListener, positiveText, positiveListener, true).setTitle(title);
	}

	/** 滑动返回：本应用不提供，调用无效果 */
	public void setSwipeBackEnable(boolean enable) {
	}
}
