package com.cydetia.view.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadObject;
import com.cydetia.view.R;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.PortalFeed;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.app.view.NotifyProgressView;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.common.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.common.skin.ThemeEngine;
import com.cydetia.view.common.webview.manager.def.DJJavascriptImpl;
import com.cydetia.view.common.webview.model.WebViewUserAgent;
import com.cydetia.view.common.webview.model.js.JSCreateFeedParam;
import com.cydetia.view.common.webview.model.js.JSPicDownloadParam;
import com.cydetia.view.common.webview.model.js.JSPortalFeedParam;
import com.cydetia.view.common.webview.model.js.JSPortalGroupParam;
import com.cydetia.view.common.webview.model.js.JSPortalTopicParam;
import com.cydetia.view.common.webview.model.js.JSReturnParam;
import com.cydetia.view.common.webview.model.js.JSTopicParam;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.common.webview.util.DefaultWebChromeClient;
import com.cydetia.view.common.webview.util.DefaultWebViewClient;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.util.AvatarUtil;
import com.cydetia.view.other.util.DJFileUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.other.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.seeyon.esn.entity.mainpage.MobileMainPage;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页
 */
public class AppFragment extends BaseFragment {

	private View button_menu;
	private View scan;
	private View notification_unread;
	private WebView appView;
	private PortalService portalService;
	private String mCommunityID;
	private String mCommunityName;
	private String mUserID;
	private MessageReceiver messageReceiver;
	private TextView community_name2;
	private RelativeLayout topbarView;
	private RelativeLayout bgimg;
	private NotifyProgressView notifyProgressView;
	private NotifyErrorView notifyErrorView;
	private View notifyView;
	private TextView switchCommunityTV;
	private TextView icon_switch;
	private String lastRefreshTime;
	boolean isInit = false;
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_app;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mCommunityID = DJCacheUtil.readCommunityID();
		mCommunityName = DJCacheUtil.read("communityName");
		mUserID = DJCacheUtil.readPersonID();
		portalService = ServiceFactory.getPortalService(mContext);
	}

	@Override
	protected void findView() {
		button_menu = findViewById(R.id.button_menu);
		switchCommunityTV = (TextView) findViewById(R.id.switchCommunityTV);
		icon_switch = (TextView) findViewById(R.id.icon_switch);
		if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
			switchCommunityTV.setVisibility(View.GONE);
			icon_switch.setText(R.string.icon_goback);
		}
		scan = findViewById(R.id.scan);
		notification_unread = findViewById(R.id.unread_message);
		appView = (WebView) findViewById(R.id.appView);
		settingWebView();
		community_name2 = (TextView) findViewById(R.id.community_name2);
		topbarView = (RelativeLayout) findViewById(R.id.topbarView);
		bgimg = (RelativeLayout) findViewById(R.id.bgimg);
		notifyView = findViewById(R.id.notifyView);
		notifyProgressView = (NotifyProgressView) findViewById(R.id.notifyProgressView);
		notifyErrorView = (NotifyErrorView) findViewById(R.id.notifyErrorView);
	}

	@Override
	protected void addCustomViews() {
		addCustomViews(notifyProgressView);
		super.addCustomViews();
	}

	@Override
	protected void setListener() {
		button_menu.setOnClickListener(this);
		scan.setOnClickListener(this);
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.BROADCAST_TYPE_NOTIFICATION);
		filter.addAction(Constants.BROADCAST_TYPE_TOPIC);
		mContext.registerReceiver(messageReceiver, filter);
		notifyErrorView.setOnRetryListener(new NotifyErrorView.OnRetryClickListener() {

			@Override
			public void onRetry() {
				loadView(false);
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.button_try_again:
			loadView(false);
			break;
		case R.id.button_menu:
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				if (Configuration.ExpState.ExpStateFormal == Configuration.getMISEXP(mContext)) {
					DJCacheUtil.clear(DJCacheUtil.ClearType.ClearTypeExperienced);
					Configuration.setMISEXP(mContext, Configuration.ExpState.ExpStateNo);
					mApplication.exitToMainActivity(mContext);
					Intent intent1 = new Intent(mContext, MCommunityActivity.class);
					startActivityForResult(intent1, 0);
					IntentUtil.openTemplateList(mContext, 16);
				} else {
					IntentUtil.openTemplateList(mContext, 17);
				}
			}else{
				Intent intent1 = new Intent(mContext, MCommunityActivity.class);
				startActivityForResult(intent1, 0);
				mActivity.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
			}
			break;
		case R.id.scan:
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				DJToastUtil.showHintToast(mContext, mContext.getResources().getString(R.string.prompt_nologin));
			}else{
				Intent intent2 = new Intent(mContext, QrcodeScanActivity.class);
				startActivityForResult(intent2, 0);
				mActivity.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		setNotificationUnRead(mCommunityID);
		community_name2.setText(mCommunityName);
		accessCommunity();
		loadView(true);
	}

	public void loadView(boolean loadCache) {
		notifyView.setVisibility(View.VISIBLE);
		notifyProgressView.setVisibility(View.VISIBLE);
		notifyErrorView.setVisibility(View.INVISIBLE);
		portalService.loadHomePage(DJCacheUtil.readCommunityID(), loadCache, new DataCallbackHandler<Void, Integer, String>() {

			@Override
			public void onSuccess(String result) {
				try {
					if (StringUtil.isNotBlank(result)) {
						File file = new File(result);
						String html = new String(FileUtil.getBytes(file.getAbsolutePath()), "UTF-8");
						appView.loadDataWithBaseURL("file://" + file.getParent() + "/", html, "text/html", "UTF-8", null);
					} else {
						notifyView.setVisibility(View.VISIBLE);
						notifyProgressView.setVisibility(View.INVISIBLE);
						notifyErrorView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// an unreadable page shows the error view, as a failed load does
					notifyProgressView.setVisibility(View.INVISIBLE);
					notifyErrorView.setVisibility(View.VISIBLE);
				}
				super.onSuccess(result);
			}
			
			@Override
			public void onProgressUpdate(Integer... progress) {				
				notifyProgressView.getProgressView().setProgress(progress[0]);
				super.onProgressUpdate(progress);
			}

			@Override
			public void onError(AppException error) {
				notifyView.setVisibility(View.VISIBLE);
				notifyProgressView.setVisibility(View.INVISIBLE);
				notifyErrorView.setVisibility(View.VISIBLE);
				super.onError(error);
			}
		});
	}

	@Override
	public void onForceRefresh() {
		if (appView != null) {
			appView.loadUrl("javascript:web.refreshData();");
			lastRefreshTime = TimeUtil.getTime();
		}
		super.onForceRefresh();
	}

	@Override
	public void onStartFragment() {
		if (isInit) {
			if (appView != null) {
				boolean useNet = TimeUtil.useNetRequest(lastRefreshTime, 10 * 60 * 1000l);
				if (useNet) {
					appView.loadUrl("javascript:web.refreshData();");
					lastRefreshTime = TimeUtil.getTime();
				} else {
					appView.loadUrl("javascript:web.refreshCache();");
				}
			}
		} else {
			isInit = true;
		}
		super.onStartFragment();
	}

	@Override
	public void onStopFragment() {
		super.onStopFragment();
	}

	/**
	 * 设置动弹顶部消息提示条
	 */
	public void setNotificationUnRead(String communityID) {
		if(Configuration.ExpState.ExpStateNo == Configuration.getMISEXP(mContext)){
			NotificationDao notificationDao = new NotificationDao(mContext);
			HashMap<String, Integer> hashMap = notificationDao.findAllNotificationUnreadByUid(mUserID);
			int count = 0;
			if (hashMap != null) {
				for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
					if (!StringUtil.isEmpty(entry.getKey())) {
						if (!communityID.equals(entry.getKey())) {
							if (!"20000".equals(entry.getKey())) {
								if (entry.getValue() != null) {
									count += entry.getValue();
								}
							}
						}
					}
				}
			}
			if (notification_unread != null) {
				if (count > 0) {
					notification_unread.setVisibility(View.VISIBLE);
				} else {
					notification_unread.setVisibility(View.GONE);
				}
			}
		}
	}

	private void accessCommunity() {
		CommunityService communityService = ServiceFactory.getCommunityService(mContext);
		communityService.accessCommunity(DJCacheUtil.readPersonID(), mCommunityID, new DefaultDataCallbackHandler<Void, Void, MCommunity>(errorHandler) {
			@Override
			public void onSuccess(MCommunity result) {
				if (result != null) {
					mCommunityName = result.getcName();
					DJCacheUtil.keep("communityName", mCommunityName);
					DJCacheUtil.keep("communityShortChain", result.getShortChain());
					if(StringUtil.isNotBlank(DJCacheUtil.read("communityLogo")) && !DJCacheUtil.read("communityLogo").equals(result.getLogo())){
						AvatarUtil.deleteCommunityAvatar(mContext, mCommunityID);
						AvatarUtil.deleteCommunityQrCode(mContext, mCommunityID);
					}
					DJCacheUtil.keep("communityLogo", result.getLogo());
					community_name2.setText(mCommunityName);
				}
				super.onSuccess(result);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case MCommunityActivity.RESULT_SWITCH:
				if (!mCommunityID.equals(DJCacheUtil.readCommunityID())) {
					mApplication.exitToMainActivity((MainActivity) mActivity);
				}
				return;
			default:
				break;
			}
		default:
			break;
		}

	}

	/**
	 * 动态刷新皮肤
	 */
	@Override
	protected void refreshTheme() {
		super.refreshTheme();
		File bgFile = new File(DJFileUtil.getPortalBgFolder(), ThemeEngine.getInstance().getProperty("backgroundImage"));
		Drawable drawable = ThemeEngine.getInstance().getPortalBgDrawable(bgFile.getAbsolutePath());
		if (bgFile.exists() && drawable != null) {
			bgimg.setBackgroundDrawable(drawable);
			topbarView.setBackgroundResource(android.R.color.transparent);
		} else {
			topbarView.setBackgroundColor(ThemeEngine.getInstance().getColor("portalThemeColor", R.color.topbar_blue));
			bgimg.setBackgroundDrawable(null);
			bgimg.setBackgroundColor(ThemeEngine.getInstance().getColor("backgroundColor", R.color.color_edeef2));
		}
	}

	@Override
	public void onDestroy() {
		if (messageReceiver != null) {
			mContext.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onDestroy();
	}

	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constants.BROADCAST_TYPE_NOTIFICATION.equals(intent.getAction())) {
				setNotificationUnRead(mCommunityID);
			} else if (Constants.BROADCAST_TYPE_TOPIC.equals(intent.getAction())) {
				String type = intent.getStringExtra("type");
				if (Constants.TOPIC_UNREAD.equals(type)) {
					// 未读消息，展現在首頁
					ServiceFactory.getPortalService(mContext).loadHomeUnread(
							mCommunityID,
							new DefaultDataCallbackHandler<Void, Void, MHomeUnReadObject>(errorHandler) {
								@Override
								public void onSuccess(MHomeUnReadObject unRead) {
									if (unRead != null) {
										// 转义后放入 JS 单引号字符串
										String json = JSONUtil.toJSON(unRead).replace("\\", "\\\\").replace("'", "\\'");
										appView.loadUrl("javascript:web.writeNew('"
												+ json + "')");
									}
									super.onSuccess(unRead);
								}
							});
				}
			}
		}
	};
	
	@Override
	public String getPageID() {
		return Constants.MONITOR_PAGE_APPHOME;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				JSReturnParam jsReturnParam = (JSReturnParam) msg.obj;
				if (null != jsReturnParam && !jsReturnParam.isEmpty()){
					appView.loadUrl(jsReturnParam.toString());
				}
				break;
			}
		}

	};
	
	
	/**
	 * 设置WebView属性
	 */
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void settingWebView() {
		appView.setBackgroundColor(Color.TRANSPARENT);
		appView.getBackground().setAlpha(0);
		WebSettings webSettings = appView.getSettings();
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			hiddenZoomControls(webSettings);
		}
		webSettings.setBlockNetworkImage(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSaveFormData(false);
		webSettings.setDomStorageEnabled(false);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDatabaseEnabled(true);
		webSettings.setUserAgentString(webSettings.getUserAgentString()+ new WebViewUserAgent(mContext));
		appView.setWebViewClient(new DefaultWebViewClient(appView, null, true, null, null, mContext) {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (notifyView.getVisibility() == View.VISIBLE) {
					notifyView.setVisibility(View.INVISIBLE);
				}
				// 通知刷新未读提示
				Intent msgIntent = new Intent();
				msgIntent.setAction(Constants.BROADCAST_TYPE_TOPIC);
				msgIntent.putExtra("type", Constants.TOPIC_UNREAD);
				mContext.sendBroadcast(msgIntent);

				super.onPageFinished(view, url);
			}

		});
		appView.setWebChromeClient(new DefaultWebChromeClient() {
			@Override
			public void chooseFile(ValueCallback<Uri> mUploadMsg, Intent i) {
			}
		});
		appView.addJavascriptInterface(new DJJavascriptImpl(mActivity, appView) {

			@Override
			public void requestPortalTopicIn(JSPortalTopicParam jsJsonParam) {
				portalService.loadHomeResource(DJCacheUtil.readCommunityID(), jsJsonParam.isCache(), new DataCallbackHandler<Void, Void, MobileMainPage>(){

					@Override
					public void onSuccess(MobileMainPage result) {
						
						Integer portalVersion = CacheAppData.readInt(mContext, "portalVersion", 0);
						if(result !=null){
							ConfigManager.keepBottoms(mContext, result.getButtom());
							ThemeEngine.getInstance().loadThemeColorByJson(JSONUtil.toJSON(result.getPortalTheme()));
							Intent intent = new Intent();
							intent.setAction("theme");
							mContext.sendBroadcast(intent);
							if(portalVersion >= result.getVersion() ){
								Logger.D("success", "requestPortalTopicIn");
							}else{
								loadView(false);
							}
						}
						
						Message msg = new Message();
						msg.what = 9;
						jsJsonParam.setData(result);
						msg.obj = JSReturnParam.success(jsJsonParam.getCallbackId(), jsJsonParam);
						handler.sendMessage(msg);							
							
						super.onSuccess(result);
					}

					@Override
					public void onError(AppException error) {
						Message msg = new Message();
						msg.what = 9;
						msg.obj = JSReturnParam.fail(jsJsonParam.getCallbackId(), jsJsonParam);
						handler.sendMessage(msg);	
						super.onError(error);
					}});
				super.requestPortalTopicIn(jsJsonParam);
			}

			@Override
			public void requestPortalGroupIn(final JSPortalGroupParam json) {
				if(json.isCache()){
					portalService.loadPortalGroupInCache(
							DJCacheUtil.readCommunityID(),
							json.getCount(),
							new DefaultDataCallbackHandler<Void, Void, List<MPortalGroup>>() {
		
								@Override
								public void onSuccess(List<MPortalGroup> result) {
									Logger.E("success", "requestPortalGroupIn");
									Message msg = new Message();
									msg.what = 9;
									json.setData(result);
									msg.obj = JSReturnParam.success(json.getCallbackId(), json);
									handler.sendMessage(msg);
									super.onSuccess(result);
								}
		
								@Override
								public void onError(AppException error) {
									Message msg = new Message();
									msg.what = 9;
									msg.obj = JSReturnParam.fail(json.getCallbackId(), json);
									handler.sendMessage(msg);
									super.onError(error);
								}
							});
				}else{
					portalService.loadPortalGroup(
							DJCacheUtil.readCommunityID(),
							json.getCount(),
							new DefaultDataCallbackHandler<Void, Void, List<MPortalGroup>>() {

								@Override
								public void onSuccess(List<MPortalGroup> result) {
									Logger.E("success", "requestPortalGroupIn");
									Message msg = new Message();
									msg.what = 9;
									json.setData(result);
									msg.obj = JSReturnParam.success(json.getCallbackId(), json);
									handler.sendMessage(msg);
									super.onSuccess(result);
								}

								@Override
								public void onError(AppException error) {
									Message msg = new Message();
									msg.what = 9;
									msg.obj = JSReturnParam.fail(json.getCallbackId(), json);
									handler.sendMessage(msg);
									super.onError(error);
								}
							});
				}
				super.requestPortalGroupIn(json);
			}

			@Override
			public void requestPortalFeedIn(final JSPortalFeedParam json) {
				if(json.isCache()){
					portalService.loadPortalFeedInCache(
							mCommunityID,
							json.getTagID(),
							json.getTagName(),
							json.getCount(),
							new DefaultDataCallbackHandler<Void, Void, List<PortalFeed>>() {
		
								@Override
								public void onSuccess(List<PortalFeed> result) {
									Logger.E("success", "requestPortalFeedIn");
									Message msg = new Message();
									msg.what = 9;
									json.setData(result);
									msg.obj = JSReturnParam.success(json.getCallbackId(), json);
									handler.sendMessage(msg);
									super.onSuccess(result);
								}
		
								@Override
								public void onError(AppException error) {
									Message msg = new Message();
									msg.what = 9;
									msg.obj = JSReturnParam.fail(json.getCallbackId(), json);
									handler.sendMessage(msg);
									super.onError(error);
								}
							});
					}else{
						portalService.loadPortalFeed(
								mCommunityID,
								json.getTagID(),
								json.getTagName(),
								json.getCount(),
								new DefaultDataCallbackHandler<Void, Void, List<PortalFeed>>() {

									@Override
									public void onSuccess(List<PortalFeed> result) {
										Logger.E("success", "requestPortalFeedIn");
										Message msg = new Message();
										msg.what = 9;
										json.setData(result);
										msg.obj = JSReturnParam.success(json.getCallbackId(), json);
										handler.sendMessage(msg);
										super.onSuccess(result);
									}

									@Override
									public void onError(AppException error) {
										Message msg = new Message();
										msg.what = 9;
										msg.obj = JSReturnParam.fail(json.getCallbackId(), json);
										handler.sendMessage(msg);
										super.onError(error);
									}
								});
					}
				super.requestPortalFeedIn(json);
			}

			@Override
			public void touchPortalTopicIn(JSTopicParam param) {
				ServiceFactory.getTopicService(mContext).loadPresetMenuByID(mCommunityID, param.getTagID(), new DefaultDataCallbackHandler<Void, Void, PresetMenu>(errorHandler) {
					@Override
					public void onSuccess(PresetMenu preMenu) {
						if (null != preMenu) {
							String code = preMenu.getCode();
							if (("web".equals(code) || "serviceForm".equals(code)) || "sm.menu.inquiryApp".equals(code)) {
								Intent wIntent = new Intent(mContext, PullWebActivity.class);
								int category = Constants.WEB_PORTAL;
								if ("sm.menu.inquiryApp".equals(code)) {
									category = 15;
								} else if (null != preMenu.getContent() && preMenu.getContent().indexOf(Configuration.getFormShowUrl(mContext)) != -1) {
									category = Constants.WEB_THEME_FORM;
								} else if ("serviceForm".equals(code)){
									category = 15;
								}
								wIntent.putExtra("category", category);
								wIntent.putExtra("web_url", preMenu.getContent());
								wIntent.putExtra("title", preMenu.getmName());
								wIntent.putExtra("tagName", preMenu.getmName());
								wIntent.putExtra("sourceID", preMenu.getmID());
								wIntent.putExtra("sourceType", "10");
								mContext.startActivity(wIntent);
							} else if ("phone".equals(code)) {
								// 呼叫客服电话
								IntentUtil.telToSomeOne(mContext, preMenu.getContent());
							} else if ("sm.menu.signon".equals(code)) {
								// 签到功能模块
								IntentUtil.openSignIN(mContext, preMenu);
							} else {
								Intent dataIntent = new Intent();
								dataIntent.putExtra("presetMenu", preMenu);
								IntentUtil.openIntent(mContext, dataIntent, preMenu.getCode());
							}
						} else {
							// 表示该模块未设置任何内容
							DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
						}
						super.onSuccess(preMenu);
					}
				});
				super.touchPortalTopicIn(param);
			}

			@Override
			public void getPicIn(JSPicDownloadParam param) {
				if (StringUtil.isBlank(param.getPicID())) {
					Message msg = new Message();
					msg.what = 9;
					Map<String, String> map = new HashMap<String, String>();
					map.put("picID", param.getPicID());
					msg.obj = JSReturnParam.fail(param.getCallbackId(),map);
					handler.sendMessage(msg);
				} else {
					String url = null;
					if ("1".equals(param.getType())) {
						// 个人
						url = UrlUtil.getPersonAvatarUrl(mContext,param.getPicID(),param.getSize());
					} else if ("2".equals(param.getType())) {
						// 圈子
						url = UrlUtil.getGroupAvatarUrl(mContext,DJCacheUtil.readCommunityID(),param.getPicID(),param.getSize());
					} else if ("3".equals(param.getType())) {
						// 社区
						url = UrlUtil.getCommunityAvatarUrl(mContext,param.getPicID(),param.getSize());
					} else {
						String pid = param.getPicID();
						if (!StringUtil.isNotBlank(pid)) {
							return;
						}
						if (pid.startsWith("template_cover_")) {
							// 本地模板
							Message msg = new Message();
							msg.what = 9;
							Map<String, String> map = new HashMap<String, String>();
							map.put("picID", pid);
							File picFile = ImageUtil.getLocalCover(mContext,
									pid.substring(pid.lastIndexOf("_") + 1));
							map.put("url", "file://"
									+ picFile.getAbsolutePath());
							msg.obj = JSReturnParam.success(
									param.getCallbackId(), map);
							handler.sendMessage(msg);
							return;
						}
						// 默认
						url = UrlUtil.getPictureDownloadUrl(mContext,DJCacheUtil.readCommunityID(),param.getPicID(),param.getSize());
					}
					imageLoader.loadImage(url, defaultOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
							File file = DiskCacheUtils.findInCache(imageUri,ImageLoader.getInstance().getDiskCache());
							if (null!=file && file.exists()) {
								Message msg = new Message();
								msg.what = 9;
								Map<String, String> map = new HashMap<String, String>();
								map.put("picID", param.getPicID());
								map.put("url", "file://"+ file.getAbsolutePath()+"?t="+new Date().getTime());
								msg.obj = JSReturnParam.success(param.getCallbackId(),map);
								handler.sendMessage(msg);
							}
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
						@Override
						public void onLoadingFailed(String imageUri,View view, FailReason failReason) {
							Message msg = new Message();
							msg.what = 9;
							Map<String, String> map = new HashMap<String, String>();
							map.put("picID", param.getPicID());
							msg.obj = JSReturnParam.fail(param.getCallbackId(), map);
							handler.sendMessage(msg);
							super.onLoadingFailed(imageUri, view, failReason);
						}
					});
					super.getPicIn(param);
				}
			}

			@Override
			public void createFeedIn(JSCreateFeedParam param) {
				if (null != param && StringUtil.isNotEmpty(param.getTagID())) {
					ServiceFactory.getTopicService(mContext).loadPresetMenuByID(mCommunityID, param.getTagID(), new DefaultDataCallbackHandler<Void, Void, PresetMenu>(errorHandler) {
						@Override
						public void onSuccess(PresetMenu preMenu) {
								if (null != preMenu) {
									if (preMenu.getTopicPreset() != null) {
										IntentUtil.openNewIntent(mContext, ObjUtil.convertMTopicPresetToLocal(preMenu.getTopicPreset()));
									}
								} else {
									// 表示该模块未设置任何内容
									DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
								}
							super.onSuccess(preMenu);
						}
					});
				}
				super.createFeedIn(param);
			}

			@Override
			public Collection<String> getSupportMethod() {
				// 返回一个支持的方法的集合
				Set<String> set = new HashSet<String>();
				set.add("createFeed");
				set.add("getPic");
				set.add("touchPortalTopic");
				set.add("requestProtalFeed");
				set.add("requestPortalGroup");
				set.add("requestPortalTopic");
				return set;
			}
		}, "dj");
	}
	
	
	@TargetApi(11)
	private void hiddenZoomControls(WebSettings webSettings) {
		webSettings.setDisplayZoomControls(false);
	}
}
