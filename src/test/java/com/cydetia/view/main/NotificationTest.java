/*
 * End-to-end Robolectric tests of the notification centre, run against StandInServer, which is
 * started once for the whole class. Tests sign in with Screens.signIn, open NotificationActivity
 * and switch categories by clicking tab views. Because loading is asynchronous, they poll the list
 * adapter with Screens.await. Some tests call FeedService and CommentService directly to create
 * notifications. Others check NotificationDao rows, the unread badge in MainActivity, and the
 * appfrom flag that GlobalApplication keeps. The server state and the current sign-in carry over
 * from step to step, so the order of calls inside each test matters.
 */
package com.cydetia.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.context.GlobalApplication;
import com.cydetia.view.feed.provider.CommentService;
import com.cydetia.view.feed.provider.FeedService;
import com.cydetia.view.feed.ui.FeedDetailActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.ui.NotificationActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.model.NotificationBean;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The adapter of the notification list, unwrapped from its header/footer wrapper */
	private static Adapter list(Activity screen) {
		// The cast relies on the ListView's adapter being a HeaderViewListAdapter. Unwrapping it
		// gives counts and positions without any header or footer rows.
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.notification_lv)).getAdapter()).getWrappedAdapter();
	}

	private static String row(Activity screen, int position, int id) {
		// Builds a fresh row with no convert view and no parent, then reads one TextView. The
		// result is what the adapter would render right now, not a recycled row already on screen.
		return ((TextView) list(screen).getView(position, null, null).findViewById(id)).getText().toString();
	}

	/**
	 * Category constants double as child indexes in the notification_top strip, so passing
	 * Constants.NOTIFICATION_ATME clicks the child at that position.
	 */
	private static void tab(Activity screen, int category) {
		((LinearLayout) screen.findViewById(R.id.notification_top)).getChildAt(category).performClick();
	}

	@Test
	public void recentTabShowsWhatHappenedAndClearingEmptiesIt() throws Exception {
		Screens.signIn("zhangwei", "zw-2026");
		Activity screen = Screens.start(new Intent(app(), NotificationActivity.class));
		TextView all = (TextView) screen.findViewById(R.id.allMessageTv);
		// at least a notice, an invitation to handle, an @mention and a comment on a feed of 张伟, newest first
		assertTrue(Screens.await(() -> list(screen).getCount() >= 4));
		// The exact total depends on the server fixtures, so the header is checked against
		// whatever count arrived; for example, 5 rows give 全部（共5条).
		int count = list(screen).getCount();
		assertEquals("全部（共" + count + "条)", all.getText().toString());
		// Rows are newest first. The oldest seeded notice therefore sits at count − 1, and the
		// comment notification just above it at count − 2.
		assertEquals("系统通知", row(screen, count - 1, R.id.notification_title));
		assertEquals("李娜 评论了你", row(screen, count - 2, R.id.notification_title));
		assertEquals("听到了，没问题。", row(screen, count - 2, R.id.notification_content));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_clear).getVisibility());

		screen.findViewById(R.id.button_clear).performClick();
		// The clear button first opens a confirmation dialog; nothing is deleted until the
		// dialog's positive button is clicked.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After clearing, the header drops back to the bare label and the adapter becomes empty. A
		// "notification" broadcast also goes out, and the local rows for user 20001 in community
		// 10001 are removed.
		assertTrue(Screens.await(() -> "全部".equals(all.getText().toString())));
		assertEquals(0, list(screen).getCount());
		assertTrue(shadowOf((android.app.Application) app()).getBroadcastIntents().stream().anyMatch(i -> "notification".equals(i.getAction())));
		assertTrue(new NotificationDao(app()).findAllNotificationByUid("20001", "10001").isEmpty());

		// loading the tab again brings nothing back: this sign-in has fetched those already
		tab(screen, Constants.NOTIFICATION_ATME);
		// Switching to another tab and back forces the recent category to reload instead of
		// reusing the list already shown.
		tab(screen, Constants.NOTIFICATION_RECENT);
		assertTrue(Screens.await(() -> screen.findViewById(R.id.blankTV).isShown()));
		assertEquals(View.GONE, screen.findViewById(R.id.all_message).getVisibility());
		assertEquals(0, list(screen).getCount());
	}

	@Test
	public void atCommentAndSystemTabsListTheirOwnKind() throws Exception {
		Screens.signIn("zhangwei", "zw-2026");
		Activity screen = Screens.start(new Intent(app(), NotificationActivity.class));
		tab(screen, Constants.NOTIFICATION_ATME);
		assertTrue(Screens.await(() -> list(screen).getCount() > 0));
		// The seeded mention is the oldest row, so it is read from the last position. Index 0 may
		// hold a mention posted by another test on the same class-wide server.
		int seeded = list(screen).getCount() - 1;
		assertEquals("李娜 @了你", row(screen, seeded, R.id.notification_title));
		assertEquals("@张伟 例会改到周四，记得带上设计稿", row(screen, seeded, R.id.notification_content));
		// the row opens the feed it is about
		list(screen).getView(seeded, null, null).performClick();
		// The click is checked through the intent it started, which carries the feed id and the
		// publisher id as string extras.
		Intent feed = shadowOf(screen).getNextStartedActivity();
		assertEquals(FeedDetailActivity.class.getName(), feed.getComponent().getClassName());
		assertEquals("60001", feed.getStringExtra("feedID"));
		assertEquals("20002", feed.getStringExtra("publishPersonID"));

		tab(screen, Constants.NOTIFICATION_COMMENT);
		// The title prefix is part of the await condition so the wait ignores rows from the
		// previous tab that may still be in the adapter.
		assertTrue(Screens.await(() -> list(screen).getCount() == 1 && row(screen, 0, R.id.notification_title).startsWith("李娜")));
		assertEquals("李娜 评论了你的动态", row(screen, 0, R.id.notification_title));
		// On the comment tab, the notification_time view holds the quoted original post, not a
		// time.
		assertEquals("原文：项目二期的语音说明，大家听一下。", row(screen, 0, R.id.notification_time));

		tab(screen, Constants.NOTIFICATION_SYSTEM);
		assertTrue(Screens.await(() -> list(screen).getCount() == 1 && "欢迎加入示例科技".equals(row(screen, 0, R.id.notification_content))));
	}

	/** Callback that records a success */
	private static class Sent implements IDataCallback {
		/**
		 * Only onSuccess sets this flag. After a failed call it stays false, Screens.await reports
		 * failure, and the surrounding assertTrue fails.
		 */
		boolean done;

		public void onSuccess(Object data, boolean isCache) {
			done = true;
		}

		public void onRequestError(Object data, boolean showError) {
		}

		public void onNoNetwork(String message, boolean showError) {
		}

		public void onLocaleError(String message, boolean showError) {
		}
	}

	@Test
	public void aNewFeedsMentionAndANewCommentReachTheirPeople() throws Exception {
		// Posts a feed in community 10001 that mentions person 20001. The at map pairs that person
		// id with the display name written in the content.
		Screens.signIn("lina", "ln-2026");
		MFeed feed = new MFeed();
		feed.setContent("@张伟 首页配色请确认");
		HashMap<String, String> at = new HashMap<String, String>();
		at.put("20001", "张伟");
		Sent sent = new Sent();
		new FeedService(app()).insertFeed(CacheUserData.readToken(app()), feed, "10001", at, null, null, null, null, sent);
		assertTrue(Screens.await(() -> sent.done));

		// Signing in as another account changes the token that CacheUserData.readToken returns, so
		// the comment is posted under that account.
		Screens.signIn("wangqiang", "wq-2026");
		MComment comment = new MComment();
		// The comment targets object f0001 with reply type 0. The later check on the first
		// account's comment tab shows that f0001 is that account's feed.
		comment.setObjID("f0001");
		comment.setReplyType(0);
		comment.setMessage("配色不错");
		Sent commented = new Sent();
		new CommentService(app()).insertComment(CacheUserData.readToken(app()), "10001", null, comment, commented);
		assertTrue(Screens.await(() -> commented.done));

		Screens.signIn("lina", "ln-2026");
		Activity author = Screens.start(new Intent(app(), NotificationActivity.class));
		tab(author, Constants.NOTIFICATION_COMMENT);
		// New notifications appear at index 0, because the list is ordered newest first.
		assertTrue(Screens.await(() -> list(author).getCount() > 0 && "配色不错".equals(row(author, 0, R.id.notification_content))));
		assertEquals("王强 评论了你的动态", row(author, 0, R.id.notification_title));

		Screens.signIn("zhangwei", "zw-2026");
		Activity mentioned = Screens.start(new Intent(app(), NotificationActivity.class));
		tab(mentioned, Constants.NOTIFICATION_ATME);
		assertTrue(Screens.await(() -> list(mentioned).getCount() > 0 && "@张伟 首页配色请确认".equals(row(mentioned, 0, R.id.notification_content))));
		assertEquals("李娜 @了你", row(mentioned, 0, R.id.notification_title));
	}

	@Test
	public void adminApprovesAnInvitationAndTheInviterIsTold() throws Exception {
		// a member who is no admin has no invitations to handle
		Screens.signIn("lina", "ln-2026");
		Activity member = Screens.start(new Intent(app(), NotificationActivity.class));
		tab(member, Constants.NOTIFICATION_REQUEST);
		assertTrue(Screens.await(() -> member.findViewById(R.id.blankTV).isShown()));
		assertEquals(0, list(member).getCount());

		Screens.signIn("zhangwei", "zw-2026");
		Activity admin = Screens.start(new Intent(app(), NotificationActivity.class));
		tab(admin, Constants.NOTIFICATION_REQUEST);
		// The server fixtures give the admin exactly one pending invitation.
		assertTrue(Screens.await(() -> list(admin).getCount() == 1));
		ListView lv = (ListView) admin.findViewById(R.id.notification_lv);
		View invite = list(admin).getView(0, null, lv);
		assertEquals("李娜 邀请 赵敏 加入", ((TextView) invite.findViewById(R.id.notification_title)).getText().toString());
		invite.findViewById(R.id.button_approve).performClick();
		// The state text changes, and a row rebuilt afterwards has its approve button hidden. This
		// shows the adapter's data was updated, not just the view that was clicked.
		assertTrue(Screens.await(() -> "已同意".equals(row(admin, 0, R.id.notification_state))));
		assertEquals(View.GONE, list(admin).getView(0, null, lv).findViewById(R.id.button_approve).getVisibility());

		Screens.signIn("lina", "ln-2026");
		Activity inviter = Screens.start(new Intent(app(), NotificationActivity.class));
		tab(inviter, Constants.NOTIFICATION_SYSTEM);
		// The inviter's system tab now has two items, with the approval notice newest at index 0.
		assertTrue(Screens.await(() -> list(inviter).getCount() == 2));
		assertEquals("你邀请的 赵敏 已获准加入示例科技", row(inviter, 0, R.id.notification_content));
	}

	@Test
	public void fromAPushTheCentreOpensOnInvitationsAndCloseResetsTheFlag() throws Exception {
		Screens.signIn("zhangwei", "zw-2026");
		GlobalApplication application = (GlobalApplication) app();
		// The flag must be set before the activity starts, because the screen reads it on opening
		// to select the request tab. Closing through topbar_left then resets it to
		// APPFROM_DESKTOP.
		application.setAppfrom(Constants.APPFROM_NOTIFICATION);
		Activity screen = Screens.start(new Intent(app(), NotificationActivity.class));
		assertTrue(((LinearLayout) screen.findViewById(R.id.notification_top)).getChildAt(Constants.NOTIFICATION_REQUEST).isSelected());
		screen.findViewById(R.id.topbar_left).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Constants.APPFROM_DESKTOP, application.getAppfrom());
	}

	@Test
	public void messageTabBadgeCountsOnlyTheCurrentCommunity() throws Exception {
		Screens.signIn("zhangwei", "zw-2026");
		NotificationDao dao = new NotificationDao(app());
		// Three unread rows for user 20001: two in community 10001 and one in community 10009.
		dao.insertToNotification("20001", Arrays.asList(bean("1", "10001"), bean("2", "10001"), bean("3", "10009")));
		// The badge is checked after a "notification" broadcast, which prompts MainActivity to
		// recount the unread rows.
		MainActivity main = (MainActivity) Screens.follow(new Intent(app(), MainActivity.class));
		app().sendBroadcast(new Intent("notification"));
		// Looks up the view with id 2 inside MainActivity, then its unread_notification badge.
		TextView badge = (TextView) main.findViewById(2).findViewById(R.id.unread_notification);
		// Only the two rows in community 10001 count, so the badge reads 2 rather than 3.
		assertTrue(Screens.await(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE));

		// Clearing community 10001 hides the badge with INVISIBLE, while the row in community
		// 10009 stays unread in the database.
		dao.deleteAllNotification("20001", "10001");
		app().sendBroadcast(new Intent("notification"));
		assertTrue(Screens.await(() -> badge.getVisibility() == View.INVISIBLE));
		assertFalse(dao.findAllNotificationUnreadByUid("20001").isEmpty());
	}

	private static NotificationBean bean(String id, String communityID) {
		NotificationBean bean = new NotificationBean();
		bean.notificationID = id;
		bean.communityID = communityID;
		bean.notificationTime = "2026-12-01 10:00:00";
		return bean;
	}
}
