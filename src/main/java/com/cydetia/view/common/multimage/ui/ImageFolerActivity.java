/*
 * Queries the device's image store for file paths, newest first, keeping only paths whose file
 * still exists. It shows them in a grid of square cells where a tap toggles selection. The cap,
 * maxCount, is 9 minus the haveSelectedCount extra and is set in loadLayout, so loadLayout must
 * run before findView prints the "done (n/max)" label from it. The adapter reads images and
 * selected directly, so every change to selected is followed by notifyDataSetChanged and
 * refreshDone. The right top-bar button returns the selected paths as image_paths with RESULT_OK,
 * and the back button finishes without calling setResult.
 */
package com.cydetia.view.common.multimage.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.view.R;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.other.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择：列出设备上的图片，点选（与已选的合计最多 9 张），完成时返回 image_paths
 */
public class ImageFolerActivity extends BaseTopActivity implements AdapterView.OnItemClickListener {

	/** 一条动态最多的图片数 */
	private static final int MAX_COUNT = 9;

	private GridView image_gv;
	private List<String> images = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;
	private ImageAdapter adapter;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_image_foler);
		// Example: haveSelectedCount 3 gives 9 - 3 = 6, and a missing extra gives 9. A count of 9
		// or more leaves maxCount at zero or below, so the size check in onItemClick refuses every
		// new pick.
		maxCount = MAX_COUNT - getIntent().getIntExtra("haveSelectedCount", 0);
		setCanLog(false);
	}

	@Override
	protected void findView() {
		image_gv = (GridView) findViewById(R.id.image_gv);
		topbarView.setTitle("选择图片");
		topbarView.setLeftImage(R.drawable.button_back);
		refreshDone();
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		image_gv.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows with a null DATA column or a deleted file are skipped, so positions in the
				// grid match indexes in images exactly.
				if (path != null && new File(path).exists()) {
					images.add(path);
				}
			}
			cursor.close();
		}
		adapter = new ImageAdapter();
		image_gv.setAdapter(adapter);
		if (images.isEmpty()) {
			blankView.setBlankText("没有图片");
			blankView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = images.get(position);
		// Removing a path is always allowed, even at the cap, and only new picks are checked
		// against maxCount. The toast text names 9 whatever maxCount is.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			ToastUtil.showMessage(mContext, "最多可添加9张图片");
			return;
		} else {
			selected.add(path);
		}
		adapter.notifyDataSetChanged();
		refreshDone();
	}

	private void refreshDone() {
		topbarView.setRightTV("完成(" + selected.size() + "/" + maxCount + ")");
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right:
			// With nothing selected, no result is set and the activity only finishes.
			if (!selected.isEmpty()) {
				setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_paths", selected));
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageID() {
		return "ImageFoler";
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				// Each new cell is a square one third of the screen width. Example: 1080 px gives
				// 360 px cells with a 90 px badge at the top right. Child 0 is the image and child
				// 1 is the badge, and the reuse path below relies on that order.
				int size = getResources().getDisplayMetrics().widthPixels / 3;
				cell = new FrameLayout(mContext);
				cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(imageView, new FrameLayout.LayoutParams(size, size));
				TextView check = new TextView(mContext);
				check.setGravity(Gravity.CENTER);
				check.setTextColor(Color.WHITE);
				cell.addView(check, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.RIGHT | Gravity.TOP));
			}
			String path = images.get(position);
			imageLoader.displayImage("file://" + path, (ImageView) cell.getChildAt(0), defaultOptions);
			TextView check = (TextView) cell.getChildAt(1);
			boolean isSelected = selected.contains(path);
			check.setText(isSelected ? "✓" : "○");
			// The badge is shown filled with a check when selected, and as a translucent circle
			// otherwise.
			check.setBackgroundColor(isSelected ? 0xFF00ACE6 : 0x66000000);
			return cell;
		}
	}
}
