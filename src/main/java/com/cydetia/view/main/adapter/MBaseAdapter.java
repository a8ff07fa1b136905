/*
 * Base for list adapters that supplies the context, the shared image loader, display options that
 * cache images in memory and on disk, and the skin manager. Subclasses still implement the
 * BaseAdapter methods.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cydetia.view.common.skin.SkinManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表适配器基类：图片加载与皮肤
 */
public abstract class MBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions defaultOptions;
	protected SkinManager skinManager;

	public MBaseAdapter(Context context) {
		this.mContext = context;
		this.imageLoader = ImageLoader.getInstance();
		this.defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		this.skinManager = SkinManager.getInstance(context.getApplicationContext());
	}
}
