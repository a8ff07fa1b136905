/*
 * Page frame root that exposes its child areas by ID. Each getter searches again and casts the
 * result, so frame_top_frame must contain topbar, content, blank and bottomRL views of the
 * matching types.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydetia.view.R;
import com.cydetia.view.common.view.BlankView;

/**
 * 页面框架（frame_top_frame 的根）：顶部栏、内容区、空白提示、底部栏
 */
public class TopFrameView extends RelativeLayout {

	public TopFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopbarView getTopbarView() {
		return (TopbarView) findViewById(R.id.topbar);
	}

	public RelativeLayout getContentRL() {
		return (RelativeLayout) findViewById(R.id.content);
	}

	public BlankView getBlankView() {
		return (BlankView) findViewById(R.id.blank);
	}

	public ViewGroup getBottomRL() {
		return (ViewGroup) findViewById(R.id.bottomRL);
	}
}
