/*
 * Checks sign-in routing and the user data CacheUserData keeps, which is the state shared between
 * these tests and the app. The launcher opens login without a stored token and the main screen
 * with a token and a person ID. An "authorized" broadcast of type authorized_invalid signs out, a
 * right password stores the server's user details, and a wrong or empty password keeps the user on
 * login.
 */
package com.cydetia.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void launcherOpensLoginWithoutTokenAndMainWithOne() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		// The launcher activity is resolved from the package's MAIN/LAUNCHER entry rather than
		// named, and the first match is used.
		ResolveInfo launcher = app().getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app(), launcher.activityInfo.name);
		// Robolectric starts each test with fresh application data, so no token is stored yet.
		assertEquals(LoginActivity.class, Screens.follow(launch).getClass());

		// Both the token and the person ID are stored before the second launch.
		CacheUserData.keepToken(app(), "t");
		CacheUserData.keepPersonID(app(), "20001");
		assertEquals(MainActivity.class, Screens.follow(launch).getClass());
	}

	@Test
	public void invalidAuthorizationBroadcastSignsOut() throws Exception {
		CacheUserData.keepToken(app(), "t");
		CacheUserData.keepPersonID(app(), "20001");
		Activity main = Screens.follow(new Intent(app(), MainActivity.class));
		app().sendBroadcast(new Intent("authorized").putExtra("type", "authorized_invalid"));
		// The sign-out starts login, finishes main and clears both the token and the person ID.
		Intent next = Screens.awaitStarted(main);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertNull(CacheUserData.readToken(app()));
		assertNull(CacheUserData.readPersonID(app()));
	}

	private Activity tryLogin(String user, String password) throws Exception {
		// Only fills the fields and taps login without waiting, so callers await the outcome
		// themselves.
		Activity login = Screens.follow(new Intent(app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void rightPasswordOpensMainAndKeepsTheUser() throws Exception {
		Activity login = tryLogin("lina", "ln-2026");
		Intent next = Screens.awaitStarted(login);
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertNotNull(CacheUserData.readToken(app()));
		// The person ID, community ID and display name all come from the server's login reply.
		assertEquals("20002", CacheUserData.readPersonID(app()));
		assertEquals("10001", CacheUserData.readCommunityID(app()));
		assertEquals("李娜", CacheUserData.read(app(), "personName"));
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
		Activity login = tryLogin("lina", "wrong");
		// The toast text is the server's own message. No screen is started and no token is kept.
		assertTrue(Screens.await(() -> "用户名或密码错误".equals(Screens.lastToast())));
		assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
		assertNull(CacheUserData.readToken(app()));
	}

	@Test
	public void emptyFieldIsRefused() throws Exception {
		Activity login = tryLogin("lina", "");
		// Checked at once, without await, because the refusal happens on the click itself, before
		// any request.
		assertEquals(app().getString(R.string.login_empty), Screens.lastToast());
		assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
	}
}
