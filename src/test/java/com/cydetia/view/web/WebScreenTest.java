/*
 * Robolectric tests of PullWebActivity and the screens it leads to, run against StandInServer. A
 * test opens the activity with category, web_url and title extras. Since no page really runs, the
 * test plays the web view's part itself: it calls the WebViewClient and WebChromeClient callbacks
 * and the injs bridge object directly. Server pages are also fetched over plain HTTP, so tests can
 * pick up the arguments a page's script would pass to the bridge. Follow-on screens are started
 * from the intents the activity recorded, and their results are handed back with receiveResult.
 */
package com.cydetia.view.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.base.cache.PersonCardKeeper;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.common.qrcode.ui.QrcodeResultActivity;
import com.cydetia.view.common.ui.FileActivity;
import com.cydetia.view.common.webview.manager.def.DefaultInJavaScript;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.common.webview.view.PullToRefreshBase;
import com.cydetia.view.common.webview.view.PullToRefreshWebView;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.login.ui.ExpWelcomeActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.share.ui.ShareActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	@Before
	public void sdCard() {
		// External storage is reported as mounted before every test, so code that checks the
		// storage state goes ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static Activity open(int category, String url, String title) throws Exception {
		Intent intent = new Intent(app(), PullWebActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("web_url", url);
		intent.putExtra("title", title);
		return Screens.start(intent);
	}

	private static WebView web(Activity activity) {
		return ((PullToRefreshWebView) activity.findViewById(R.id.web_wv)).getRefreshableView();
	}

	/** Starts the screen's page, then calls its bridge on another thread, as the web view's JavaBridge thread does */
	private static void page(Activity activity, final java.util.function.Consumer<DefaultInJavaScript> call) throws Exception {
		// onPageStarted is called first, so the activity sees a page load begin before any bridge
		// call, as it would in a real web view.
		shadowOf(web(activity)).getWebViewClient().onPageStarted(web(activity), activity.getIntent().getStringExtra("web_url"), null);
		final DefaultInJavaScript injs = (DefaultInJavaScript) shadowOf(web(activity)).getJavascriptInterface("injs");
		// Calls the bridge off the main thread and joins that thread, then idles the main looper.
		// This makes any work the bridge posted to the UI thread run before the assertions.
		Thread bridge = new Thread(() -> call.accept(injs));
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void signIn(String user, String password) {
		// Stores the person card from login, so screens that read the cached card see this user.
		PersonCardKeeper.keep(app(), ProviderFactory.getLoginProvider(app()).login(user, password));
	}

	/** The page as a browser gets it: GET, or POST of a form */
	private static String http(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		// For status 400 and above, getInputStream would throw, so the body is read from
		// getErrorStream instead.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		return body.toString(StandardCharsets.UTF_8);
	}

	/** The string arguments of the bridge call the page's script makes */
	private static String[] scriptCall(String html, String method) {
		// Captures the text between the parentheses of window.injs.method(…), up to the first
		// closing parenthesis. It then strips the double quotes and splits on commas. For example,
		// registerSuccess("a","b","1") gives [a, b, 1], and an empty call gives an empty array.
		Matcher m = Pattern.compile("window\\.injs\\." + method + "\\(([^)]*)\\)").matcher(html);
		assertTrue(html, m.find());
		return m.group(1).isEmpty() ? new String[0] : m.group(1).replace("\"", "").split(",");
	}

	@Test
	public void portalPageOpensRefreshingAndShowsWhenLoadedOrFailed() throws Exception {
		String url = Configuration.getWebHost(app()) + "/app";
		Activity web = open(Constants.WEB_PORTAL, url, "应用");
		WebView wv = web(web);
		PullToRefreshWebView pull = (PullToRefreshWebView) web.findViewById(R.id.web_wv);
		// Opening the screen loads web_url straight away and starts in REFRESHING. onPageFinished
		// then shows the web view and resets the pull state.
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		assertEquals("应用", ((TextView) web.findViewById(R.id.topbar_title)).getText().toString());
		assertEquals(PullToRefreshBase.State.REFRESHING, pull.getState());
		shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
		assertEquals(View.VISIBLE, wv.getVisibility());
		assertEquals(PullToRefreshBase.State.RESET, pull.getState());
		// A drag from y 10 down to 300, released at 300, counts as a pull: the state goes back to
		// REFRESHING and the page reloads once.
		for (int y : new int[] { 10, 150, 300 }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300, 0));
		assertEquals(PullToRefreshBase.State.REFRESHING, pull.getState());
		assertEquals(1, shadowOf(wv).getReloadInvocations());
		// The URL already loaded stays in this web view. A URL under it is overridden and opened
		// in a new PullWebActivity with the same category and the new URL.
		assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url));
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url + "/detail"));
		Intent tab = shadowOf(web).getNextStartedActivity();
		assertEquals(Constants.WEB_PORTAL, tab.getIntExtra("category", -1));
		assertEquals(url + "/detail", tab.getStringExtra("web_url"));
		// a page of another site, opened from a link, has no say over the app
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://news.example.org/a"));
		// The page from the other site ignores goBackup and stays open. A page from the web host
		// closes on goBackup, as feedbackPersonInfoAndBackCloseThePage shows.
		Activity outside = Screens.start(shadowOf(web).getNextStartedActivity());
		page(outside, injs -> injs.goBackup());
		assertFalse(outside.isFinishing());
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "host lookup", url);
		assertEquals(View.VISIBLE, web.findViewById(R.id.web_error).getVisibility());
	}

	@Test
	public void editingPageAsksBeforeLeaving() throws Exception {
		Activity web = open(Constants.WEB_PERSON, Configuration.getWebHost(app()) + "/form", "编辑");
		// On the editing page, Back does not close the screen. It raises a dialog, and the screen
		// closes only after the positive button is clicked.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		assertFalse(web.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.await(web::isFinishing));
	}

	@Test
	public void registerResultReachesLoginFields() throws Exception {
		Activity login = Screens.start(new Intent(app(), LoginActivity.class));
		login.findViewById(R.id.login_register).performClick();
		Intent registerIntent = shadowOf(login).getNextStartedActivity();
		assertEquals(Constants.WEB_REGISTER, registerIntent.getIntExtra("category", -1));
		String url = registerIntent.getStringExtra("web_url");
		assertTrue(http(url, null).contains("name=\"username\""));

		// POSTs the form as a browser would. The reply page contains the registerSuccess call, and
		// its three arguments are replayed through the bridge below.
		String done = http(url, "username=zhaomin&password=zm-2026&personName=%E8%B5%B5%E6%95%8F&communityName=%E6%96%B0%E7%A4%BE");
		final String[] args = scriptCall(done, "registerSuccess");
		Activity web = Screens.start(registerIntent);
		page(web, injs -> injs.registerSuccess(args[0], args[1], args[2]));
		assertTrue(web.isFinishing());
		// registerSuccess finishes with result code 1. Handing that result to LoginActivity fills
		// the username and password fields, after which login reaches MainActivity.
		assertEquals(1, shadowOf(web).getResultCode());

		shadowOf(login).receiveResult(registerIntent, 1, shadowOf(web).getResultIntent());
		assertEquals("zhaomin", ((EditText) login.findViewById(R.id.username)).getText().toString());
		assertEquals("zm-2026", ((EditText) login.findViewById(R.id.password)).getText().toString());
		login.findViewById(R.id.login).performClick();
		assertEquals(MainActivity.class.getName(), Screens.awaitStarted(login).getComponent().getClassName());
	}

	@Test
	public void registerFromTrialSignsInAgainThroughLogin() throws Exception {
		// A cached token is set first so the test can see registration remove it. Category 7 sends
		// the user to LoginActivity with from set to 2, rather than returning a result.
		CacheUserData.keepToken(app(), "t");
		Activity web = open(7, Configuration.getWebUrl(app(), R.string.url_register), "注册");
		page(web, injs -> injs.registerSuccess("zhaoyi", "zy-2026", "1"));
		assertTrue(web.isFinishing());
		assertNull(CacheUserData.readToken(app()));
		Intent login = shadowOf(web).getNextStartedActivity();
		assertEquals(2, login.getIntExtra("from", -1));
		Activity loginActivity = Screens.start(login);
		assertEquals("zhaoyi", ((EditText) loginActivity.findViewById(R.id.username)).getText().toString());
		assertEquals("zy-2026", ((EditText) loginActivity.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void trialSignInOpensMainWithRoleAndTheWelcome() throws Exception {
		Activity login = Screens.start(new Intent(app(), LoginActivity.class));
		login.findViewById(R.id.login_trial).performClick();
		Intent trialIntent = shadowOf(login).getNextStartedActivity();
		// The trial button opens category 5, whose page calls injs.expLoginMobile. Starting that
		// screen also switches Configuration into the trial state.
		assertEquals(5, trialIntent.getIntExtra("category", -1));
		assertTrue(http(trialIntent.getStringExtra("web_url"), null).contains("injs.expLoginMobile"));
		Activity web = Screens.start(trialIntent);
		assertEquals(Configuration.ExpState.ExpStateExp, Configuration.getMISEXP(app()));

		// expLoginMobile leads to MainActivity with the given role as an extra. MainActivity then
		// opens ExpWelcomeActivity, which shows the welcome text and the role with the person's
		// name.
		page(web, injs -> injs.expLoginMobile("lina", "ln-2026", "总负责人"));
		Intent main = Screens.awaitStarted(web);
		assertEquals("总负责人", main.getStringExtra("role"));
		Activity mainActivity = Screens.start(main);
		Intent welcome = shadowOf(mainActivity).getNextStartedActivity();
		assertEquals(ExpWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		Activity welcomeActivity = Screens.start(welcome);
		assertEquals("欢迎进入示例科技", ((TextView) welcomeActivity.findViewById(R.id.tv_welcome)).getText().toString());
		assertEquals("您是总负责人李娜", ((TextView) welcomeActivity.findViewById(R.id.tv_message)).getText().toString());
		welcomeActivity.findViewById(R.id.btn_know).performClick();
		assertTrue(welcomeActivity.isFinishing());
	}

	@Test
	public void feedbackPersonInfoAndBackCloseThePage() throws Exception {
		Activity feedback = open(6, Configuration.getWebHost(app()) + "/feedback", "反馈");
		// On the category 6 page, the bridge call shows a thank-you toast and closes the screen.
		page(feedback, injs -> injs.expFeedBackSuccess());
		assertEquals("提交成功，感谢您的支持！", Screens.lastToast());
		assertTrue(feedback.isFinishing());

		Activity info = open(Constants.WEB_NORMAL, Configuration.getWebUrl(app(), R.string.goToModifyPersonBaseInfo), null);
		// On a normal page opened at goToModifyPersonBaseInfo, this call sets result code 1 and
		// closes the screen.
		page(info, injs -> injs.modifyPersonInfoSuccess());
		assertEquals(1, shadowOf(info).getResultCode());
		assertTrue(info.isFinishing());

		Activity any = open(Constants.WEB_NORMAL, Configuration.getWebHost(app()) + "/any", null);
		// A normal page from the web host closes on goBackup.
		page(any, injs -> injs.goBackup());
		assertTrue(any.isFinishing());
	}

	@Test
	public void fileOfThePageDownloadsAndOpens() throws Exception {
		signIn("lina", "ln-2026");
		Activity web = open(Constants.WEB_NORMAL, Configuration.getWebHost(app()) + "/notice", null);
		// Opens file 50001 through the bridge; the remaining arguments are passed as given.
		// FileActivity shows file_open once the download is done, and opening views a local copy
		// named from the id and suffix, 50001.txt.
		page(web, injs -> injs.goOpenFile("50001", "会议纪要.txt", "w1", "a1", "s1", "42"));
		Intent fileIntent = shadowOf(web).getNextStartedActivity();
		assertEquals(FileActivity.class.getName(), fileIntent.getComponent().getClassName());
		Activity file = Screens.start(fileIntent);
		assertTrue(Screens.await(() -> file.findViewById(R.id.file_open).getVisibility() == View.VISIBLE));
		file.findViewById(R.id.file_open).performClick();
		Intent view = shadowOf(file).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getData().getPath().endsWith("50001.txt"));
	}

	@Test
	public void joiningACommunityLetsItsFilesDownload() throws Exception {
		signIn("wangqiang", "wq-2026");
		Intent fileIntent = new Intent(app(), FileActivity.class);
		com.cydetia.mobile.esn.model.attachment.MAttachment attachment = new com.cydetia.mobile.esn.model.attachment.MAttachment();
		attachment.setFileID("50002");
		attachment.setFileName("书单.txt");
		attachment.setFileSuffix("txt");
		// This account has not joined community 10002, so the download is refused with a toast.
		fileIntent.putExtra("mAttachment", attachment).putExtra("communityID", "10002");
		Screens.start(fileIntent);
		assertTrue(Screens.await(() -> "无权下载该文件".equals(Screens.lastToast())));

		Activity web = open(Constants.WEB_PORTAL, Configuration.getWebHost(app()) + "/community", "社区");
		// joinWork starts a join screen carrying joinCommunityID. Once that screen finishes with
		// RESULT_OK, the same file intent downloads successfully.
		page(web, injs -> injs.joinWork("10002", "城南读书会"));
		Intent join = shadowOf(web).getNextStartedActivity();
		assertEquals("10002", join.getStringExtra("joinCommunityID"));
		Activity result = Screens.start(join);
		assertTrue(Screens.await(result::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());

		Activity file = Screens.start(fileIntent);
		assertTrue(Screens.await(() -> file.findViewById(R.id.file_open).getVisibility() == View.VISIBLE));
	}

	@Test
	public void joiningAGroupAfterItsCommunityMakesAMember() throws Exception {
		signIn("zhangwei", "zw-2026");
		// Joining group 40101 before joining community 10002 is refused with a toast, and the
		// screen stays open. After the community join, the same group intent succeeds.
		Intent group = new Intent(app(), QrcodeResultActivity.class).putExtra("joinCommunityID", "10002").putExtra("joinGroupID", "40101");
		Activity refused = Screens.start(group);
		assertTrue(Screens.await(() -> "请先加入该群组所在的社区".equals(Screens.lastToast())));
		assertFalse(refused.isFinishing());

		Activity community = Screens.start(new Intent(app(), QrcodeResultActivity.class).putExtra("joinCommunityID", "10002"));
		assertTrue(Screens.await(community::isFinishing));
		Activity result = Screens.start(group);
		assertTrue(Screens.await(result::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
		// Posts to the group_join endpoint for 40101 with the token in the query string, and
		// checks that the member list now holds person 20001.
		String reply = http(Configuration.getMobileUrl(app(), R.string.group_join) + "?access_token=" + CacheUserData.readToken(app()),
				"{\"groupID\":\"40101\"}");
		assertTrue(reply, reply.contains("\"members\":[\"20001\"]"));
	}

	private Activity sharedPage() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity web = open(Constants.WEB_PORTAL, Configuration.getWebHost(app()) + "/portal", "门户");
		// getWebParam gives the page id p-7, which the share report later sends. The
		// onPageFinished that follows completes the load before share is tapped.
		page(web, injs -> injs.getWebParam("{'pageID':'p-7','pageType':'portal','address':'x7'}"));
		shadowOf(web(web)).getWebViewClient().onPageFinished(web(web), "");
		return web;
	}

	/** Taps share, picks what ShareActivity offers at the given view, and hands its result back */
	private Intent pick(Activity web, int option) throws Exception {
		web.findViewById(R.id.topbar_right).performClick();
		Intent shareIntent = shadowOf(web).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
		Activity share = Screens.start(shareIntent);
		share.findViewById(option).performClick();
		// Whatever result ShareActivity set is delivered to the web activity as the answer to
		// shareIntent.
		shadowOf(web).receiveResult(shareIntent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
		return shareIntent;
	}

	@Test
	public void shareGoesThroughWeiboAndIsReported() throws Exception {
		Activity web = sharedPage();
		// The first weibo share only asks for authorisation, and the second one succeeds.
		pick(web, R.id.share_tencent_weibo);
		assertTrue(Screens.await(() -> "请先授权".equals(Screens.lastToast())));
		pick(web, R.id.share_tencent_weibo);
		assertTrue(Screens.await(() -> "分享成功".equals(Screens.lastToast())));
		// the app's report was the first share of this page
		String reply = "";
		// Polls up to 100 times, 50 ms apart, because the app's report reaches the server
		// asynchronously. The loop stops as soon as a reply shows forwardCount 2.
		for (int i = 0; i < 100 && !reply.contains("\"forwardCount\":2"); i++) {
			Thread.sleep(50);
			reply = http(Configuration.getMobileUrl(app(), R.string.portal_forward) + "?access_token=" + CacheUserData.readToken(app()),
					"{\"pageID\":\"p-7\"}");
		}
		assertTrue(reply, reply.contains("\"forwardCount\":2"));
	}

	@Test
	public void trialModeRefusesShare() throws Exception {
		Activity web = sharedPage();
		// Trial mode is set after the page has loaded and still blocks sharing: no activity starts
		// and exactly one toast appears.
		Configuration.setMISEXP(true, app());
		web.findViewById(R.id.topbar_right).performClick();
		assertNull(shadowOf(web).getNextStartedActivity());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void reportAndForwardFromTheShareMenu() throws Exception {
		// sourceID and sourceType stay with this page and are passed on to the tip-off screen.
		Intent intent = new Intent(app(), PullWebActivity.class).putExtra("category", Constants.WEB_NORMAL)
				.putExtra("web_url", Configuration.getWebHost(app()) + "/news").putExtra("sourceID", "f-9").putExtra("sourceType", "1");
		Activity web = Screens.start(intent);
		// The title received here becomes the title of the forwarded card.
		shadowOf(web(web)).getWebChromeClient().onReceivedTitle(web(web), "新闻");
		pick(web, R.id.share_tipoff);
		Intent tipoffIntent = shadowOf(web).getNextStartedActivity();
		assertEquals(Constants.WEB_TIPOFF, tipoffIntent.getIntExtra("category", -1));

		Activity tipoff = Screens.start(tipoffIntent);
		shadowOf(web(tipoff)).getWebViewClient().onPageFinished(web(tipoff), "");
		// Once the tip-off page finishes loading, the activity injects initData with the source id
		// and type as a javascript: URL.
		assertEquals("javascript:initData({'tipoffedMsgID':'f-9','tipoffedMsgType':'1'})", shadowOf(web(tipoff)).getLastLoadedUrl());
		String done = http(tipoffIntent.getStringExtra("web_url"), "tipoffedMsgID=f-9&tipoffedMsgType=1&reason=ad");
		// Confirms that the server's reply page would call tipoffSuccess before the test makes
		// that bridge call itself.
		scriptCall(done, "tipoffSuccess");
		page(tipoff, injs -> injs.tipoffSuccess());
		assertTrue(tipoff.isFinishing());

		pick(web, R.id.share_forward);
		Intent forward = shadowOf(web).getNextStartedActivity();
		assertEquals(NewActivity.class.getName(), forward.getComponent().getClassName());
		assertEquals(Constants.NEW_FROM_SHARE, forward.getIntExtra("from", -1));
		TransformCard card = (TransformCard) forward.getSerializableExtra("transformCard");
		// Forwarding opens NewActivity from share, with a TransformCard of type 3 titled from the
		// page.
		assertEquals(3, card.getType());
		assertEquals("新闻", card.getTitle());
	}
}
