/*
 * Draws its image as a circle with a ring. Each draw renders the normal ImageView output into an
 * offscreen bitmap, optionally darkens a band along the bottom, clears the four corners outside a
 * circle inset by ringWidth, strokes a ring over the edge, then copies the bitmap to the screen.
 * The corner paths and the circle derive from center, half the width, used for x and y alike, so
 * the shape fits a square view. setCircleColor and setShowBottom change paint state and invalidate
 * to redraw.
 */
package com.cydetia.view.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydetia.mobile.android.tools.DensityUtil;
import com.cydetia.view.other.util.PhoneUtil;

public class CircleImageView extends ImageView {
	private float center;
	/**
	 * Inset of the cleared corners from the view edge, 6dp; it matches the ring stroke width set
	 * in init.
	 */
	private int ringWidth = PhoneUtil.dip2px(getContext(), 6);
	private Paint roundPaint, circlePaint, bitmapPaint, bottomPaint;
	private boolean showBottom = false;

	public CircleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		roundPaint = new Paint();
		roundPaint.setColor(0xFFFFFFFF);
		roundPaint.setAntiAlias(true);
		// DST_OUT removes the destination wherever the corner paths are filled, leaving those
		// pixels transparent in the offscreen bitmap; the paint color only supplies coverage.
		roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		bitmapPaint = new Paint();
		// A null xfermode gives normal source-over drawing when the finished bitmap is copied to
		// the screen.
		bitmapPaint.setXfermode(null);

		circlePaint = new Paint();
		circlePaint.setColor(0xFFFFFFFF);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(PhoneUtil.dip2px(getContext(), 6));

		bottomPaint = new Paint();
		bottomPaint.setAntiAlias(true);
		bottomPaint.setStyle(Paint.Style.FILL);
		// Translucent black, alpha 0x1B out of 0xFF, laid over the bottom band.
		bottomPaint.setColor(0x1B000000);
	}

	@Override
	public void draw(Canvas canvas) {
		// Integer division: a 101px wide view gets center 50.
		center = getWidth() / 2;
		// A new bitmap is made on every draw. A view without width or height draws nothing,
		// because createBitmap rejects 0.
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas offscreenCanvas = new Canvas(bitmap);
		// Rendering the image into the bitmap first lets the corner clearing act on it alone, not
		// on what lies behind the view.
		super.draw(offscreenCanvas);
		if (showBottom)
			drawRect(offscreenCanvas);
		// Corners are cleared after the bottom band so the band is cut to the circle too, and the
		// ring is drawn last so it sits on top.
		drawLeftUp(offscreenCanvas);
		drawRightUp(offscreenCanvas);
		drawLeftDown(offscreenCanvas);
		drawRightDown(offscreenCanvas);
		drawCircle(offscreenCanvas);
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
	}

	private void drawRect(Canvas canvas) {
		// The band is 22dp tall and spans the full width along the bottom edge.
		canvas.drawRect(0, getHeight() - DensityUtil.dip2px(getContext(), 22), getWidth(), getHeight(), bottomPaint);
	}

	private void drawCircle(Canvas canvas) {
		// The 6dp stroke is centered on a radius 3dp inside center, so it covers from center-6dp
		// to the edge; at 100px and 1dp per px it spans radii 44 to 50, covering the cleared
		// corners' inner edge.
		canvas.drawCircle(center, center, center
				- PhoneUtil.dip2px(getContext(), 3), circlePaint);
	}

	/**
	 * Changes the ring color only; the corner paint is unaffected.
	 */
	public void setCircleColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	/**
	 * Fills from the left-edge midpoint to the corner and the top midpoint, then follows the
	 * circle inset by ringWidth back. At 100px with a 6px ring, the image keeps radius 44.
	 */
	private void drawLeftUp(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, center);
		path.lineTo(0, 0);
		path.lineTo(center, 0);
		path.lineTo(center, ringWidth);
		// The arc starts at the top and sweeps 90 degrees counterclockwise to the left point
		// (ringWidth, center).
		path.arcTo(new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth), -90, -90);
		path.lineTo(0, center);
		path.close();
		canvas.drawPath(path, roundPaint);
	}

	/**
	 * Lower-left corner: from the bottom point of the inset circle the arc sweeps clockwise from
	 * 90 to 180 degrees, ending at the left point.
	 */
	private void drawLeftDown(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, center);
		path.lineTo(0, getHeight());
		path.lineTo(center, getHeight());
		path.lineTo(center, getHeight() - ringWidth);
		path.arcTo(new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth), 90, 90);
		path.lineTo(0, center);
		path.close();
		canvas.drawPath(path, roundPaint);
	}

	/**
	 * Lower-right corner: from the right point (width - ringWidth, center) the arc sweeps
	 * clockwise from 0 to 90 degrees to the bottom point.
	 */
	private void drawRightDown(Canvas canvas) {
		Path path = new Path();
		path.moveTo(center, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), center);
		path.lineTo(getWidth() - ringWidth, center);
		path.arcTo(new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth), 0, 90);
		path.lineTo(center, getHeight());
		path.close();
		canvas.drawPath(path, roundPaint);
	}

	/**
	 * Upper-right corner: the arc runs clockwise from the top point at -90 degrees to the right
	 * point at 0, then closes along the right edge.
	 */
	private void drawRightUp(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth(), center);
		path.lineTo(getWidth(), 0);
		path.lineTo(center, 0);
		path.lineTo(center, ringWidth);
		path.arcTo(new RectF(ringWidth, ringWidth, getWidth() - ringWidth, getHeight() - ringWidth), -90, 90);
		path.lineTo(getWidth(), center);
		path.close();
		canvas.drawPath(path, roundPaint);
	}

	/**
	 * Toggles the translucent bottom band drawn in draw.
	 */
	public void setShowBottom(boolean bool) {
		showBottom = bool;
		invalidate();
	}

}
