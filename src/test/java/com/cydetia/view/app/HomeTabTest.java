/*
 * Tests the home tab end to end against a server that is started once for the whole class. Each
 * test signs in through the login screen and waits for the portal page in the web view. It then
 * plays the page's side by calling the dj JavaScript interface directly and reading the app's
 * replies from the last javascript: URL loaded. All tests share the server's state, so a test that
 * adds a feed deletes it again. Helpers sign in, read unread counts, send feeds, switch
 * communities and feed built camera frames to the QR scanner.
 */
package com.cydetia.view.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.ThemeActivity;
import com.cydetia.view.common.qrcode.ui.QrcodeResultActivity;
import com.cydetia.view.common.net.impl.RequestPost;
import com.cydetia.view.common.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.common.webview.manager.def.DJJavascriptImpl;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.contact.ui.MCommunityActivity;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.model.NotificationBean;
import com.cydetia.view.other.model.RequestVo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * Kept so a test can compare lastRequest objects and tell whether a call reached the server at
	 * all.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = StandInServer.start();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Signs in on the login screen and opens the main screen it leads to, with the home tab's page loaded */
	private MainActivity signIn(String user, String password) throws Exception {
		Activity login = Screens.follow(new Intent(app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		// If login opens no screen in time, awaitStarted returns null and Screens.start fails on
		// it before any assertion runs.
		MainActivity main = (MainActivity) Screens.start(Screens.awaitStarted(login));
		// The home tab loads its portal page with loadDataWithBaseURL, so a non-null last call
		// means the page content has arrived.
		assertTrue(Screens.await(() -> shadowOf(web(main)).getLastLoadDataWithBaseURL() != null));
		return main;
	}

	private static WebView web(Activity main) {
		return (WebView) main.findViewById(R.id.appView);
	}

	private static DJJavascriptImpl dj(Activity main) {
		return (DJJavascriptImpl) shadowOf(web(main)).getJavascriptInterface("dj");
	}

	/** Waits for the page's answer to the call with this callback id */
	private static String answer(Activity main, String callbackId) throws InterruptedException {
		// The app answers a page call by loading javascript:web.callback("id",...). For id t1, the
		// URL javascript:web.callback("t1",true,{...}) gives back true,{...}) including the
		// closing parenthesis. String.valueOf turns a still-null URL into the text null, so the
		// wait keeps polling.
		String prefix = "javascript:web.callback(\"" + callbackId + "\",";
		assertTrue(Screens.await(() -> String.valueOf(shadowOf(web(main)).getLastLoadedUrl()).startsWith(prefix)));
		return shadowOf(web(main)).getLastLoadedUrl().substring(prefix.length());
	}

	@Test
	public void homeTabShowsTheCommunityPortalPageAndTheCommunity() throws Exception {
		MainActivity main = signIn("zhangwei", "zw-2026");
		String page = shadowOf(web(main)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("web.touch('m1')\">公司官网"));
		// The base URL ends in the community's id, 10001, so relative links in the page resolve
		// under that community.
		assertTrue(shadowOf(web(main)).getLastLoadDataWithBaseURL().baseUrl.endsWith("/portal/10001/"));
		// The portal version the server sent is kept in app data; the later topic test relies on
		// it being 2.
		assertEquals(2, CacheAppData.readInt(app(), "portalVersion", 0));
		// The community name view fills in later than the page does, so it is polled rather than
		// read once.
		assertTrue(Screens.await(() -> "示例科技".equals(((TextView) main.findViewById(R.id.community_name2)).getText().toString())));
		assertEquals("demo-tech", DJCacheUtil.read("communityShortChain"));

		// the page finished: the unread numbers of the home page are written into it
		int unread = unread(main, "m2");
		assertEquals(View.INVISIBLE, main.findViewById(R.id.notifyView).getVisibility());
		// The total written into the page must equal the count for m2, so no other menu adds to it
		// here.
		assertTrue(shadowOf(web(main)).getLastLoadedUrl().contains("\"total\":" + unread));
	}

	/** The unread number of the menu that the home tab writes into its page when the page has finished */
	private static int unread(MainActivity main, String menuID) throws InterruptedException {
		// Calling onPageFinished directly makes the tab write its unread numbers. The regex then
		// takes the digits after the menu key, so a URL holding "m2":3 gives 3.
		shadowOf(web(main)).getWebViewClient().onPageFinished(web(main), "file:///index.html");
		assertTrue(Screens.await(() -> String.valueOf(shadowOf(web(main)).getLastLoadedUrl()).startsWith("javascript:web.writeNew(")));
		Matcher number = Pattern.compile("\"" + menuID + "\":(\\d+)").matcher(shadowOf(web(main)).getLastLoadedUrl());
		assertTrue(number.find());
		return Integer.parseInt(number.group(1));
	}

	/** Writes the text in the composer, sends it, and runs UploadService as the system would until it is sent */
	private static void send(Activity composer, String text) throws InterruptedException {
		((EditText) composer.findViewById(R.id.new_et)).setText(text);
		composer.findViewById(R.id.topbar_right).performClick();
		// The composer only asks for UploadService. The test builds that service from the next
		// started service intent and runs one start command with start id 1, which carries out the
		// upload.
		Robolectric.buildService(UploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		assertTrue(Screens.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void homeUnreadCountsOthersFeedsInAPresetUntilItsListIsOpened() throws Exception {
		int before = unread(signIn("zhangwei", "zw-2026"), "m2");
		MainActivity writer = signIn("wangqiang", "wq-2026");
		// Read now because each later sign-in replaces the cached token, and the cleanup below
		// sends this user's token.
		String writerToken = CacheUserData.readToken(app());
		dj(writer).createFeed("{\"tagID\":\"m2\"}");
		Activity composer = Screens.start(Screens.awaitStarted(writer));
		send(composer, "例会改在三楼会议室");

		MainActivity main = signIn("zhangwei", "zw-2026");
		// The second user's feed in preset m2 raises the first user's count by exactly one.
		assertEquals(before + 1, unread(main, "m2"));
		dj(main).touchPortalTopic("{\"tagID\":\"m2\"}");
		ListView list = (ListView) Screens.start(Screens.awaitStarted(main)).findViewById(R.id.timeline_lv);
		// Waits until the list holds rows beyond its header and footer, that is, until the feeds
		// have loaded; only after that does a fresh sign-in read the count as 0.
		assertTrue(Screens.await(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		assertEquals(0, unread(signIn("zhangwei", "zw-2026"), "m2"));

		// the other tests keep the seeded feeds of the preset
		RequestVo delete = new RequestVo();
		delete.context = app();
		delete.requestUrl = R.string.feed_destroy;
		delete.requestDataMap = new HashMap<String, String>();
		delete.requestDataMap.put("access_token", writerToken);
		delete.requestDataMap.put("communityID", "10001");
		// The first row after the headers is the feed just sent, since the list shows the newest
		// first.
		delete.requestDataMap.put("feedID", ((MViewFeed) list.getItemAtPosition(list.getHeaderViewsCount())).getFeed().getFeedID());
		new RequestPost().request(delete);
	}

	@Test
	public void unreadDotCountsOtherCommunitiesOnly() throws Exception {
		NotificationBean own = new NotificationBean();
		own.setCommunityID("10001");
		NotificationDao dao = new NotificationDao(app());
		dao.insertToNotification("20001", Collections.singletonList(own));
		MainActivity main = signIn("zhangwei", "zw-2026");
		// A stored notification from the current community 10001 alone leaves the dot gone.
		assertEquals(View.GONE, main.findViewById(R.id.unread_message).getVisibility());

		NotificationBean other = new NotificationBean();
		other.setCommunityID("10002");
		dao.insertToNotification("20001", Collections.singletonList(other));
		// The notification broadcast makes the main screen recount, and this time it finds the one
		// from community 10002.
		app().sendBroadcast(new Intent("notification"));
		assertTrue(Screens.await(() -> main.findViewById(R.id.unread_message).getVisibility() == View.VISIBLE));
	}

	@Test
	public void portalTopicKeepsTabTitlesAndThemeAndReloadsOnlyANewerPage() throws Exception {
		MainActivity main = signIn("zhangwei", "zw-2026");
		View notify = main.findViewById(R.id.notifyView);
		// Running the page-finished step first means its writeNew URL is already loaded, so the
		// URL that answer() polls later comes from the topic request.
		shadowOf(web(main)).getWebViewClient().onPageFinished(web(main), "file:///index.html");
		assertTrue(Screens.await(() -> String.valueOf(shadowOf(web(main)).getLastLoadedUrl()).startsWith("javascript:web.writeNew(")));
		// A kept version of 5 is newer than the server's 2, so the first request must not reload
		// the page.
		CacheAppData.keepInt(app(), "portalVersion", 5);
		dj(main).requestPortalTopic("{\"callbackId\":\"t1\",\"cache\":false}");
		String data = answer(main, "t1");
		assertTrue(data.startsWith("true,"));
		assertTrue(data.contains("\"topic\":\"工作台\""));
		// The topic from the answer also becomes the title of the tab view with id 10, and the
		// server's theme color tints the top bar.
		assertEquals("工作台", ((TextView) main.findViewById(10).findViewById(R.id.title)).getText().toString());
		assertEquals(0xFF2E7D32, ((ColorDrawable) main.findViewById(R.id.topbarView).getBackground()).getColor());
		// the page kept is not older than the server's: no reload
		assertEquals(View.INVISIBLE, notify.getVisibility());

		// a page newer than the one kept is fetched again
		CacheAppData.keepInt(app(), "portalVersion", 1);
		// With version 1 kept, the server's 2 is newer, so notifyView shows while the page is
		// fetched again and the kept version becomes 2.
		dj(main).requestPortalTopic("{\"callbackId\":\"t2\",\"cache\":true}");
		answer(main, "t2");
		assertEquals(View.VISIBLE, notify.getVisibility());
		assertTrue(Screens.await(() -> CacheAppData.readInt(app(), "portalVersion", 0) == 2));
	}

	@Test
	public void portalGroupsAndFeedsComeFromTheServerOrTheLastCopy() throws Exception {
		MainActivity main = signIn("zhangwei", "zw-2026");
		dj(main).requestPortalGroup("{\"callbackId\":\"g\",\"cache\":false,\"count\":1}");
		String groups = answer(main, "g");
		// count 1 limits the answer to the first group, so the second group's name must be absent.
		assertTrue(groups.contains("\"gName\":\"项目管理交流\",\"logo\":\"40001\",\"memberNum\":2") && !groups.contains("设计小组"));

		dj(main).requestProtalFeed("{\"callbackId\":\"f1\",\"cache\":false,\"tagID\":\"m2\",\"count\":5}");
		String feeds = answer(main, "f1");
		// newest first
		assertTrue(feeds.matches(".*\"personName\":\"王强\".*\"content\":\"本周例会改到周四下午三点.*\"personName\":\"李娜\".*"));
		StandInServer.Request served = server.lastRequest;
		dj(main).requestProtalFeed("{\"callbackId\":\"f2\",\"cache\":true,\"tagID\":\"m2\",\"count\":5}");
		String cached = answer(main, "f2");
		// The answers are compared from the data key onwards. assertSame on the unchanged
		// lastRequest object shows that the cached call made no server request.
		assertEquals(feeds.substring(feeds.indexOf("\"data\"")), cached.substring(cached.indexOf("\"data\"")));
		assertSame(served, server.lastRequest);
	}

	@Test
	public void touchingAnAppOpensItByItsCode() throws Exception {
		MainActivity main = signIn("zhangwei", "zw-2026");
		// Each menu code leads somewhere different: m1 to a portal web page, m5 to a theme form
		// page, m3 to a dial intent, m4 to the sign-on page and m2 to its preset's ThemeActivity.
		dj(main).touchPortalTopic("{\"tagID\":\"m1\"}");
		Intent web = Screens.awaitStarted(main);
		assertEquals(PullWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Constants.WEB_PORTAL, web.getIntExtra("category", -1));
		assertTrue(web.getStringExtra("web_url").endsWith("/web/site"));
		assertEquals("公司官网", web.getStringExtra("title"));

		dj(main).touchPortalTopic("{\"tagID\":\"m5\"}");
		assertEquals(Constants.WEB_THEME_FORM, Screens.awaitStarted(main).getIntExtra("category", -1));

		dj(main).touchPortalTopic("{\"tagID\":\"m3\"}");
		Intent dial = Screens.awaitStarted(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());

		dj(main).touchPortalTopic("{\"tagID\":\"m4\"}");
		assertTrue(Screens.awaitStarted(main).getStringExtra("web_url").endsWith("/web/signon"));

		dj(main).touchPortalTopic("{\"tagID\":\"m2\"}");
		Intent theme = Screens.awaitStarted(main);
		assertEquals(ThemeActivity.class.getName(), theme.getComponent().getClassName());
		assertEquals("会议纪要", ((PresetMenu) theme.getSerializableExtra("presetMenu")).getmName());
	}

	@Test
	public void createFeedOpensTheComposerWithTheAppsPresetAndGetPicAnswersAFile() throws Exception {
		MainActivity main = signIn("zhangwei", "zw-2026");
		dj(main).createFeed("{\"tagID\":\"m2\"}");
		Intent compose = Screens.awaitStarted(main);
		assertEquals(NewActivity.class.getName(), compose.getComponent().getClassName());
		// The composer receives the preset of app m2, whose id is p03.
		assertEquals("p03", ((TopicPreset) compose.getSerializableExtra("topicPreset")).gettID());

		dj(main).getPic("{\"callbackId\":\"p1\",\"picID\":\"template_cover_2\"}");
		// The pattern accepts either key order, since a JSON object does not fix one, and it
		// requires a file URL.
		assertTrue(answer(main, "p1").matches("true,\\{\"picID\":\"template_cover_2\",\"url\":\"file://.*2.*\"\\}\\)|true,\\{\"url\":\"file://.*\",\"picID\":\"template_cover_2\"\\}\\)"));
		dj(main).getPic("{\"callbackId\":\"p2\",\"picID\":\"\"}");
		assertTrue(answer(main, "p2").startsWith("false,"));
	}

	/** Picks the community at the position from the home tab's switch, and waits for the main screen's reload */
	private static void switchTo(MainActivity main, int position, String menu) throws Exception {
		main.findViewById(R.id.button_menu).performClick();
		// button_menu opens MCommunityActivity for a result, so the intent is read from the
		// for-result queue rather than from the started queue.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MCommunityActivity.class.getName(), pick.getComponent().getClassName());

		Activity communities = Screens.start(pick);
		ListView list = (ListView) communities.findViewById(R.id.community_lv);
		assertTrue(Screens.await(() -> list.getAdapter().getCount() == 2));
		// With two communities, the row not picked, 1 - position, is the current one and is marked
		// （当前）.
		assertTrue(list.getAdapter().getItem(1 - position).toString().endsWith("（当前）"));
		shadowOf(list).performItemClick(position);
		assertEquals(MCommunityActivity.RESULT_SWITCH, shadowOf(communities).getResultCode());

		// Robolectric does not return results by itself, so the switch result is handed to the
		// main screen. The wait tolerates a null web view while the screen rebuilds.
		shadowOf(main).receiveResult(pick, MCommunityActivity.RESULT_SWITCH, null);
		assertTrue(Screens.await(() -> {
			WebView web = web(main);
			return web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null
					&& shadowOf(web).getLastLoadDataWithBaseURL().data.contains(menu);
		}));
	}

	/** Opens the message tab and waits until its feeds hold the content; their contents */
	private static List<String> feeds(MainActivity main, String content) throws Exception {
		// The view with id 2 is clicked and the looper is idled, so the message tab's list exists
		// before it is looked up.
		main.findViewById(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.timeline_lv);
		List<String> contents = new ArrayList<String>();
		assertTrue(Screens.await(() -> {
			// The list is read afresh on every poll, since rows may still be loading.
			contents.clear();
			for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
				contents.add(((MViewFeed) list.getItemAtPosition(i)).getFeed().getContent());
			}
			return contents.contains(content);
		}));
		return contents;
	}

	@Test
	public void switchingCommunityReloadsTheMainScreenAndItsTabsOnIt() throws Exception {
		MainActivity main = signIn("lina", "ln-2026");
		// Position 1 is the second community, so afterwards the cached community id must be 10002.
		switchTo(main, 1, "读书笔记");
		assertEquals("10002", CacheUserData.readCommunityID(app()));

		main.findViewById(3).performClick();
		assertTrue(Screens.await(() -> "城南读书会".equals(((TextView) main.findViewById(R.id.person_community)).getText().toString())));
		main.findViewById(5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView people = (ListView) main.findViewById(R.id.contact_lv);
		assertTrue(Screens.await(() -> people.getAdapter().getCount() == 1));
		assertEquals("李娜", ((MContactPerson) people.getItemAtPosition(0)).getpName());

		// A composer started directly with NEW_FROM_NO posts to the current community, here 10002.
		Activity composer = Screens.start(new Intent(app(), NewActivity.class).putExtra("from", Constants.NEW_FROM_NO));
		send(composer, "本月共读《城南旧事》");
		assertEquals(Arrays.asList("本月共读《城南旧事》"), feeds(main, "本月共读《城南旧事》"));

		switchTo(main, 0, "会议纪要");
		// Back on the first community, its own feeds load, and the feed sent in community 10002
		// must not be among them.
		assertFalse(feeds(main, "周六的加班安排取消了。").contains("本月共读《城南旧事》"));
	}

	@Test
	public void trialModeRefusesScanAndSwitchOpensTheTemplates() throws Exception {
		MainActivity main = signIn("lina", "ln-2026");
		// Trial state is set after sign-in, so the screen that is already shown has to check it
		// when the button is clicked.
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateExp);
		main.findViewById(R.id.scan).performClick();
		TextView hint = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.Tvtoast_message);
		assertEquals(app().getString(R.string.prompt_nologin), hint.getText().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.button_menu).performClick();
		Intent templates = shadowOf(main).getNextStartedActivity();
		assertEquals(17, templates.getIntExtra("category", -1));
	}

	/** A camera preview frame (NV21, 640x480 as the camera reports) showing the QR code of the text */
	private static byte[] frame(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		// NV21 holds a full luma plane of 640*480 = 307200 bytes followed by interleaved chroma of
		// half that size, 460800 bytes in all.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// Luma 0xFF makes the frame white and chroma 0x80 leaves it without color; the code's
		// modules then set luma to 0, which is black.
		Arrays.fill(nv21, (byte) 0xFF);
		Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 0x80);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 400; x++) {
				if (code.get(x, y)) {
					// The 400 by 400 code sits centered in the 640 by 480 frame, at offsets
					// (640-400)/2 = 120 and (480-400)/2 = 40.
					nv21[(y + 40) * 640 + x + 120] = 0;
				}
			}
		}
		return nv21;
	}

	private Intent scan(MainActivity main, String text) throws Exception {
		main.findViewById(R.id.scan).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(QrcodeScanActivity.class.getName(), intent.getComponent().getClassName());
		Activity scanner = Screens.start(intent);
		// The scanner's camera is read by reflection from its field named camera, so the test can
		// feed it preview frames.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		// A blank frame must decode to nothing and start nothing, before the frame holding the
		// code finishes the scanner.
		shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		assertNull(shadowOf(scanner).getNextStartedActivity());
		shadowOf(camera).invokePreviewCallback(frame(text));
		assertTrue(scanner.isFinishing());
		return shadowOf(scanner).getNextStartedActivity();
	}

	@Test
	public void scannedCodesOpenWhatTheyName() throws Exception {
		MainActivity main = signIn("zhangwei", "zw-2026");
		String host = Configuration.getWebHost(app());
		Intent portal = scan(main, host + "/m/p.action?cID=10001");
		assertEquals(PullWebActivity.class.getName(), portal.getComponent().getClassName());
		assertEquals(Constants.WEB_PORTAL, portal.getIntExtra("category", -1));

		Intent group = scan(main, host + "/m/goToGroupCodeRegister.action?cID=10001&gID=g2");
		assertEquals(QrcodeResultActivity.class.getName(), group.getComponent().getClassName());
		// A group code URL hands its gID value to QrcodeResultActivity as joinGroupID.
		assertEquals("g2", group.getStringExtra("joinGroupID"));

		Intent other = scan(main, "http://example.org/m/p.action?cID=10001");
		assertEquals(PullWebActivity.class.getName(), other.getComponent().getClassName());
		// Getting the default -1 means no category extra was set: a URL on another host opens as a
		// plain web page, even with the same path.
		assertEquals(-1, other.getIntExtra("category", -1));
		assertEquals("http://example.org/m/p.action?cID=10001", other.getStringExtra("web_url"));
	}
}
