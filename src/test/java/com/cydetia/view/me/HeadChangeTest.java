/*
 * Robolectric test of the avatar flow in HeadChangeActivity. It signs in and keeps the person
 * card, marks external storage as mounted, then stands in for the gallery and crop activities. It
 * does this by taking the intents they were started with from ShadowActivity, writing the JPEG
 * files they would produce, and returning results through receiveResult. Finally it downloads the
 * avatar URL from StandInServer and checks the size and colour of the image.
 */
package com.cydetia.view.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.base.cache.PersonCardKeeper;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.me.ui.HeadChangeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Changing the avatar: gallery, crop, upload; the server then serves the new avatar */
@RunWith(RobolectricTestRunner.class)
public class HeadChangeTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes a solid red JPEG of the given size, creating parent directories first. The high
	 * quality keeps the colour close to pure red, which the pixel check at the end depends on.
	 */
	private static void writeJpeg(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
	}

	@Test
	public void aPickedAndCroppedPhotoIsUploadedShownAndServed() throws Exception {
		Context app = app();
		// Stores the card returned by login; the HI greeting takes its name from that card.
		PersonCardKeeper.keep(app, ProviderFactory.getLoginProvider(app).login("zhangwei", "zw-2026"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity head = Screens.start(new Intent(app, HeadChangeActivity.class).putExtra("add_community_type", 1));
		assertEquals("HI, 张伟", ((TextView) head.findViewById(R.id.hi_person)).getText().toString());

		// 相册
		head.findViewById(R.id.rl1).performClick();
		// Item 1 of the chooser dialog is the album option, which starts an ACTION_PICK for a
		// result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity shadow = shadowOf(head);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(app.getCacheDir(), "photo.jpg");
		// The source is 300x200, not square, so a square upload shows that the crop step's output
		// is what gets sent.
		writeJpeg(photo, 300, 200);
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// the crop screen writes its 144x144 result where it was asked to
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent names its output file through EXTRA_OUTPUT. The test writes the cropped
		// image there and returns an empty result intent, so the activity has to read the file
		// rather than any returned data.
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writeJpeg(new File(output.getPath()), 144, 144);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

		TextView skip = (TextView) head.findViewById(R.id.skip);
		// Awaited because the upload is asynchronous; the label turning to 进入 is the sign that it
		// has finished.
		assertTrue(Screens.await(() -> "进入".equals(skip.getText().toString())));
		assertTrue(((ImageView) head.findViewById(R.id.person_icon)).getDrawable() instanceof BitmapDrawable);

		String url = UrlUtil.getPersonAvatarUrl(app, CacheUserData.readToken(app), "10001", "20001", "1");
		Bitmap served;
		try (InputStream in = new URL(url).openStream()) {
			served = BitmapFactory.decodeStream(in);
		}
		assertEquals(144, served.getWidth());
		// Samples the centre of the 144x144 image. JPEG compression shifts colours slightly, so
		// the check uses ranges instead of exact red.
		int pixel = served.getPixel(72, 72);
		assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);

		skip.performClick();
		Intent main = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The add_community_type extra given when the screen started is passed on to MainActivity.
		assertEquals(1, main.getIntExtra("add_community_type", -1));
		assertTrue(head.isFinishing());
	}
}
