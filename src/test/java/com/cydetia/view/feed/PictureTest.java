/*
 * Taps a picture in a feed detail header and follows the image viewer it starts. The tests check
 * that the viewer receives the whole picture list at the tapped index, that it downloads and saves
 * the picture, and that its open button leads through ImageMenuActivity to PullWebActivity with
 * the same address. Native graphics mode lets Robolectric decode real bitmaps. cached builds the
 * same download URL the app uses and looks it up in the Universal Image Loader disk cache.
 */
package com.cydetia.view.feed;

import static com.cydetia.view.feed.FeedListTest.app;
import static com.cydetia.view.feed.FeedListTest.rows;
import static com.cydetia.view.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.common.ui.ImageMenuActivity;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.feed.ui.FeedDetailActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/** Taps the picture in the feed's header and returns the viewer's intent */
	private static Intent tapPicture(String feedID, int picture) throws Exception {
		Activity detail = Screens.start(new Intent(app(), FeedDetailActivity.class).putExtra("feedID", feedID));
		ListView list = (ListView) detail.findViewById(R.id.mulistview);
		// Waits until feed_pics exists and holds at least one row of pictures; picture indexes a
		// picture within that first row.
		assertTrue(Screens.await(() -> detail.findViewById(R.id.feed_pics) != null && rows(list) >= 0
				&& ((ViewGroup) detail.findViewById(R.id.feed_pics)).getChildCount() > 0));
		ViewGroup row = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.feed_pics)).getChildAt(0);
		row.getChildAt(picture).findViewById(R.id.picture).performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	private static boolean cached(String fileID, int size) {
		// The size is part of the URL, so each size of one picture is cached under its own key.
		String url = UrlUtil.getPictureDownloadUrl(app(), CacheUserData.readToken(app()), "10001", fileID, size);
		return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
	}

	@Test
	public void aPictureListArrivesWholeInTheViewer() throws Exception {
		signIn("lina", "ln-2026");
		Intent viewer = tapPicture("60001", 1);
		Activity image = Screens.start(viewer);
		ViewPager pager = (ViewPager) image.findViewById(R.id.mViewPager);
		// Tapping the second of two pictures gives the viewer both, current index 1, and the label
		// shows the index from 1, as in "2/2".
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", ((TextView) image.findViewById(R.id.image_num)).getText().toString());
	}

	@Test
	public void aPictureSavesAndItsQrCodeOpensItsPage() throws Exception {
		signIn("lina", "ln-2026");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent viewer = tapPicture("60003", 0);
		// tapped before its thumbnail was kept: no size of the picture is in the cache when the viewer
		// opens, and it saves what its download brought
		assertTrue(Screens.await(() -> cached("70003", 1)));
		// Removing exactly the size-1 entry brings back the state the comment above describes.
		ImageLoader.getInstance().getDiskCache().remove(UrlUtil.getPictureDownloadUrl(app(), CacheUserData.readToken(app()), "10001", "70003", 1));
		Activity image = Screens.start(viewer);
		// The viewer downloads a larger size, 2 or 3, for itself.
		assertTrue(Screens.await(() -> cached("70003", 2) || cached("70003", 3)));
		// The old file is deleted so that a leftover cannot pass the length check.
		FileUtil.findOpenFile("二维码.png").delete();
		assertTrue(Screens.await(() -> {
			// Save is tapped again on each poll until the file has content, since the picture may
			// still be loading at the first tap.
			image.findViewById(R.id.button_save).performClick();
			return FileUtil.findOpenFile("二维码.png").length() > 0;
		}));
		image.findViewById(R.id.button_open).performClick();
		Intent menu = Screens.awaitStarted(image);
		assertNotNull(menu);
		assertEquals(ImageMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("http://127.0.0.1/team/home", menu.getStringExtra("url"));

		Activity options = Screens.start(menu);
		options.findViewById(R.id.option_2).performClick();
		// The options screen's result code and intent are passed back to the viewer as if it had
		// returned, and the viewer then starts PullWebActivity.
		shadowOf(image).receiveResult(menu, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
		Intent web = shadowOf(image).getNextStartedActivity();
		assertEquals(PullWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/team/home", web.getStringExtra("web_url"));
	}
}
