/*
 * Draws a circular progress indicator with one shared Paint. setProgress clamps the value and
 * requests a redraw. onMeasure falls back to a 50 dp square, and onDraw paints the ring, then the
 * arc, then the text.
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a grey ring, a blue arc for the progress (0 to 100) and the percentage in the middle.
 */
public class RoundProgressBar extends View {

	private static final int RING_COLOR = 0xFFCCCCCC;
	private static final int PROGRESS_COLOR = 0xFF2C8BE6;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mRingWidth;
	private final int mDefaultSize;
	private int mProgress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRingWidth = 4 * density;
		mDefaultSize = (int) (50 * density);
	}

	/** 设置进度 (0-100); may be called from any thread. */
	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize takes 50 dp when the spec is UNSPECIFIED, caps it at the limit for AT_MOST,
		// and uses the exact size for EXACTLY.
		setMeasuredDimension(resolveSize(mDefaultSize, widthMeasureSpec), resolveSize(mDefaultSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is inset by half the stroke so the ring stays inside the view. A view 100 px
		// wide at density 2 gives radius 50 − 4 = 46.
		float radius = Math.min(cx, cy) - mRingWidth / 2;

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mRingWidth);
		mPaint.setColor(RING_COLOR);
		canvas.drawCircle(cx, cy, radius, mPaint);

		mPaint.setColor(PROGRESS_COLOR);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The arc starts at -90 degrees (12 o'clock) and sweeps clockwise, so progress 25 sweeps
		// 90 degrees.
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(radius * 0.6f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		String text = mProgress + "%";
		// drawText places the baseline, so subtracting half of descent plus ascent centres the
		// glyphs vertically on cy.
		canvas.drawText(text, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}
