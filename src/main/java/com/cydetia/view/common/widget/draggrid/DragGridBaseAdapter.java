/*
 * Defines the callbacks a drag-sortable grid's adapter must provide.
 */
package com.cydetia.view.common.widget.draggrid;

public interface DragGridBaseAdapter {
	public abstract void setHideItem(int position);

	public abstract void reorderItems(int from, int to);

	public abstract void stopDrag();
}
