/*
 * Robolectric tests that sign in through the login provider, then drive the main screen's tabs,
 * the colleague search screen and a person's page, checking what the views show and which
 * activities they start. signIn keeps the returned card with PersonCardKeeper, so every screen
 * opened afterwards acts for that account, and each test signs in before opening anything. Loads
 * from the server are asynchronous, so tab and person open a screen and the tests poll with
 * Screens.await before asserting. A follow change made on a page outlasts that page, so the follow
 * tests reopen the person to read back what the server now returns.
 */
package com.cydetia.view.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.PersonCardKeeper;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.contact.ui.SearchActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.db.AddressDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The contact and me tabs, colleague search and a person's page, against the stand-in server */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test in the class, because every test reaches the server through
		// the providers and request classes.
		StandInServer.start();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Signs in at the server as the login screen does */
	static void signIn(String user, String password) throws Exception {
		// The login result becomes the current person card, which later screens and the AddressDao
		// lookup rely on, so this must run before a screen is opened.
		PersonCardKeeper.keep(app(), ProviderFactory.getLoginProvider(app()).login(user, password));
	}

	static String text(Activity a, int id) {
		// The cast to TextView also covers Buttons, which is how the follow tests read the
		// person_follow label.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String lastImageToast() {
		// Only works for a toast with a custom view that contains Tvtoast_message; for any other
		// latest toast findViewById returns null and the call throws.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.Tvtoast_message)).getText().toString();
	}

	private static Activity tab(int index) throws Exception {
		// Clicks the view found under the given id, then idles the main looper so whatever the
		// click queued has run before the activity is returned.
		Activity main = Screens.follow(new Intent(app(), MainActivity.class));
		main.findViewById(index).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void contactTabListsTheColleaguesKeepsThemAndOpensTheirPage() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity main = tab(5);
		ListView list = (ListView) main.findViewById(R.id.contact_lv);
		// The list fills asynchronously, so its count is polled until three colleagues have
		// arrived for this account.
		assertTrue(Screens.await(() -> list.getAdapter().getCount() == 3));
		AddressDao addressDao = new AddressDao(app());
		// Loading also stored the colleagues in the local database, looked up here by person 20001
		// and community 10001.
		assertEquals(3, addressDao.findAllPersonByUid("20001", "10001").size());
		addressDao.close();

		// The server's order is not relied upon: the row holding person 20002 is searched for
		// among the three.
		int lina = -1;
		for (int i = 0; i < 3; i++) {
			if ("20002".equals(((MContactPerson) list.getItemAtPosition(i)).getpID())) {
				lina = i;
			}
		}
		// The click must start the person page, carrying the row's ID and name as extras.
		list.performItemClick(list.getChildAt(lina), lina, lina);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("20002", next.getStringExtra("personID"));
		assertEquals("李娜", next.getStringExtra("pName"));
	}

	@Test
	public void meTabShowsTheSignedInPersonsCard() throws Exception {
		signIn("lina", "ln-2026");
		Activity main = tab(3);
		// The card arrives asynchronously; once the name shows, the other fields are checked
		// without waiting.
		assertTrue(Screens.await(() -> "李娜".equals(text(main, R.id.person_name))));
		assertEquals("设计师", text(main, R.id.person_position));
		assertEquals("示例科技", text(main, R.id.person_community));
	}

	@Test
	public void searchFindsByInitialsOpensThePersonAndClears() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity search = Screens.start(new Intent(app(), SearchActivity.class));
		EditText term = (EditText) search.findViewById(R.id.search_et);
		ListView list = (ListView) search.findViewById(R.id.search_lv);
		// Two letters find exactly one colleague, matched by the initials of the name.
		term.setText("wq");
		assertTrue(Screens.await(() -> list.getAdapter().getCount() == 1));
		assertEquals("王强", ((MContactPerson) list.getItemAtPosition(0)).getpName());

		// After the first search has loaded, later terms are checked at once: a term with no match
		// shows the noresult view, and a longer spelled term matches one person, 20003.
		term.setText("xy");
		assertEquals(View.VISIBLE, search.findViewById(R.id.noresult).getVisibility());
		term.setText("wang");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("20003", next.getStringExtra("personID"));

		// Clearing empties both the search term and the results list, and back finishes the
		// screen.
		search.findViewById(R.id.clear_input).performClick();
		assertEquals("", term.getText().toString());
		assertEquals(0, list.getAdapter().getCount());
		search.findViewById(R.id.button_back).performClick();
		assertTrue(search.isFinishing());
	}

	private static Activity person(String personID, String pName) throws Exception {
		// Opens the page with the same extras a list click sends, then waits until the name label
		// equals pName, which shows the person has loaded.
		Activity page = Screens.start(new Intent(app(), PersonActivity.class).putExtra("personID", personID).putExtra("pName", pName));
		assertTrue(Screens.await(() -> pName.equals(text(page, R.id.person_name))));
		return page;
	}

	private static void confirm() {
		// Presses the positive button of the most recent dialog, then idles the main looper so the
		// action it queued runs.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void followThenUnfollowChangesWhatTheServerReturns() throws Exception {
		signIn("wangqiang", "wq-2026");
		Activity page = person("20002", "李娜");
		Button follow = (Button) page.findViewById(R.id.person_follow);
		assertEquals("关注", follow.getText().toString());
		// Clicking follow changes the label only after the server answers; a freshly opened page
		// for the same person confirms the server kept the change.
		follow.performClick();
		assertTrue(Screens.await(() -> "取消关注".equals(follow.getText().toString())));
		assertEquals("取消关注", text(person("20002", "李娜"), R.id.person_follow));

		follow.performClick();
		// Unfollowing asks for confirmation first, and nothing changes until the positive button
		// is pressed.
		confirm();
		assertTrue(Screens.await(() -> "关注".equals(follow.getText().toString())));
		assertEquals("关注", text(person("20002", "李娜"), R.id.person_follow));
	}

	@Test
	public void trialModeRefusesUnfollow() throws Exception {
		signIn("lina", "ln-2026");
		// Trial mode is set before the page opens; following still works, but the second click, an
		// unfollow, must be refused.
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateExp);
		Activity page = person("20003", "王强");
		Button follow = (Button) page.findViewById(R.id.person_follow);
		follow.performClick();
		assertTrue(Screens.await(() -> "取消关注".equals(follow.getText().toString())));

		follow.performClick();
		// The refusal is shown as an image toast, and a fresh page shows the server still reports
		// the person as followed.
		assertEquals("体验环境下，\n暂不支持该操作", lastImageToast());
		assertEquals("取消关注", text(person("20003", "王强"), R.id.person_follow));
	}

	@Test
	public void ownPageHasNoFollowButton() throws Exception {
		signIn("lina", "ln-2026");
		// The signed-in account is 20002 here, so its own page hides the follow button as
		// INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, person("20002", "李娜").findViewById(R.id.person_follow).getVisibility());
	}
}
