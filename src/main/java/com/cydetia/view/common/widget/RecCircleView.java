/*
 * Draws a filled circle behind the text. The circle is sized to the smaller side of the view and
 * starts gray, while the text is centred and white.
 */
package com.cydetia.view.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形图标: an icon glyph (setText with a string id) drawn on a filled circle of one colour.
 */
public class RecCircleView extends TextView {

	/**
	 * Anti-aliased so the circle edge is smooth.
	 */
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RecCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setColor(Color.GRAY);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	/** 设置圆的颜色 */
	public void setCirclePaintColor(int color) {
		mCirclePaint.setColor(color);
		invalidate();
	}

	/** SkinManager.setCircleTheme colours the view through this: the colour goes to the circle. */
	@Override
	public void setBackgroundColor(int color) {
		// The view's own background is never set this way; only the circle takes the colour.
		setCirclePaintColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// e.g. a 40x60 view gets radius 20, centred at (20,30).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
		// Drawn after the circle so the text sits on top.
		super.onDraw(canvas);
	}
}
