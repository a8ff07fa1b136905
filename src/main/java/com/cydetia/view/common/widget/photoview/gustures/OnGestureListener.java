/*
 * Callbacks for a drag offset, a fling start point with its velocity, and a scale factor around a
 * focus point.
 */
package com.cydetia.view.common.widget.photoview.gustures;

public interface OnGestureListener {

	public abstract void onDrag(float dx, float dy);

	public abstract void onFling(float startX, float startY, float velocityX, float velocityY);

	public abstract void onScale(float scaleFactor, float focusX, float focusY);
	
}
