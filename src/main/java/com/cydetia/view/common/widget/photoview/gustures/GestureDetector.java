/*
 * Contract for a touch detector that takes MotionEvents, reports whether scaling is in progress,
 * and accepts a gesture listener.
 */
package com.cydetia.view.common.widget.photoview.gustures;

import android.view.MotionEvent;

public interface GestureDetector {

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isScaling();

	public abstract void setOnGestureListener(OnGestureListener listener);

}
