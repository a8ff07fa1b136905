/*
 * Checks three feed lists against the server: the home timeline on the main screen's tab, a topic
 * list and the preset list, including paging, opening a feed, writing in a preset and dropping a
 * deleted feed. It also holds the helpers that FeedDetailTest and PictureTest import. rows and
 * feedAt skip header views so that row 0 is the first feed, footer reads the list's last position
 * as the load-more view, and loadMoreAfterAFailure cuts and restores the network around two taps
 * on it. Each test signs in, starts a screen, waits for rows and then drives the footer, an item
 * click or a broadcast.
 */
package com.cydetia.view.feed;

import static com.cydetia.view.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.ThemeActivity;
import com.cydetia.view.app.ui.TopicActivity;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.ui.FeedDetailActivity;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedListTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Rows of the list, headers and footers not counted */
	static int rows(ListView list) {
		// getCount includes headers and footers: one header, 20 feeds and one footer give 22,
		// returned as 20.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static MFeed feedAt(ListView list, int row) {
		// List items are MViewFeed wrappers; getFeed unwraps the model.
		return ((MViewFeed) list.getItemAtPosition(list.getHeaderViewsCount() + row)).getFeed();
	}

	@Test
	public void messageTabListsTheHomeTimelineLoadsMoreUpToTheLastPageAndOpensAFeed() throws Exception {
		signIn("lina", "ln-2026");
		MainActivity main = (MainActivity) Screens.follow(new Intent(app(), MainActivity.class));
		main.switchFragment(2, false);
		// The tab's fragment is not attached at once, so timeline_lv is awaited before it is
		// looked up.
		assertTrue(Screens.await(() -> main.findViewById(R.id.timeline_lv) != null));
		ListView list = (ListView) main.findViewById(R.id.timeline_lv);
		assertTrue(Screens.await(() -> rows(list) > 0));
		assertEquals(20, rows(list));
		// the newest first
		assertTrue(feedAt(list, 0).getCreateTime() >= feedAt(list, 19).getCreateTime());
		TextView footer = footer(list);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		assertTrue(Screens.await(() -> rows(list) > 20));
		// One more page brings all the remaining feeds, so the footer hides again.
		assertEquals(View.GONE, footer.getVisibility());

		// Clicking position getHeaderViewsCount opens the first feed, which reaches the detail
		// screen as an MViewFeed under "mFeed" rather than as a bare feed ID.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(feedAt(list, 0).getFeedID(), ((MViewFeed) detail.getSerializableExtra("mFeed")).getFeed().getFeedID());
	}

	@Test
	public void topicListShowsTheFeedsOfTheTopic() throws Exception {
		signIn("wangqiang", "wq-2026");
		Activity topic = Screens.start(new Intent(app(), TopicActivity.class).putExtra("topicID", "t1")
				.putExtra("topicTitle", "#设计评审#"));
		ListView list = (ListView) topic.findViewById(R.id.topic_lv);
		assertTrue(Screens.await(() -> rows(list) > 0));
		boolean found = false;
		// Every row must mention the topic tag, and feed 60004 must be among the rows.
		for (int i = 0; i < rows(list); i++) {
			assertTrue(feedAt(list, i).getContent().contains("#设计评审#"));
			found |= "60004".equals(feedAt(list, i).getFeedID());
		}
		assertTrue(found);
	}

	@Test
	public void presetListWithoutAPresetListsAllFeedsAndAsksAgainForAPageThatFailed() throws Exception {
		signIn("lina", "ln-2026");
		Activity theme = Screens.start(new Intent(app(), ThemeActivity.class));
		ListView list = (ListView) theme.findViewById(R.id.timeline_lv);
		assertTrue(Screens.await(() -> rows(list) == 20));
		loadMoreAfterAFailure(list);
		assertTrue(Screens.await(() -> rows(list) > 20));
	}

	/** The "load more" footer, shown while pages remain */
	static TextView footer(ListView list) {
		// A list with footers hands back the footer view itself for its last position, so this is
		// the view on screen, and its first child is the tappable text.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Taps "load more" while the network is down, then again once it is back */
	static void loadMoreAfterAFailure(ListView list) throws Exception {
		// Keeps the active NetworkInfo before clearing it, so the second tap runs with the same
		// network as before the failure.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		footer(list).performClick();
		// The first tap must fail with the network-down toast. Callers then await the extra rows
		// from the second tap.
		assertTrue(Screens.await(() -> "网络中断,请检查你的网络".equals(Screens.lastToast())));
		shadowOf(cm).setActiveNetworkInfo(network);
		footer(list).performClick();
	}

	@Test
	public void presetListShowsItsFeedsWritesInThePresetAndDropsADeletedFeed() throws Exception {
		signIn("lina", "ln-2026");
		// the home tab's preset menu, as the server sends it
		PresetMenu preset = JSONUtil.parseJSON("{\"mID\":\"m2\",\"mName\":\"会议纪要\",\"code\":\"notice\","
				+ "\"topicPreset\":{\"tID\":\"p03\",\"tName\":\"会议纪要\",\"tag\":\"会议纪要\"}}", PresetMenu.class);
		// The preset's tag selects two feeds, shown newest first.
		Activity theme = Screens.start(new Intent(app(), ThemeActivity.class).putExtra("presetMenu", preset));
		ListView list = (ListView) theme.findViewById(R.id.timeline_lv);
		assertTrue(Screens.await(() -> rows(list) == 2));
		assertEquals("60003", feedAt(list, 0).getFeedID());
		assertEquals("60001", feedAt(list, 1).getFeedID());

		// topbar_right starts NewActivity marked NEW_FROM_PRESET.
		theme.findViewById(R.id.topbar_right).performClick();
		Intent write = shadowOf(theme).getNextStartedActivity();
		assertEquals(NewActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(Constants.NEW_FROM_PRESET, write.getIntExtra("from", 0));

		// FeedDetailActivity's broadcast on leaving after a delete
		MFeed deleted = feedAt(list, 0);
		// The type list is an ArrayList so that it can travel as a serializable extra; the list
		// drops the row whose feed matches.
		app().sendBroadcast(new Intent("feed").putExtra("feed", deleted)
				.putExtra("type", new ArrayList<String>(Arrays.asList("feed_delete"))));
		assertTrue(Screens.await(() -> rows(list) == 1));
		assertEquals("60001", feedAt(list, 0).getFeedID());
	}
}
