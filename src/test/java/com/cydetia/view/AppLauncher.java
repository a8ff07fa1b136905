/*
 * launch resolves the launcher activity through the package manager and hands it to
 * Screens.follow, which skips screens that start another and finish, stopping at the first screen
 * that stays. show then prints that screen's visible view tree and saves a PNG of it. An optional
 * sign-in repeats the dump for the screen that login opens.
 */
package com.cydetia.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetia.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a host would: the stand-in server, then the manifest's MAIN/LAUNCHER activity, following
 * the activities it starts. Prints what the screen shows and saves target/screen-*.png. With -Duser and
 * -Dpassword it types them into the login screen and taps login.
 * Run: mvn -q test -Dtest=AppLauncher [-Duser=... -Dpassword=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		StandInServer.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first activity the query returns and throws IndexOutOfBoundsException
		// when the manifest declares no launcher entry.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity screen = Screens.follow(main);
		show(screen, "start");

		String user = System.getProperty("user");
		String password = System.getProperty("password");
		// Both properties must be set; with either one missing, the run stops after the first
		// screen.
		if (user != null && password != null) {
			((EditText) screen.findViewById(R.id.username)).setText(user);
			((EditText) screen.findViewById(R.id.password)).setText(password);
			screen.findViewById(R.id.login).performClick();
			// A null here means login opened no screen within the wait, so the last toast is
			// printed to show what the screen reported.
			Intent next = Screens.awaitStarted(screen);
			if (next == null) {
				System.out.println("== still on " + screen.getClass().getSimpleName() + ": " + Screens.lastToast());
			} else {
				show(Screens.follow(next), "signed-in");
			}
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the decor view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/screen-" + name + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + png.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		// Returning early skips the whole subtree of any hidden or gone view, not just the view
		// itself.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f are looked up by entry name; any other id prints without
		// a name.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if (text.isEmpty() && view instanceof TextView && ((TextView) view).getHint() != null) {
			text = "(" + ((TextView) view).getHint() + ")";
		}
		// Views with neither an id nor text are not printed, but their children still are, and the
		// indent grows by one step per level.
		if (id != null || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
