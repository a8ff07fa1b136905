/*
 * Lets tests drive screens the way the system would. start builds an activity from an explicit
 * intent through the full Robolectric lifecycle, and follow chains through screens that finish
 * themselves. awaitStarted and await poll by idling the main looper, so callbacks posted from
 * background threads run between checks.
 */
package com.cydetia.view;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydetia.view.login.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Test host helpers: start activities as the system would and wait for the app's background threads.
 */
public class Screens {

	/** Starts the activity of the intent and follows each activity it starts while it finishes itself */
	public static Activity follow(Intent intent) throws Exception {
		Activity activity = start(intent);
		// The loop ends at the first screen that stays open, or at a finishing screen that started
		// nothing.
		while (activity.isFinishing()) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				break;
			}
			activity = start(next);
		}
		return activity;
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		// Needs an explicit component; an intent without one fails here with a
		// NullPointerException.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Idles the main looper until the activity starts another one (or about ten seconds pass) */
	public static Intent awaitStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Each call removes the intent it returns from the shadow's queue, so a later call
			// sees the next start.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		// After 200 polls of 50 ms each with no start, the caller gets null rather than a failure.
		return null;
	}

	/** Idles the main looper until the condition holds (or about ten seconds pass) */
	public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Signs in through the login screen, as a person does, and waits for the screen it opens */
	public static void signIn(String user, String password) throws Exception {
		Activity login = follow(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		assertNotNull(awaitStarted(login));
	}
}
