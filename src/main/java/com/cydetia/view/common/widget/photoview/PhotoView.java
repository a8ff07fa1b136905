/*
 * An ImageView whose drawing matrix PhotoViewAttacher owns. Every new drawable and every new frame
 * size makes the attacher recompute the fit and reset the zoom.
 */
package com.cydetia.view.common.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动、双击放大/复原，单击交给 OnViewTapListener（看大图时单击关闭）
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is needed for the attacher's setImageMatrix to take effect.
		super.setScaleType(ScaleType.MATRIX);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set an XML drawable before mAttacher is assigned, hence
		// the null check.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Called on layout too, so a resize refits the image and drops any zoom.
		boolean changed = super.setFrame(l, t, r, b);
		if (mAttacher != null) {
			mAttacher.update();
		}
		return changed;
	}
}
