/*
 * Drives the feed detail screen under Robolectric against the server started by StandInServer,
 * signing in as different users and checking what the screen shows, which long-press menu items it
 * offers, what reaches the server and which "feed" broadcast it sends when left. The helpers work
 * as a chain: open starts the screen by feed ID and waits for an exact comment count, longPress
 * fires the list's long-click listener and returns the newest dialog, and lastFeedIntent scans the
 * application's recorded broadcasts from the end. Several tests first change server data (a
 * favourite by a second user, posted comments, a deletion) and then reopen the screen, so the
 * order of steps inside each test matters. Trial mode is app-wide and is reset after every test.
 */
package com.cydetia.view.feed;

import static com.cydetia.view.feed.FeedListTest.app;
import static com.cydetia.view.feed.FeedListTest.loadMoreAfterAFailure;
import static com.cydetia.view.feed.FeedListTest.rows;
import static com.cydetia.view.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.common.net.impl.RequestPost;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.feed.ui.FeedDetailActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.util.MediaPlayerUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest {

	/**
	 * Started once before any test of the class runs, not once per test.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/**
	 * Trial mode is set through the application context, so resetting it to ExpStateNo after every
	 * test keeps the state set by one test from reaching the next.
	 */
	@After
	public void leaveTrial() {
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateNo);
	}

	/** Opens the detail by feed ID (as a notification does) and waits for its comments */
	private static FeedDetailActivity open(String feedID, int comments) throws Exception {
		// Only the feed ID extra is passed, not a feed object, so the screen has to load the feed
		// itself; await must see exactly the expected number of comment rows, so a wrong count
		// fails the assert.
		FeedDetailActivity detail = (FeedDetailActivity) Screens.start(new Intent(app(), FeedDetailActivity.class).putExtra("feedID", feedID));
		ListView list = (ListView) detail.findViewById(R.id.mulistview);
		assertTrue(Screens.await(() -> rows(list) == comments));
		return detail;
	}

	private static ListView comments(FeedDetailActivity detail) {
		return (ListView) detail.findViewById(R.id.mulistview);
	}

	/** Long-presses the comment row and returns the menu it offers */
	private static AlertDialog longPress(FeedDetailActivity detail, int row) {
		ListView list = comments(detail);
		// Positions handed to the listener include header views: with one header, row 0 becomes
		// position 1. The same value is passed as the id, and the clicked view is null.
		int position = list.getHeaderViewsCount() + row;
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		// Reads whichever AlertDialog Robolectric recorded last, so call this right after the long
		// press, before anything else opens a dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static List<CharSequence> items(AlertDialog dialog) {
		return Arrays.asList(shadowOf(dialog).getItems());
	}

	/** The last "feed" broadcast the detail sent */
	private static Intent lastFeedIntent() {
		// Robolectric records every broadcast sent through the application. Walking backwards
		// finds the newest "feed" intent, and null is returned when none was sent, which makes
		// lastFeedBroadcast throw.
		List<Intent> sent = shadowOf((android.app.Application) app()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("feed".equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	/** The types of the last "feed" broadcast the detail sent */
	@SuppressWarnings("unchecked")
	private static List<String> lastFeedBroadcast() {
		// The "type" extra is a serializable list of change kinds such as "feed_favorite" or
		// "comment_delete". The tests check membership only, not order.
		return (List<String>) lastFeedIntent().getSerializableExtra("type");
	}

	/** The text of the last image toast (ToastUtil.showHintToast) */
	private static String lastImageToast() {
		// These toasts carry their own layout, so the message is read from its Tvtoast_message
		// view rather than from the toast's plain text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.Tvtoast_message)).getText().toString();
	}

	@Test
	public void detailShowsTheFeedAndItsComments() throws Exception {
		signIn("lina", "ln-2026");
		FeedDetailActivity detail = open("60002", 1);
		assertEquals("项目二期的语音说明，大家听一下。", ((TextView) detail.findViewById(R.id.feed_content)).getText().toString());
		assertEquals("评论 1", ((TextView) detail.findViewById(R.id.feed_comment_num)).getText().toString());
		// getChildAt counts laid-out children from the top. Index getHeaderViewsCount is therefore
		// the first comment only while the list is scrolled to the top, as it is right after
		// opening.
		assertEquals("听到了，没问题。", ((TextView) comments(detail).getChildAt(comments(detail).getHeaderViewsCount())
				.findViewById(R.id.comment_message)).getText().toString());
	}

	@Test
	public void deleteIsOfferedOnlyToTheCommentOrFeedAuthor() throws Exception {
		// The same comment offers only copy to a user who wrote neither it nor the feed, and copy
		// plus delete to the second user. open is called again after each sign-in so the menu
		// reflects the user now signed in.
		signIn("wangqiang", "wq-2026");
		assertEquals(Arrays.asList("复制"), items(longPress(open("60002", 1), 0)));
		signIn("zhangwei", "zw-2026");
		assertEquals(Arrays.asList("复制", "删除"), items(longPress(open("60002", 1), 0)));
	}

	/** Collects or uncollects the feed at the server as another person, while the signed-in one keeps the app */
	private static void favourite(String user, String password, String feedID, int url) throws Exception {
		// Keeps the signed-in token, logs in as another user so the request carries that user's
		// token, then restores the first token. url is a string resource id naming the request,
		// favorite_create or favorite_cancel.
		String token = CacheUserData.readToken(app());
		ProviderFactory.getLoginProvider(app()).login(user, password);
		RequestVo vo = new RequestVo();
		vo.context = app();
		vo.requestUrl = url;
		vo.requestDataMap = new HashMap<String, Object>();
		vo.requestDataMap.put("access_token", CacheUserData.readToken(app()));
		vo.requestDataMap.put("communityID", "10001");
		vo.requestDataMap.put("infoID", feedID);
		vo.requestDataMap.put("type", "1");
		new RequestPost().request(vo);
		// Without this, later requests from the open detail screen would carry the other user's
		// token.
		CacheUserData.keepToken(app(), token);
	}

	@Test
	public void collectingChangesTheServerAndTheBroadcastOnBack() throws Exception {
		signIn("zhangwei", "zw-2026");
		FeedDetailActivity detail = open("60003", 1);
		// Another user collects the feed first, so the count the server reports after the tap is 2
		// and cannot come from the screen alone.
		favourite("lina", "ln-2026", "60003", R.string.favorite_create);
		TextView fav = (TextView) detail.findViewById(R.id.button_fav);
		fav.performClick();
		int orange = app().getResources().getColor(R.color.color_ff8833);
		// After a successful collect the button text turns to color_ff8833; await keeps checking
		// until it does.
		assertTrue(Screens.await(() -> fav.getCurrentTextColor() == orange));

		// unsent text is given up only when confirmed
		((EditText) detail.findViewById(R.id.comment_et)).setText("先不发");
		// With unsent text in the comment box, back opens a confirm dialog instead of finishing,
		// and only its positive button ends the screen.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(detail.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.await(detail::isFinishing));
		assertTrue(lastFeedBroadcast().contains("feed_favorite"));
		// the count is the server's: 李娜 and 张伟
		assertEquals(Integer.valueOf(2), ((MFeed) lastFeedIntent().getSerializableExtra("feed")).getCollectionNum());
		// the server now keeps it collected
		FeedDetailActivity again = open("60003", 1);
		TextView fav2 = (TextView) again.findViewById(R.id.button_fav);
		assertEquals(orange, fav2.getCurrentTextColor());

		// The other user withdraws first, so after this tap the server reports 0 and the button
		// returns to color_666666.
		favourite("lina", "ln-2026", "60003", R.string.favorite_cancel);
		fav2.performClick();
		int grey = app().getResources().getColor(R.color.color_666666);
		assertTrue(Screens.await(() -> fav2.getCurrentTextColor() == grey));
		// Nothing was typed on this screen, so back finishes without a dialog and the broadcast
		// can be read at once.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(lastFeedBroadcast().contains("feed_favorite_cancel"));
		assertEquals(Integer.valueOf(0), ((MFeed) lastFeedIntent().getSerializableExtra("feed")).getCollectionNum());
	}

	@Test
	public void aSentCommentReloadsTheList() throws Exception {
		signIn("lina", "ln-2026");
		FeedDetailActivity detail = open("61002", 0);
		// Send does not post directly. It starts UploadService, which Robolectric only records, so
		// the test builds that service from the recorded intent and runs onStartCommand (flags 0,
		// startId 1) itself before waiting for the list to reload with one row.
		detail.findViewById(R.id.add_comment).performClick();
		((EditText) detail.findViewById(R.id.comment_et)).setText("周五见");
		detail.findViewById(R.id.button_send).performClick();
		Intent upload = shadowOf((android.app.Application) app()).getNextStartedService();
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		assertTrue(Screens.await(() -> rows(comments(detail)) == 1));
		assertEquals("评论 1", ((TextView) detail.findViewById(R.id.feed_comment_num)).getText().toString());
	}

	@Test
	public void authorDeletesOwnCommentAndTheServerDropsIt() throws Exception {
		signIn("wangqiang", "wq-2026");
		FeedDetailActivity detail = open("60001", 2);
		// The test does not fix the order of the two comments, so it compares the first comment's
		// author with the signed-in user's display name to choose the row to delete.
		int row = "王强".equals(((com.cydetia.mobile.esn.model.comment.MComment) comments(detail)
				.getItemAtPosition(comments(detail).getHeaderViewsCount())).getAuthorName()) ? 0 : 1;
		// Item 1 is delete, which exists only in the author's menu; a confirm dialog follows and
		// its positive button sends the delete.
		shadowOf(longPress(detail, row)).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.await(() -> rows(comments(detail)) == 1));
		// Reopening and waiting for exactly one row checks that the server dropped the comment,
		// not only the list on screen.
		open("60001", 1);
	}

	/** Writes a comment on the feed at the server as the signed-in person */
	private static void comment(String feedID, String message) throws Exception {
		// The comment body is nested as commentUpload, then mComment, then objID and message. The
		// request uses the current token, so the signed-in user becomes the author.
		Map<String, Object> comment = new HashMap<String, Object>();
		comment.put("objID", feedID);
		comment.put("message", message);
		RequestVo vo = new RequestVo();
		vo.context = app();
		vo.requestUrl = R.string.comment_create;
		vo.requestDataMap = new HashMap<String, Object>();
		vo.requestDataMap.put("access_token", CacheUserData.readToken(app()));
		vo.requestDataMap.put("communityID", "10001");
		vo.requestDataMap.put("commentUpload", Collections.singletonMap("mComment", comment));
		new RequestPost().request(vo);
	}

	/** Signs in 王强, who writes 21 comments on the feed, and opens it with its first page of 20 */
	private static FeedDetailActivity openWith21Comments(String feedID) throws Exception {
		signIn("wangqiang", "wq-2026");
		// 21 comments are one more than the page of 20 that open waits for, leaving one comment on
		// a second page.
		for (int i = 1; i <= 21; i++) {
			comment(feedID, "第" + i + "条回复");
		}
		return open(feedID, 20);
	}

	@Test
	public void deletingOwnCommentBeyondOnePageLowersTheShownCountByOne() throws Exception {
		FeedDetailActivity detail = openWith21Comments("61010");
		TextView count = (TextView) detail.findViewById(R.id.feed_comment_num);
		// The label shows the server's total of 21 even though only 20 rows are loaded.
		assertEquals("评论 21", count.getText().toString());
		shadowOf(longPress(detail, 0)).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After deleting one comment the list shows 19 rows but the label reads 20: it is lowered
		// from 21 by one, not recounted from the 19 loaded rows.
		assertTrue(Screens.await(() -> rows(comments(detail)) == 19));
		assertEquals("评论 20", count.getText().toString());

		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(lastFeedBroadcast().contains("comment_delete"));
		// The broadcast feed carries the lowered count of 20, and reopening (20 comments now fit
		// on one page) confirms the server agrees.
		assertEquals(Integer.valueOf(20), ((MFeed) lastFeedIntent().getSerializableExtra("feed")).getCommentsNum());
		// the server counts the same
		assertEquals("评论 20", ((TextView) open("61010", 20).findViewById(R.id.feed_comment_num)).getText().toString());
	}

	@Test
	public void aPageOfCommentsThatFailedIsAskedForAgain() throws Exception {
		FeedDetailActivity detail = openWith21Comments("61013");
		// The 21st comment is on the second page. The first tap fails while offline, and reaching
		// 21 rows shows the failed page was requested again rather than the one after it.
		loadMoreAfterAFailure(comments(detail));
		assertTrue(Screens.await(() -> rows(comments(detail)) == 21));
	}

	@Test
	public void trialModeRefusesShareAndDelete() throws Exception {
		signIn("lina", "ln-2026");
		FeedDetailActivity detail = open("60002", 1);
		// Trial mode is switched on after the screen has loaded, so only the share and delete
		// actions are refused.
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateExp);
		detail.findViewById(R.id.topbar_right).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals("体验环境下，\n暂不支持该操作", lastImageToast());

		// Delete is refused with the same toast, and the comment stays.
		shadowOf(longPress(detail, 0)).clickOnItem(1);
		assertEquals("体验环境下，\n暂不支持该操作", lastImageToast());
		assertEquals(1, rows(comments(detail)));
	}

	@Test
	public void authorDeletesTheFeedThroughTheShareScreen() throws Exception {
		signIn("wangqiang", "wq-2026");
		FeedDetailActivity other = open("60005", 0);
		other.findViewById(R.id.topbar_right).performClick();
		// The default of true makes a missing isMe extra fail the check that a non-author gets
		// false.
		assertEquals(false, shadowOf(other).getNextStartedActivity().getBooleanExtra("isMe", true));

		signIn("zhangwei", "zw-2026");
		FeedDetailActivity detail = open("60005", 0);
		detail.findViewById(R.id.topbar_right).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		// Here the default is false, so only an explicit true for the feed's author passes.
		assertTrue(share.getBooleanExtra("isMe", false));
		// The share intent's result is handed back with code 3 and no data. The confirm dialog
		// that follows is accepted, and the screen finishes with a "feed_delete" broadcast.
		shadowOf(detail).receiveResult(share, 3, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.await(detail::isFinishing));
		assertTrue(lastFeedBroadcast().contains("feed_delete"));

		// Opening the deleted feed by ID fails, and the screen shows only the general error toast
		// checked here.
		Screens.start(new Intent(app(), FeedDetailActivity.class).putExtra("feedID", "60005"));
		assertTrue(Screens.await(() -> "网络异常,请稍候再试".equals(Screens.lastToast())));
	}

	@Test
	public void voiceClipDownloadsAndPlays() throws Exception {
		signIn("lina", "ln-2026");
		// Storage must be mounted for FileUtil to give a download path. Deleting the file first
		// forces a real download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtil.findDownloadSound("70011.amr").delete();
		// ShadowMediaPlayer plays only sources registered this way; the file's URI gets a 3000 ms
		// clip.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.fromFile(FileUtil.findDownloadSound("70011.amr"))),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		FeedDetailActivity detail = open("60002", 1);
		detail.findViewById(R.id.feed_voice).performClick();
		assertTrue(Screens.await(() -> MediaPlayerUtil.mMediaPlayer.isPlaying()));
		// The downloaded file must hold more than 6 bytes.
		assertTrue(FileUtil.findDownloadSound("70011.amr").length() > 6);
		// The player is static, so it is stopped to keep later tests from finding it still
		// playing.
		MediaPlayerUtil.stop();
	}
}
