/*
 * Keeps three matrices. The base one fits the drawable centred in the view, the extra one holds
 * the user's zoom and pan, and the draw matrix is their product. Each gesture changes the extra
 * matrix, then apply clamps it and pushes the result to the view.
 */
package com.cydetia.view.common.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.cydetia.view.common.widget.photoview.gustures.GestureDetector;
import com.cydetia.view.common.widget.photoview.gustures.OnGestureListener;

/**
 * 给 ImageView 加上缩放：图片先按视图大小居中放下（基础矩阵），手势在其上缩放（1～3倍）、拖动（不拖出边界）。
 * 单击回调 OnViewTapListener，双击在 1 倍和 2 倍之间切换。
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	/** 单击图片所在视图 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Zoom is limited to 1 through MAX_SCALE times the fitted size.
	 */
	private static final float MAX_SCALE = 3f;

	private final ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * Zoom and pan relative to the fitted image; update resets it to identity.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Reused buffer for base times supp, handed to the view each time.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final GestureDetector mScaleDragDetector;
	private final android.view.GestureDetector mTapDetector;
	private OnViewTapListener mViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// Replaces any touch listener set on the view before.
		imageView.setOnTouchListener(this);
		mScaleDragDetector = new ScaleDragDetector(imageView);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(imageView.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (mViewTapListener != null) {
							mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Toggles: below 2 goes to 2, otherwise back to 1, centred on the tap.
						float target = getScale() < 2f ? 2f : 1f;
						onScale(target / getScale(), e.getX(), e.getY());
						return true;
					}
				});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	/** 图片或视图大小变了：重算基础矩阵，缩放复原 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		int viewW = mImageView.getWidth();
		int viewH = mImageView.getHeight();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		// An unset drawable, an unmeasured view or a drawable with no intrinsic size leaves the
		// base as identity.
		if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// e.g. 2000x1000 in a 1000x1000 view scales by 0.5 and shifts down 250 to centre.
			mBaseMatrix.setRectToRect(src, new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/**
	 * Zoom is always uniform, so the x scale of supp is the zoom factor.
	 */
	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		boolean handled = mScaleDragDetector.onTouchEvent(ev);
		// 放大时拖动归图片，不让 ViewPager 翻页
		if (v.getParent() != null) {
			// While zoomed or pinching, the parent, such as a ViewPager, may not steal the
			// gesture.
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || mScaleDragDetector.isScaling());
		}
		// The tap detector runs before the boolean OR so it always sees the event.
		return mTapDetector.onTouchEvent(ev) || handled;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// At 1x the image fits, so drags are ignored.
		if (getScale() > 1f) {
			mSuppMatrix.postTranslate(dx, dy);
			apply();
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// e.g. zoom 2.5 with factor 1.5 clamps to 3, so supp is scaled by 1.2.
		float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * scaleFactor));
		mSuppMatrix.postScale(target / getScale(), target / getScale(), focusX, focusY);
		apply();
	}

	/** 把拖动限制在图片边界内后交给视图 */
	private void apply() {
		// Combines base and supp.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		Drawable d = mImageView.getDrawable();
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			float dx = fit(rect.left, rect.right, mImageView.getWidth());
			float dy = fit(rect.top, rect.bottom, mImageView.getHeight());
			// The correction is written into supp as well, so later gestures start from the
			// clamped position.
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(mDrawMatrix);
	}

	/** 一个方向上的修正量：比视图小则居中，否则不留空边 */
	private static float fit(float start, float end, int viewSize) {
		// Image size along one axis, e.g. in pixels of the view.
		float size = end - start;
		if (size <= viewSize) {
			// e.g. a 600 wide image in a 1000 view starting at 0 moves by 200, centring it.
			return (viewSize - size) / 2 - start;
		} else if (start > 0) {
			// Gap at the start: shift back by the gap, e.g. start 100 gives -100.
			return -start;
		} else if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}

	/** 双指缩放与单指拖动 */
	private static class ScaleDragDetector implements GestureDetector {

		private final ScaleGestureDetector mScaleDetector;
		private OnGestureListener mListener;
		private float mLastX;
		private float mLastY;

		ScaleDragDetector(View view) {
			mScaleDetector = new ScaleGestureDetector(view.getContext(),
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {

						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							// Forwards the pinch factor and focus to the attacher's onScale.
							mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
							return true;
						}
					});
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			mScaleDetector.onTouchEvent(ev);
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = ev.getX();
				mLastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Drags come only from one finger outside a pinch.
				if (!isScaling() && ev.getPointerCount() == 1) {
					mListener.onDrag(ev.getX() - mLastX, ev.getY() - mLastY);
				}
				// Updated on every move so a drag after a pinch does not jump.
				mLastX = ev.getX();
				mLastY = ev.getY();
				break;
			}
			// Always consumes, so the view keeps receiving the whole gesture.
			return true;
		}

		@Override
		public boolean isScaling() {
			return mScaleDetector.isInProgress();
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			mListener = listener;
		}
	}
}
