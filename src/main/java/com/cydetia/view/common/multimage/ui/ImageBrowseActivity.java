/*
 * Full-screen pager over a list of local image paths, where each page can be marked selected or
 * not. The done button stores the selection through Util.setSelectedImages and returns RESULT_OK,
 * while back closes without storing it. refresh keeps the page counter, the done count and the
 * check button in step after each page change or toggle.
 */
package com.cydetia.view.common.multimage.ui;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.view.R;
import com.cydetia.view.common.multimage.util.Util;
import com.cydetia.view.main.base.BaseTopActivity;

import java.util.ArrayList;

/**
 * 浏览已选图片：左右翻看，可取消或重新选中；完成时把仍选中的图片交给 Util.getSelectedImages
 */
public class ImageBrowseActivity extends BaseTopActivity implements ViewPager.OnPageChangeListener {

	private ViewPager browse_vp;
	private TextView browse_check;
	private ArrayList<String> images;
	private ArrayList<String> selected;
	private int allImageCount;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_image_browse);
		// A missing list becomes empty, so the adapter and the empty checks below never meet null.
		images = getIntent().getStringArrayListExtra("extra_images");
		if (images == null) {
			images = new ArrayList<String>();
		}
		ArrayList<String> extraSelected = getIntent().getStringArrayListExtra("extra_selected_images");
		// 另建一份：打开方可能把同一个列表同时作为 extra_images 传入
		selected = extraSelected == null ? new ArrayList<String>() : new ArrayList<String>(extraSelected);
		// Without the allImageCount extra, the limit shown in the done counter is the number of
		// images shown.
		allImageCount = getIntent().getIntExtra("allImageCount", images.size());
		setCanLog(false);
	}

	@Override
	protected void findView() {
		browse_vp = (ViewPager) findViewById(R.id.browse_vp);
		browse_check = (TextView) findViewById(R.id.browse_check);
		topbarView.setLeftImage(R.drawable.button_back);
		browse_vp.setAdapter(new BrowseAdapter());
		int index = getIntent().getIntExtra("extra_index", 0);
		// An out-of-range start index is ignored and the pager stays on page 0.
		if (index >= 0 && index < images.size()) {
			browse_vp.setCurrentItem(index);
		}
		// Called after the adapter and start page are set, so the first title and check state
		// match the page shown.
		refresh();
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		browse_check.setOnClickListener(this);
		browse_vp.setOnPageChangeListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.browse_check:
			// With no images, getCurrentItem would index an empty list, so the toggle is skipped.
			if (images.isEmpty()) {
				break;
			}
			String path = images.get(browse_vp.getCurrentItem());
			// Toggles by path equality, so the same path shown on two pages shares one selection
			// state.
			if (selected.contains(path)) {
				selected.remove(path);
			} else {
				selected.add(path);
			}
			refresh();
			break;
		case R.id.topbar_right:
			Util.setSelectedImages(mContext, selected);
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private void refresh() {
		int current = browse_vp.getCurrentItem();
		// Example: page index 2 of 10 images shows "3/10"; with no images the title is blank.
		topbarView.setTitle(images.isEmpty() ? "" : (current + 1) + "/" + images.size());
		topbarView.setRightTV("完成(" + selected.size() + "/" + allImageCount + ")");
		// The isEmpty check guards images.get(current) when there are no pages.
		boolean isSelected = !images.isEmpty() && selected.contains(images.get(current));
		browse_check.setText(isSelected ? "✓ 已选中" : "○ 未选中");
		browse_check.setBackgroundColor(isSelected ? 0xFF00ACE6 : 0xFF7B7C80);
	}

	@Override
	public void onPageSelected(int position) {
		refresh();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public String getPageID() {
		return "ImageBrowse";
	}

	private class BrowseAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so matching by identity is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageLoader.displayImage("file://" + images.get(position), imageView, defaultOptions);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
