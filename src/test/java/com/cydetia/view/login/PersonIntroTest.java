/*
 * Robolectric tests for the person intro pager. Each test opens PersonIntroActivity through
 * Screens.start and checks two things: that the dot row follows the current page, and that the
 * screen closes when it is swiped past its last page, when its second page is tapped, or when Back
 * is pressed.
 */
package com.cydetia.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.login.ui.PersonIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonIntroTest {

	private static Activity open() throws Exception {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonIntroActivity.class));
	}

	/**
	 * Compares constant states rather than the drawables themselves, because getDrawable hands
	 * back a new Drawable object each time. Copies of one resource share a constant state, so a
	 * match means this dot currently shows dot_focused.
	 */
	private static boolean focused(View dot) {
		return dot.getBackground().getConstantState() == dot.getResources().getDrawable(R.drawable.dot_focused).getConstantState();
	}

	@Test
	public void swipingPastTheSecondPageCloses() throws Exception {
		Activity a = open();
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.dot_ll);
		assertEquals(2, dots.getChildCount());
		assertTrue(focused(dots.getChildAt(0)));

		vp.setCurrentItem(1, true);
		assertFalse(focused(dots.getChildAt(0)));
		assertTrue(focused(dots.getChildAt(1)));
		assertFalse(a.isFinishing());

		// With two dots, only items 0 and 1 are real pages, so asking for item 2 is what makes the
		// activity finish.
		vp.setCurrentItem(2, true);
		assertTrue(a.isFinishing());
	}

	@Test
	public void tappingTheSecondPageOrBackCloses() throws Exception {
		Activity a = open();
		a.findViewById(R.id.tv).performClick();
		assertTrue(a.isFinishing());

		Activity b = open();
		assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(b.isFinishing());
	}
}
