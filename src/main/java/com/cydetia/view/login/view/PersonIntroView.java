/*
 * Shows a swipeable intro of two prebuilt pages followed by one blank page, with a row of dots
 * marking the current page. The dots are built whenever the adapter's data-set-changed
 * notification runs. The registered finish listener is called in two cases: the user taps the `tv`
 * view on the second page, or the user swipes onto the trailing blank page.
 */
package com.cydetia.view.login.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetia.mobile.android.tools.DensityUtil;
import com.cydetia.view.R;

import java.util.ArrayList;
import java.util.List;

public class PersonIntroView extends RelativeLayout {

	private ViewPager vp;
	private IntroPagerAdapter myAdapter;

	private LinearLayout dot_ll;

	/**
	 * Holds the real pages. The adapter keeps this same list, so the page count, the dot count and
	 * the blank-page position are all derived from it.
	 */
	private List<View> views = null;

	private OnFinishListener onFinishListener;

	public PersonIntroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public PersonIntroView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PersonIntroView(Context context) {
		this(context, null, 0);
	}

	/**
	 * Runs from every constructor. The intro pages are inflated first, then the frame layout, then
	 * the adapter is attached.
	 */
	private void init() {

		views = new ArrayList<View>();

		View view01 = View.inflate(getContext(), R.layout.view_person_intro_01, null);
		View view02 = View.inflate(getContext(), R.layout.view_person_intro_02, null);
		// Tapping this view on the second page ends the intro directly, without swiping to the
		// blank page.
		View tv = view02.findViewById(R.id.tv);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onFinishListener != null) {
					onFinishListener.onFinish(PersonIntroView.this);
				}
			}
		});

		views.add(view01);
		views.add(view02);

		// Passing this view as root attaches `view_intro` as its children. It must run before the
		// `findViewById` calls below, which would otherwise find nothing.
		inflate(getContext(), R.layout.view_intro, PersonIntroView.this);

		vp = (ViewPager) findViewById(R.id.vp);
		dot_ll = (LinearLayout) findViewById(R.id.dot_ll);

		myAdapter = new IntroPagerAdapter(views);
		vp.setAdapter(myAdapter);
		// The overridden notify method is the only caller of `initDots`, so this call is what
		// first creates the dots.
		myAdapter.notifyDataSetChanged();
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// The blank page sits at index `views.size()`. With two pages, landing on position
				// 2 finishes the intro and the dots are left as they were.
				if (position == views.size()) {// 滑到最后的空白页时结束引导

					if (onFinishListener != null) {
						onFinishListener.onFinish(PersonIntroView.this);
					}

				} else {
					// Dot index i matches page position i, so only the dot for the selected page
					// gets the focused drawable.
					for (int i = 0; i < dot_ll.getChildCount(); i++) {
						dot_ll.getChildAt(i).setBackgroundResource(position == i ? R.drawable.dot_focused : R.drawable.dot_normal);
					}
				}
			}
		});

	}

	/**
	 * Clearing first keeps repeated notify calls from stacking extra dots. Each dot is 8dp square
	 * with 3dp on each side, so 14dp per dot. The first dot starts focused to match page 0.
	 */
	private void initDots(List<View> pages) {

		dot_ll.removeAllViews();

		for (int i = 0; i < pages.size(); i++) {

			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 8), DensityUtil.dip2px(getContext(), 8));

			params.leftMargin = DensityUtil.dip2px(getContext(), 3);
			params.rightMargin = DensityUtil.dip2px(getContext(), 3);

			if (i == 0) {
				dot.setBackgroundResource(R.drawable.dot_focused);
			} else {
				dot.setBackgroundResource(R.drawable.dot_normal);
			}

			dot_ll.addView(dot, params);
		}

	}

	private class IntroPagerAdapter extends PagerAdapter {

		private List<View> pages;

		public IntroPagerAdapter(List<View> pages) {

			this.pages = pages;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// `instantiateItem` returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public int getCount() {
			// One extra slot for the blank finishing page. Two real pages give a count of 3.
			return pages.size() + 1;
		}

		@Override
		public void finishUpdate(View view) {

		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View view, int position) {

			View v = null;

			// Positions inside the list reuse the prebuilt pages. The extra last position gets a
			// newly created full-size view each time.
			if (position < pages.size()) {
				v = pages.get(position);
			} else {
				v = new View(getContext());
				v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				v.setBackgroundColor(0xffffff);
			}

			((ViewPager) view).addView(v);
			return v;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so nothing is handed back to `restoreState`.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void notifyDataSetChanged() {

			// The base notification runs first, then the dots are rebuilt from the shared page
			// list.
			super.notifyDataSetChanged();

			initDots(views);
		}

	}

	/**
	 * The listener may stay null; both finish paths check for null before calling it.
	 */
	public void setOnClickFinishListener(OnFinishListener onClickFinishListener) {
		onFinishListener = onClickFinishListener;
	}

	public interface OnFinishListener {
		public void onFinish(PersonIntroView v);
	}

}
