/*
 * Shows a web page inside a pull-to-refresh WebView and lets the page call back into the app
 * through a JavaScript bridge registered as "injs". The intent's "category" extra picks the top
 * bar buttons, the back behaviour, which bridge calls act, and what is run in the page after it
 * finishes loading. processLogic reads the extras, configures the WebView through settingWebView,
 * then loads "web_url". Every page start recomputes ownPage from the URL host, and bridge methods
 * that change app state return early unless it is true. The description, parameter JSON and title
 * collected from the page feed the share and forward actions, and file-chooser requests are held
 * in mUploadMessage until onActivityResult completes them.
 */
package com.cydetia.view.common.webview.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.cydetia.view.R;
import com.cydetia.view.common.net.NetUtil;
import com.cydetia.view.common.qrcode.ui.QrcodeResultActivity;
import com.cydetia.view.common.ui.FileActivity;
import com.cydetia.view.common.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.common.webview.model.TipoffParam;
import com.cydetia.view.common.webview.model.WebViewCydeTiaParam;
import com.cydetia.view.common.webview.model.WebViewUserAgent;
import com.cydetia.view.common.webview.util.DefaultWebChromeClient;
import com.cydetia.view.common.webview.util.DefaultWebViewClient;
import com.cydetia.view.common.webview.view.PullToRefreshBase;
import com.cydetia.view.common.webview.view.PullToRefreshWebView;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.main.util.ShareManager;
import com.cydetia.view.other.util.ToastUtil;
import com.cydetia.view.share.model.ShareMessage;
import com.cydetia.view.share.ui.BaseShareActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PullWebActivity extends BaseShareActivity {

	private PullToRefreshWebView pullWebView;
	private WebView web_wv;
	private View web_error;
	/**
	 * URL from the "web_url" extra. It is loaded once in processLogic and compared with later page
	 * starts to tell the portal's first page from pages it navigates to.
	 */
	private String webUrl;

	private String mTitle;

	/**
	 * Read from the "category" extra, -1 when absent; almost every branch in this class switches
	 * on it.
	 */
	private int category;

	private ProgressBar web_pb;

	private Intent mIntent;

	private String tagName;

	/**
	 * 网页选择文件上传的回调
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Output file of the last camera intent, used as the chosen file when the camera returns no
	 * data URI.
	 */
	private File fileChoose;

	/**
	 * sourceID and sourceType come from the launching intent; a non-empty sourceID turns on
	 * tipoff, and both are copied into the TipoffParam sent to the tipoff page.
	 */
	private String sourceID;
	private String sourceType;
	private String webTitle;
	private String webDesc;
	/**
	 * Tipoff parameters as a JS object literal, set only for WEB_TIPOFF and passed to the page's
	 * initData after each load.
	 */
	private String personJS;

	/** 当前页面来自本应用的网页服务器（与 web.url 同一主机）时，页面才能经 injs 操作本应用 */
	private volatile boolean ownPage;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_pullweb);
		// canTipoff is true only when sourceID is non-empty, while canForward is always on for
		// this screen.
		sourceID = getIntent().getStringExtra("sourceID");
		sourceType = getIntent().getStringExtra("sourceType");
		if (StringUtil.isEmpty(sourceID)) {
			canTipoff = false;
		} else {
			canTipoff = true;
		}
		canForward = true;
	}

	@Override
	protected void findView() {

		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightImage(R.drawable.qrcode_share);
		topbarView.setRightImageVisibility(View.GONE);

		pullWebView = (PullToRefreshWebView) findViewById(R.id.web_wv);
		// Pull-to-refresh starts disabled; processLogic switches it on only for the portal
		// category.
		pullWebView.setMode(PullToRefreshBase.Mode.DISABLED);

		web_wv = pullWebView.getRefreshableView();
		web_error = findViewById(R.id.web_error);
		web_pb = (ProgressBar) findViewById(R.id.web_pb);

		// Kept invisible until the first onPageFinished so a half-rendered page is not shown.
		web_wv.setVisibility(View.INVISIBLE);
	}

	/**
	 * The API 11 call sits in its own TargetApi method so it only runs behind the SDK check in
	 * settingWebView.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hiddenZoomControls(WebSettings webSettings) {
		webSettings.setDisplayZoomControls(false);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void settingWebView() {
		WebSettings webSettings = web_wv.getSettings();
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(true);
		// 启用内置缩放，并隐藏缩放按钮
		webSettings.setBuiltInZoomControls(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			hiddenZoomControls(webSettings);
		}

		/* 将图片调整到合适的大小 */
		webSettings.setBlockNetworkImage(false);
		webSettings.setUseWideViewPort(true);

		/* 设置webView支持Javascript */
		webSettings.setJavaScriptEnabled(true);

		/* 允许js打开窗口 */
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		/* 允许webView访问文件 */
		webSettings.setAllowFileAccess(true);

		// app cache
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// no save data
		webSettings.setSaveFormData(false);

		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		webSettings.setDatabaseEnabled(true);

		// 设置代理信息
		webSettings.setUserAgentString(webSettings.getUserAgentString() + new WebViewUserAgent(mContext));

		// Downloads are handed to whatever app handles ACTION_VIEW for the URL, then the WebView
		// steps back off the page that started the download.
		web_wv.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				web_wv.goBack();
			}
		});

		/* 添加js接口 */
		web_wv.addJavascriptInterface(
				new DefaultInJavaScript() {

					// 页面描述，用于分享
					@JavascriptInterface
					public void getWebDesc(String summary) {
						PullWebActivity.this.webDesc = summary;
					}

					// 页面参数，用于分享
					@JavascriptInterface
					public void getWebParam(String webParamJson) {
						// An empty string, sent by the injected script when the page has no
						// parameter element, clears webParam so sharing falls back to the current
						// URL.
						if (StringUtil.isNotEmpty(webParamJson)) {
							Gson gson = new Gson();
							PullWebActivity.this.webParam = gson.fromJson(webParamJson, WebViewCydeTiaParam.class);
						} else {
							PullWebActivity.this.webParam = null;
						}
					}

					@JavascriptInterface
					public void registerSuccess(String username, String password, String status) {
						if (!ownPage) {
							return;
						}
						// Category 1 hands the credentials back to the caller with result code 1;
						// category 7 calls exitApp(true) and opens LoginActivity with from=2 and
						// the credentials. Other categories ignore the call.
						if (1 == category) {
							Intent mIntent = new Intent();
							mIntent.putExtra("username", username);
							mIntent.putExtra("password", password);
							mIntent.putExtra("cStatus", status);
							setResult(1, mIntent);
							ToastUtil.showMessage(mContext, "\u606d\u559c\u4f60\uff0c\u6ce8\u518c\u6210\u529f");
							finish();
							overridePendingTransition(0, R.anim.slide_down_out);
						} else if (7 == category) {
							mApplication.exitApp(true);
							Intent loginIntent = new Intent(mContext, LoginActivity.class);
							loginIntent.putExtra("from", 2);
							loginIntent.putExtra("username", username);
							loginIntent.putExtra("password", password);
							loginIntent.putExtra("cStatus", status);
							startActivity(loginIntent);
							overridePendingTransition(0, R.anim.slide_down_out);
						}
					}

					// 注册页面返回的登录名（手机号）
					@JavascriptInterface
					public void pLogin(String username) {
						if (!ownPage) {
							return;
						}
						if (1 == category) {
							Intent mIntent = new Intent();
							mIntent.putExtra("username", username);
							setResult(1, mIntent);
							finish();
						} else if (7 == category) {
							mApplication.exitApp(true);
							Intent loginIntent = new Intent(mContext, LoginActivity.class);
							loginIntent.putExtra("username", username);
							startActivity(loginIntent);
							overridePendingTransition(0, R.anim.slide_down_out);
						}
					}

					@JavascriptInterface
					public void modifyPasswordSuccess(String password) {
						if (!ownPage) {
							return;
						}
						finish();
					}

					@JavascriptInterface
					public void expLoginMobile(final String username, final String password, final String role) {
						if (!ownPage) {
							return;
						}
						// Login runs only for category 5, and on the UI thread because login shows
						// a progress dialog and toasts.
						if (5 == category) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									login(username, password, role);
								}
							});
						}
					}

					@JavascriptInterface
					public void expFeedBackSuccess() {
						if (!ownPage) {
							return;
						}
						if (6 == category) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showShortToast("\u63d0\u4ea4\u6210\u529f\uff0c\u611f\u8c22\u60a8\u7684\u652f\u6301\uff01");
								}
							});
							finish();
						}
					}

					@JavascriptInterface
					public void modifyPersonInfoSuccess() {
						if (!ownPage) {
							return;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showImageToast(mContext, "\u4fdd\u5b58\u6210\u529f", R.drawable.prompt_success, 0);
							}
						});
						setResult(1);
						finish();
					}

					@JavascriptInterface
					public void goOpenFile(String fileID, String fileName, String widgetID, String attachmentID, String shortChain, String fileSize) {
						if (!ownPage) {
							return;
						}
						String communityID = CacheUserData.readCommunityID(mContext);
						if (!StringUtil.isEmpty(communityID)) {
							Intent intent = new Intent();
							intent.setClass(mContext, FileActivity.class);
							intent.putExtra("CATEGORY", 1);
							MAttachment mAttachment = new MAttachment();
							mAttachment.setFileID(fileID);
							mAttachment.setFileName(fileName);
							// Suffix is the text after the last dot: "report.pdf" gives "pdf".
							// "report" (no dot) and "report." (dot is the last character, length 7
							// is not greater than 7) both keep the whole name as the suffix.
							if (StringUtil.isNotBlank(fileSize)) {
								mAttachment.setFileSize(Long.parseLong(fileSize));
							}
							if (StringUtil.isNotBlank(fileName)) {
								int dot = fileName.lastIndexOf(".");
								if (dot != -1 && fileName.length() > dot + 1) {
									mAttachment.setFileSuffix(fileName.substring(dot + 1));
								} else {
									mAttachment.setFileSuffix(fileName);
								}
							}
							intent.putExtra("mAttachment", mAttachment);
							// 设置communityID
							intent.putExtra("communityID", communityID);
							intent.putExtra("shortChain", shortChain);
							startActivity(intent);
						}
						// The parent handler runs whenever the page passes the ownPage check,
						// whether or not a community ID was cached.
						super.goOpenFile(fileID, fileName, widgetID, attachmentID, shortChain, fileSize);
					}

					// 加群操作
					@JavascriptInterface
					public void joinWork(String communityID, String communityName) {
						if (!ownPage) {
							return;
						}
						// Only the portal category acts. The work goes through mHandler to start
						// the next activity on the main thread; communityName is put in the map
						// but the handler reads only communityID.
						if (Constants.WEB_PORTAL == category) {
							Message message = Message.obtain();
							Map<String, String> map = new HashMap<String, String>();
							map.put("communityID", communityID);
							map.put("communityName", communityName);
							message.what = 3;
							message.obj = map;
							mHandler.sendMessage(message);
						}
					}

					@JavascriptInterface
					public void goBackup() {
						if (!ownPage) {
							return;
						}
						finish();
					}

					@JavascriptInterface
					public void tipoffSuccess() {
						if (!ownPage) {
							return;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showCrouton(mContext, "\u4e3e\u62a5\u6210\u529f\uff01\u611f\u8c22\u4f60\u7684\u652f\u6301");
							}
						});
						finish();
					}

				},
				"injs");

		web_wv.setWebViewClient(
				new DefaultWebViewClient(web_wv, webUrl, false,
						new DefaultWebViewClient.IWebClientListener() {
							@Override
							public void onPageStarted(String url) {
								// ownPage is recomputed for each navigation before the new page's
								// scripts can reach the bridge, so a page on another host loses
								// access as soon as it starts.
								ownPage = isOwnPage(url);
								// The share button stays disabled until onPageFinished, when the
								// description and parameters of the new page have been requested.
								topbarView.setRightClickEnable(false);
								// The progress bar is skipped for the portal's own start URL,
								// since showRefreshing already shows a spinner for it, and skipped
								// while a pull refresh is running.
								if(Constants.WEB_PORTAL != category || webUrl == null || !webUrl.equals(url)){
									if (PullToRefreshBase.State.REFRESHING != pullWebView
											.getState()) {
										web_pb.setVisibility(View.VISIBLE);
									}
								}
								// Cleared so the parameters of the previous page are never shared
								// for the new one.
								webParam = null;
							}

							@Override
							public void onPageFinished() {
								topbarView.setRightClickEnable(true);
								// For these categories two javascript: URLs read the page's meta
								// "description" and the text of the element named
								// "cydetiaAppParamJson"; the try/catch sends an empty string when
								// either is missing, which clears webDesc or webParam.
								if (Constants.WEB_PORTAL == category
										|| Constants.WEB_FORM == category
										|| Constants.WEB_THEME_FORM == category
										|| Constants.WEB_NORMAL == category) {
									// 设置分享内容
									web_wv.loadUrl("javascript:try{window.injs.getWebDesc(document.getElementsByName('description')[0].content);}catch(e){window.injs.getWebDesc('');}");
									web_wv.loadUrl("javascript:try{window.injs.getWebParam(document.getElementsByName('cydetiaAppParamJson')[0].text);}catch(e){window.injs.getWebParam('');}");
								}
								
								// personJS is concatenated straight into the call. With no
								// "tipoff" extra it stays null and the script becomes
								// initData(null).
								if(category == Constants.WEB_TIPOFF){
									// 把数据写入js
									web_wv.loadUrl("javascript:initData("+personJS+")");
								}
								
								pullWebView.onRefreshComplete();
								web_wv.setVisibility(View.VISIBLE);
								web_pb.setVisibility(View.GONE);
							}

							@Override
							public void onOpenUrlWithNewTab(String url) {
								// Links the page asks to open in a new tab start another instance
								// of this activity as a portal page, titled with this page's
								// tagName.
								Intent regIntent = new Intent(mContext,PullWebActivity.class);
								// 在界面类别
								regIntent.putExtra("category",Constants.WEB_PORTAL);
								// 在界面显示类标题
								regIntent.putExtra("title", tagName);
								// 在用户行为中保存界面名称
								regIntent.putExtra("tagName", tagName);
								// 在界面显示网址
								regIntent.putExtra("web_url", url);
								startActivity(regIntent);
							}
						},
						web_error, mContext));

		web_wv.setWebChromeClient(new DefaultWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page title replaces the top bar title only for form and normal pages, but
				// webTitle is recorded for every category for sharing and forwarding.
				if (Constants.WEB_FORM == category || Constants.WEB_NORMAL == category) {
					topbarView.setTitle(title);
				}
				webTitle = title;
				super.onReceivedTitle(view, title);
			}

			@Override
			public Intent createCameraIntent() {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				fileChoose = FileUtil.findOpenFile(FileUtil.createPictureName());
				// The camera writes into fileChoose, which onActivityResult uses when the result
				// intent has no data URI.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileChoose));
				return intent;
			}

			@Override
			public void chooseFile(ValueCallback<Uri> uploadMsg, Intent i) {
				mUploadMessage = uploadMsg;
				// Request code 12 is the one onActivityResult matches to complete mUploadMessage.
				startActivityForResult(Intent.createChooser(i, "File Chooser"), 12);
			}
		});
	}

	/** 与 web.url 同一主机的网页是本应用的页面（扫码时判断官方域名也是如此） */
	private boolean isOwnPage(String url) {
		// Only hosts are compared; scheme, port and path are ignored. URLs without a host, such as
		// about:blank, give null and so are never own pages.
		String host = Uri.parse(url).getHost();
		return host != null && host.equals(Uri.parse(Configuration.getWebHost(mContext)).getHost());
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 3 comes only from the joinWork bridge call; other codes are ignored.
			case 3:
				Map<String, String> mMap = (Map<String, String>) msg.obj;
				String communityID = mMap.get("communityID");
				Intent mIntent = new Intent(mContext,
						QrcodeResultActivity.class);
				mIntent.putExtra("joinCommunityID", communityID);
				startActivityForResult(mIntent, 0);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			// Category 12 skips the web history and goes straight to the leave branches. Category
			// 5 clears the MISEXP flag set in processLogic, and WEB_PERSON asks for confirmation
			// before finishing.
			if (12 != category && web_wv.canGoBack()) {
				web_wv.goBack();
			} else if (5 == category) {
				Configuration.setMISEXP(false, mContext);
				finish();
			} else if (Constants.WEB_PERSON == category) {
				confirmBack();
			} else {
				finish();
			}
			break;
		case R.id.topbar_right:
			// 体验环境下，屏蔽该功能
			if(Configuration.getMISEXP(mContext) != Configuration.ExpState.ExpStateNo){
				ToastUtil.showHintToast(mContext, "\u4f53\u9a8c\u73af\u5883\u4e0b\uff0c\n\u6682\u4e0d\u652f\u6301\u8be5\u64cd\u4f5c");
				return;
			}
			showShare();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		mIntent = getIntent();
		// -1 when the extra is missing, which matches no case below and falls back to default
		// behaviour everywhere.
		category = mIntent.getIntExtra("category", -1);
		webUrl = mIntent.getStringExtra("web_url");
		mTitle = mIntent.getStringExtra("title");
		tagName = mIntent.getStringExtra("tagName");
		
		switch (category) {
		case Constants.WEB_ALTER:
			topbarView.setLeftImage(R.drawable.button_back);
			break;
		case 5:
			// Set on entering category 5 and cleared when the user leaves through the back button
			// or back key.
			Configuration.setMISEXP(true, mContext);
			break;
		case Constants.WEB_PORTAL:
			pullWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			topbarView.setLeftImage(R.drawable.button_back);
			topbarView.setRightImageVisibility(View.VISIBLE);
			topbarView.setRightClickListener(this);
			break;
		case Constants.WEB_FORM:
		case Constants.WEB_THEME_FORM:
			topbarView.setLeftImage(R.drawable.button_back);
			topbarView.setRightImageVisibility(View.VISIBLE);
			topbarView.setRightClickListener(this);
			break;
		case Constants.WEB_NORMAL:
			topbarView.setRightImageVisibility(View.VISIBLE);
			topbarView.setRightClickListener(this);
			break;
		case Constants.WEB_TIPOFF:
			// 举报参数传给页面
			TipoffParam tipoff = (TipoffParam)getIntent().getSerializableExtra("tipoff");
			if(tipoff != null){
				String tipoffMsg = new Gson().toJson(tipoff);
				// Double quotes become single quotes so the JSON can be embedded as an object
				// literal in the javascript: URL built in onPageFinished.
				personJS = tipoffMsg.replaceAll("\"", "'");
			}
			break;
		default:
			break;
		}

		if (Constants.WEB_PORTAL == category) {
			// With no URL the portal disables pull-to-refresh and shows a toast, but loadUrl below
			// still runs with the empty value.
			if (StringUtil.isEmpty(webUrl)) {
				pullWebView.setMode(PullToRefreshBase.Mode.DISABLED);
				ToastUtil.showMessage(mContext, "\u5f88\u62b1\u6b49\uff0c\u6b64\u5e94\u7528\u5df2\u505c\u7528\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458");
			} else {
				pullWebView.showRefreshing();
			}
		}

		settingWebView();
		topbarView.setTitle(mTitle);
		// The only initial load; later loads come from navigation inside the page, pull refresh or
		// the bridge.
		web_wv.loadUrl(webUrl);
	}

	public void login(String username, String password, String role) {
		// Empty fields and a missing network stop before any request is made, each with its own
		// toast.
		if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
			ToastUtil.showMessage(mContext, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		if (!NetUtil.hasNetwork(mContext)) {
			ToastUtil.showMessage(mContext, "\u8bf7\u68c0\u67e5\u7f51\u7edc");
			return;
		}

		ServiceFactory.getLoginService(mContext).login(username, password, new DefaultDataCallbackHandler<Void, Void, MPersonCard>() {

			@Override
			public boolean onPreExecute() {
				progressShow("\u767b\u5f55\u4e2d", false);
				return super.onPreExecute();
			}

			@Override
			public void onSuccess(MPersonCard result) {
				super.onSuccess(result);
				// A login counts as complete only when person ID, person name and community ID are
				// all present; only then are they cached, exitApp(false) runs and MainActivity
				// opens with the role from the page.
				if (null != result && !StringUtil.isEmpty(result.getPersonID()) && !StringUtil.isEmpty(result.getPersonName())) {
					CacheUserData.keepPersonID(mContext, result.getPersonID());
					cacheUser.keep("personName", result.getPersonName());
					
					if(!StringUtil.isEmpty(result.getCommunityID())){
						CacheUserData.keepCommunityID(mContext, result.getCommunityID());
						cacheUser.keep("communityName", result.getCommunityName());
						mApplication.exitApp(false);
						Intent intent = new Intent(mContext, MainActivity.class);
						intent.putExtra("role", role);
						startActivity(intent);
						
					}else{
						// 登录返回数据不完整
						ToastUtil.showMessage(mContext, "\u670d\u52a1\u5668\u5fd9\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
					}
				} else {
					// 登录返回数据不完整
					ToastUtil.showMessage(mContext, "\u670d\u52a1\u5668\u5fd9\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
				}
			}

			@Override
			public void onError(AppException exception) {
				// Error code e9000 gets its own message; every other failure shows the generic
				// one.
				if (ErrorCode.e9000.code() == exception.getErrorCode()) {
					ToastUtil.showMessage(mContext, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
				} else {
					ToastUtil.showMessage(mContext, "\u670d\u52a1\u5668\u5fd9\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
				}
				super.onError(exception);
			}

			@Override
			public void onHandleFinal() {
				// Runs after success or error, so the dialog opened in onPreExecute is always
				// hidden.
				progressHide();
				super.onHandleFinal();
			}

		});
	}

	@Override
	protected void onResume() {
		// Forwards the activity lifecycle so the WebView pauses and resumes its own work with the
		// screen.
		web_wv.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		web_wv.onPause();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: it walks the web history first, then behaves like the
		// top bar back button, except category 12 is not exempted from history here.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (web_wv.canGoBack()) {
				web_wv.goBack();
			} else if (5 == category) {
				Configuration.setMISEXP(false, mContext);
				finish();
			} else if (Constants.WEB_PERSON == category) {
				confirmBack();
			} else {
				finish();
			}
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private void confirmBack() {
		// Two-button prompt; only the confirm button finishes the activity, while cancel just
		// closes the dialog.
		showConfirmPrompt("\u63d0\u793a", "\u786e\u5b9a\u653e\u5f03\u672c\u6b21\u7f16\u8f91\u7684\u5185\u5bb9\uff1f", "\u53d6\u6d88", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "\u786e\u5b9a", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 12) {
			// A result with no pending callback is dropped.
			if (null == mUploadMessage) {
				return;
			}
			Uri result = null;
			// A cancelled chooser still calls back with null so the page is not left waiting. Both
			// fields are then reset so the next request starts clean.
			if (resultCode == RESULT_OK) {
				result = intent == null ? null : intent.getData();
				if (result == null && fileChoose != null) {
					result = Uri.fromFile(fileChoose);
				}
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
			fileChoose = null;
		} else if (resultCode == MCommunityActivity.RESULT_SWITCH) {
			setResult(resultCode, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		if (web_wv != null) {
			destroyWebView(web_wv);
			System.gc();
		}
		super.onDestroy();
	}

	/**
	 * Stops loading, blanks the page and clears history before destroy; any exception is printed
	 * and swallowed so onDestroy still reaches super.
	 */
	private void destroyWebView(WebView wv) {
		try {
			wv.stopLoading();
			wv.clearFormData();
			wv.clearAnimation();
			wv.clearDisappearingChildren();
			wv.loadUrl("about:blank");
			wv.clearHistory();
			wv.destroyDrawingCache();
			wv.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void getShareMessage() {
		// Title priority: tagName if not null (an empty tagName still wins), then webTitle if not
		// blank, then a fixed fallback.
		final String title;
		if (tagName != null) {
			title = tagName;
		} else if (StringUtil.isBlank(webTitle)) {
			title = "\u5206\u4eab";
		} else {
			title = webTitle;
		}
		
		final String desc;
		if (StringUtil.isBlank(webDesc)) {
			desc = Configuration.getWebHost(mContext);
		} else {
			desc = webDesc;
		}
		
		final String url;
		// When the page supplied an address, the shared URL is the configured short-chain prefix
		// followed by that address; otherwise it is the WebView's current URL.
		if(webParam!=null&&!StringUtil.isEmpty(webParam.getAddress())){
			url = Configuration.getWebShortChain(mContext)+webParam.getAddress();
		}else{
			url = web_wv.getUrl();
		}
		 
		if (StringUtil.isBlank(url)) {
			ToastUtil.showMessage(mContext, "\u9875\u9762\u7f51\u5740\u83b7\u53d6\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5\uff01");
			return;
		}

		final String accessToken = CacheUserData.readToken(mContext);
		final String communityID = CacheUserData.readCommunityID(mContext);
		String logo = null;
		// Logo is the page's picID, or its logoID when picID is blank, or null when the page gave
		// neither.
		if(webParam!=null&&!StringUtil.isBlank(webParam.getPicID())){
			logo = webParam.getPicID();
		}
		if(StringUtil.isBlank(logo) && webParam!=null&&!StringUtil.isEmpty(webParam.getLogoID())){
			logo = webParam.getLogoID();
		}
		
		progressShow("\u8bf7\u7a0d\u5019",true);
		ShareManager shareManager = new ShareManager();
		shareManager.sharePortalWeixin(mContext, accessToken, communityID, logo, new ShareManager.OnShareListener() {

			@Override
			public void onPrepare(String wxURL, String wxTitle, String wxDescription, Bitmap wxBitmap, String wxImageUrl) {
				progressHide();
				ShareMessage mMessage = new ShareMessage();
				mMessage.setTitle(title);
				mMessage.setDescription(desc);
				mMessage.setUrl(url);
				mMessage.setWxType("webpage");
				shareMessage(wxBitmap, mMessage);
			}

			@Override
			public void onError(int errorCode, String msg) {
				progressHide();
				ToastUtil.showMessage(mContext, "\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
			}

		});
	}

	@Override
	protected void shareOperate(int type) {
		Intent mIntent;
		switch (type) {
		case RESULT_TIPOFF:
			
			// Opens another instance of this activity as a tipoff page; the TipoffParam built from
			// sourceID and sourceType becomes personJS there.
			mIntent = new Intent(mContext,PullWebActivity.class);
			mIntent.putExtra("category", Constants.WEB_TIPOFF);
			mIntent.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.url_gototipoff));
			mIntent.putExtra("title", "\u4e3e\u62a5");
			
			TipoffParam mTipoffParam = new TipoffParam();
			mTipoffParam.setTipoffedMsgID(sourceID);
			mTipoffParam.setTipoffedMsgType(sourceType);
			mIntent.putExtra("tipoff", mTipoffParam);
			startActivity(mIntent);
			
			break;
		case RESULT_TRANSFORM:
			
			mIntent = new Intent(mContext, NewActivity.class);
			TransformCard mTransformCard = new TransformCard();
			// The forward card uses the same logo fallback as sharing; its description falls back
			// to the web host and its data is the current URL.
			mTransformCard.setType(3);
			String logo = null;
			if(webParam!=null&&!StringUtil.isBlank(webParam.getPicID())){
				logo = webParam.getPicID();
			}
			if(StringUtil.isBlank(logo)&&webParam!=null&&!StringUtil.isEmpty(webParam.getLogoID())){
				logo = webParam.getLogoID();
			}
			mTransformCard.setPic(logo);
			mTransformCard.setTitle(webTitle);
			mTransformCard.setDesc(StringUtil.isEmpty(webDesc) ? Configuration.getWebHost(mContext) : webDesc);
			mTransformCard.setData(web_wv.getUrl());
			mIntent.putExtra("from", Constants.NEW_FROM_SHARE);
			mIntent.putExtra("transformCard", mTransformCard);
			startActivity(mIntent);
			break;
		default:
			break;
		}
		super.shareOperate(type);
	}
	
	@Override
	public String getPageID() {
		return Constants.MONITOR_PAGE_WEB;
	}
	
	@Override
	public String getTagName() {
		String tagName;
		// The registration-related categories, including 5 and 6, share one monitor tag and form
		// pages have their own; the rest use the parent's tag. The tagName field is not read here.
		switch (category) {
		case Constants.WEB_REGISTER:
		case Constants.WEB_FORGET:
		case Constants.WEB_ALTER:
		case Constants.WEB_PROTOCOL:
		case 5:
		case 6:
		case Constants.WEB_PERSON:
			tagName = Constants.MONITOR_TAG_WEB_REG;
			break;
		case Constants.WEB_FORM:
			tagName = Constants.MONITOR_TAG_WEB_FORM;
			break;
		default:
			tagName = super.getTagName();
			break;
		}
		return tagName;
	}
}
