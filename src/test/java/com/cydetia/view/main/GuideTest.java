/*
 * Robolectric tests for the three guide overlays, run at a fixed w360dp xhdpi configuration so
 * that margins computed from the screen width come out as known pixel values. Each test starts an
 * activity with Screens.start, reads RelativeLayout margins in pixels, and ends by tapping the
 * outside view, which must finish the screen.
 */
package com.cydetia.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.main.ui.AppGuideActivity;
import com.cydetia.view.main.ui.GuideActivity;
import com.cydetia.view.main.ui.PlazaGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The guide overlays on a 360dp-wide xhdpi screen (2 px per dp) */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuideTest {

	private static Activity open(Class<?> type, Intent intent) throws Exception {
		return Screens.start(intent.setClass(RuntimeEnvironment.getApplication(), type));
	}

	private static RelativeLayout.LayoutParams params(Activity a, int id) {
		return (RelativeLayout.LayoutParams) a.findViewById(id).getLayoutParams();
	}

	/**
	 * Checks first that the screen is still open, so the later isFinishing result can only come
	 * from the tap and not from startup.
	 */
	private static void tapOutsideCloses(Activity a) {
		assertFalse(a.isFinishing());
		a.findViewById(R.id.outside).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void guideClosesOnTap() throws Exception {
		tapOutsideCloses(open(GuideActivity.class, new Intent()));
	}

	@Test
	public void appGuidePutsHintsOverFirstAndThirdColumnAndClosesOnTap() throws Exception {
		Activity a = open(AppGuideActivity.class, new Intent());
		// four 90dp columns: 90/2 - 17 = 28dp and 90 * 2.5 - 17 = 208dp, 10dp above the bottom
		assertEquals(56, params(a, R.id.img1).leftMargin);
		assertEquals(20, params(a, R.id.img1).bottomMargin);
		assertEquals(416, params(a, R.id.img2).leftMargin);
		tapOutsideCloses(a);
	}

	@Test
	public void plazaGuideShowsCentredHintOnlyForPlazaAndClosesOnTap() throws Exception {
		// Only an intent carrying isPlaza set to true shows img2; the second intent, which has no
		// extra, leaves img2 GONE.
		Activity plaza = open(PlazaGuideActivity.class, new Intent().putExtra("isPlaza", true));
		assertEquals(View.VISIBLE, plaza.findViewById(R.id.img2).getVisibility());
		// half of 360dp less 35dp
		assertEquals(290, params(plaza, R.id.img2).leftMargin);
		tapOutsideCloses(plaza);

		Activity other = open(PlazaGuideActivity.class, new Intent());
		assertEquals(View.GONE, other.findViewById(R.id.img2).getVisibility());
	}
}
