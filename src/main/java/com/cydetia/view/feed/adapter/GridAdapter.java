/*
 * Feeds an emoji grid in which position i pairs faceStrs[i] with faceIcons[i], so the two arrays
 * must line up index by index.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 表情面板：每格一个表情图片，条目是插入文字的表情码
 */
public class GridAdapter extends BaseAdapter {

	private Context mContext;
	private String[] faceStrs;
	private int[] faceIcons;

	public GridAdapter(Context context, String[] faceStrs, int[] faceIcons) {
		this.mContext = context;
		this.faceStrs = faceStrs;
		this.faceIcons = faceIcons;
	}

	@Override
	public int getCount() {
		// Entries beyond the shorter array are never shown. For example, 30 codes and 28 icons
		// give 28 cells.
		return Math.min(faceStrs.length, faceIcons.length);
	}

	@Override
	public Object getItem(int position) {
		return faceStrs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// Each cell is 36 dp square. At density 2.0 that is 72 px.
			int size = (int) (36 * mContext.getResources().getDisplayMetrics().density);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(faceIcons[position]);
		// The emoji code also serves as the cell's accessibility label.
		imageView.setContentDescription(faceStrs[position]);
		return imageView;
	}
}
