/*
 * Base for custom RelativeLayouts that keeps the context and shared SkinManager, and has each
 * subclass build its content in initView during construction.
 */
package com.cydetia.view.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cydetia.view.common.skin.SkinManager;

public abstract class MRelativeLayout extends RelativeLayout {
	protected Context mContext;
	protected SkinManager skinManager;

	public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		skinManager = SkinManager.getInstance(mContext);
		// initView runs inside this constructor, before subclass field initializers, so it may use
		// mContext and skinManager, but subclass fields with initializers are not yet set.
		initView();
	}

	public MRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MRelativeLayout(Context context) {
		this(context, null, 0);
	}

	protected abstract void initView();

	public void buildView() {

	}
}
