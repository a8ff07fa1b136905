/*
 * Checks the push path from message to screen. A test broadcasts the push service's MESSAGE action
 * with a JSON payload and idles the looper so the app's receiver runs. It then inspects the posted
 * notifications, the launcher badge broadcast and where SplashActivity routes a tap. A cached
 * token is enough for delivery, while the first test signs in fully to see the device bound and
 * registered.
 */
package com.cydetia.view.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.context.GlobalApplication;
import com.cydetia.view.feed.ui.FeedDetailActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.ui.NotificationActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * sID and pID come back as the tapped feed's feedID and publishPersonID, that is 60001 and
	 * 20002.
	 */
	private static final String FEED_MESSAGE = "{\"sID\":\"60001\",\"cID\":\"10001\",\"cName\":\"示例科技\",\"sType\":\"1\",\"pID\":\"20002\","
			+ "\"title\":\"李娜 @了你\",\"description\":\"下午三点评审设计稿\",\"context\":\"@张伟 下午三点评审设计稿\"}";

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void deliver(String message) {
		// setPackage limits the broadcast to this app's receivers, and the idle lets the receiver
		// run before the caller checks.
		app().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app().getPackageName())
				.putExtra("message_string", message));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Notification> shown() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void signingInBindsAndRegistersTheDeviceOnce() throws Exception {
		StandInServer server = StandInServer.start();
		Screens.signIn("wangqiang", "wq-2026");
		// Sign-in must end with the PUSH_CREATE flag set and a push user id cached.
		assertTrue(Screens.await(() -> DJCacheUtil.readBoolean(app(), "PUSH_CREATE", false)));
		assertNotNull(PushCacheManager.getInstance(app()).getBDUserID());

		// a later bind of the same sign-in sends nothing
		server.lastRequest = null;
		// Binding again is triggered directly; since lastRequest was cleared, any request it
		// caused would show up there.
		PushManager.startWork(app(), PushConstants.LOGIN_TYPE_API_KEY, "standin");
		// Twenty rounds of idling and 50 ms sleeps give about one second for a background request
		// to arrive.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNull(server.lastRequest);
	}

	@Test
	public void messageBecomesANotificationThatOpensTheFeedThroughSplash() throws Exception {
		// signed in, no screen in front
		CacheUserData.keepToken(app(), "t");
		deliver(FEED_MESSAGE);
		assertEquals(1, shown().size());
		Notification notification = shown().get(0);
		assertEquals("李娜 @了你", notification.extras.getString(Notification.EXTRA_TITLE));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(Constants.APPFROM_NOTIFICATION, tap.getIntExtra("appfrom", 0));
		// launcher badge
		Intent badge = shadowOf((Application) app()).getBroadcastIntents().stream()
				.filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((a, b) -> b).get();
		// The badge intent is the last BADGE_COUNT_UPDATE broadcast, which reduce picks out; get
		// throws if none was sent.
		assertTrue(badge.getIntExtra("badge_count", 0) >= 1);

		// Building the splash from the saved tap intent replays the notification tap and sets
		// appfrom on the application.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
		assertEquals(Constants.APPFROM_NOTIFICATION, ((GlobalApplication) app()).getAppfrom());
		// the feed over the main screen (the most recent start first)
		Intent feed = shadowOf(splash).getNextStartedActivity();
		// The latest start is read first, so the feed screen comes out before MainActivity, which
		// splash started earlier.
		assertEquals(FeedDetailActivity.class.getName(), feed.getComponent().getClassName());
		assertEquals("60001", feed.getStringExtra("feedID"));
		assertEquals("20002", feed.getStringExtra("publishPersonID"));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// the feed's screen offers a close icon, which ends the push visit
		Screens.signIn("zhangwei", "zw-2026");
		Activity detail = Screens.start(feed);
		ImageView close = (ImageView) detail.findViewById(R.id.topbar_left);
		assertEquals(R.drawable.button_close, shadowOf(close.getDrawable()).getCreatedFromResId());
		close.performClick();
		assertTrue(detail.isFinishing());
		// Tapping close both finishes the feed screen and resets appfrom to desktop.
		assertEquals(Constants.APPFROM_DESKTOP, ((GlobalApplication) app()).getAppfrom());
	}

	@Test
	public void messageWithoutAFeedOpensTheNotificationCentre() throws Exception {
		CacheUserData.keepToken(app(), "t");
		// This message has no sID and an sType of 3, so with no feed to open the tap goes to the
		// notification centre.
		deliver("{\"cID\":\"10001\",\"sType\":\"3\",\"title\":\"邀请\",\"description\":\"李娜 邀请 赵敏 加入\"}");
		Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
		Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
		assertEquals(NotificationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageWhileAScreenIsInFrontIsNotShown() throws Exception {
		// A resumed login screen counts as a screen in front, so the same message posts no
		// notification.
		Robolectric.buildActivity(LoginActivity.class).setup();
		deliver(FEED_MESSAGE);
		assertTrue(shown().isEmpty());
	}
}
