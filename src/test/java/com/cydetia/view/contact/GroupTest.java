/*
 * Robolectric tests of the group screens: they sign in with ContactTest's helpers, open the group
 * list or group search, wait for server data, then click through to a group's page and check its
 * labels. myGroups polls until the list holds a given number of groups, not counting footers, and
 * open starts the GroupActivity that the last click asked for, so a test can act on the page while
 * the list stays open. Joining or quitting on the page must reach the list that is still open, and
 * a newly started list confirms that the server kept the change.
 */
package com.cydetia.view.contact;

import static com.cydetia.view.contact.ContactTest.app;
import static com.cydetia.view.contact.ContactTest.signIn;
import static com.cydetia.view.contact.ContactTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.contact.ui.GroupActivity;
import com.cydetia.view.contact.ui.GroupListActivity;
import com.cydetia.view.contact.ui.GroupSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My groups, the recommended groups, a group's page and group search, against the stand-in server */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before this class's tests, all of which read from or write to the server.
		StandInServer.start();
	}

	private static ListView myGroups(Activity list, int count) throws Exception {
		// Used both for the first load and after an action to wait for the list to update; the
		// assertion fails if the count is never reached.
		ListView groups = (ListView) list.findViewById(R.id.group_lv);
		// the list's adapter counts the load-more footer too
		assertTrue(Screens.await(() -> groups.getAdapter().getCount() - groups.getFooterViewsCount() == count));
		return groups;
	}

	private static String gID(ListView groups, int position) {
		// Positions count only data rows; the footer comes after them.
		return ((MGroup) groups.getItemAtPosition(position)).getgID();
	}

	/** Opens the page that the started intent names, as the system would */
	private static Activity open(Activity from) throws Exception {
		// Fails unless the last started activity is a GroupActivity, then starts that same intent
		// with its extras.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());
		return Screens.start(next);
	}

	@Test
	public void myGroupsAndTheRecommendedPager() throws Exception {
		signIn("lina", "ln-2026");
		Activity list = Screens.start(new Intent(app(), GroupListActivity.class));
		// This account belongs to two groups, listed as 40001 and then 40002.
		ListView groups = myGroups(list, 2);
		assertEquals("40001", gID(groups, 0));
		assertEquals("40002", gID(groups, 1));
		ViewPager pager = (ViewPager) list.findViewById(R.id.recommend_group_vp);
		// The recommendation pager has no adapter until loading ends, so null is checked before
		// the count.
		assertTrue(Screens.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
		assertEquals(View.VISIBLE, list.findViewById(R.id.recommend_rl).getVisibility());

		// Opens the second group; the account is a member, so the page's action offers to quit.
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		Activity page = open(list);
		assertEquals("设计小组", text(page, R.id.group_name));
		assertEquals("退出群组", text(page, R.id.group_action));
	}

	@Test
	public void aGroupJoinedFromItsPageAppearsFirstInMyGroups() throws Exception {
		signIn("wangqiang", "wq-2026");
		Activity list = Screens.start(new Intent(app(), GroupListActivity.class));
		myGroups(list, 2);
		ViewPager pager = (ViewPager) list.findViewById(R.id.recommend_group_vp);
		assertTrue(Screens.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
		// Clicks the first recommended page, which opens that group for an account that has not
		// joined it.
		pager.getChildAt(0).performClick();
		Activity page = open(list);
		assertEquals("项目管理交流", text(page, R.id.group_name));
		// Member count before joining; it must rise by one after the action.
		assertEquals("2 位成员", text(page, R.id.group_members));

		// Joining updates the page's label and member count, and the still-open list grows to
		// three with 40001 first; a freshly started list shows the same order from the server.
		page.findViewById(R.id.group_action).performClick();
		assertTrue(Screens.await(() -> "退出群组".equals(text(page, R.id.group_action))));
		assertEquals("3 位成员", text(page, R.id.group_members));
		ListView groups = myGroups(list, 3);
		assertEquals("40001", gID(groups, 0));
		assertEquals("40001", gID(myGroups(Screens.start(new Intent(app(), GroupListActivity.class)), 3), 0));
	}

	@Test
	public void theGroupBroadcastMovesAQuitGroupOutOfTheList() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity list = Screens.start(new Intent(app(), GroupListActivity.class));
		ListView groups = myGroups(list, 2);
		// The second of this account's groups is 40004, the one that is quit below.
		assertEquals("40004", gID(groups, 1));
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		Activity page = open(list);

		// Quitting from the page removes 40004 from the list that is still open, leaving 40001
		// alone, without the list being reopened and without a confirmation dialog.
		page.findViewById(R.id.group_action).performClick();
		myGroups(list, 1);
		assertEquals("40001", gID(groups, 0));
		// A freshly started list confirms the server dropped the membership.
		myGroups(Screens.start(new Intent(app(), GroupListActivity.class)), 1);
		// and back in
		page.findViewById(R.id.group_action).performClick();
		myGroups(list, 2);
	}

	@Test
	public void groupSearchOpensTheFoundGroup() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity search = Screens.start(new Intent(app(), GroupSearchActivity.class));
		((EditText) search.findViewById(R.id.search_et)).setText("沙龙");
		// The search runs on the button press, not while typing.
		search.findViewById(R.id.search_button).performClick();
		ListView found = (ListView) search.findViewById(R.id.group_lv);
		assertTrue(Screens.await(() -> found.getAdapter().getCount() == 1));
		found.performItemClick(found.getChildAt(0), 0, 0);
		Activity page = open(search);
		assertEquals("技术沙龙", text(page, R.id.group_name));
		// The account has not joined the found group, so the page offers to join it.
		assertEquals("加入群组", text(page, R.id.group_action));
	}
}
