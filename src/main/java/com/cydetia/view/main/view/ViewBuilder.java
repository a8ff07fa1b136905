/*
 * Abstract base for list-item builders: subclasses fill a reusable or new view, using the context
 * and the app-wide skin manager taken at construction.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.view.View;

import com.cydetia.view.common.skin.SkinManager;

/**
 * 生成（或重用）一个列表项视图的构建器
 */
public abstract class ViewBuilder {

	protected Context mContext;
	protected SkinManager skinManager;

	public ViewBuilder(Context context) {
		this.mContext = context;
		this.skinManager = SkinManager.getInstance(context.getApplicationContext());
	}

	/** view 为可重用的视图（可为 null），返回填好数据的视图 */
	public abstract View buildView(View view);
}
