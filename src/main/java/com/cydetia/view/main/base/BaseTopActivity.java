/*
 * Wraps every page layout in the frame_top_frame template. setContentView inflates the frame and
 * keeps its top bar, blank view and bottom bar. It then inflates the page layout into the frame's
 * content area and installs the frame as the window content.
 */
package com.cydetia.view.main.base;

import android.view.View;
import android.view.ViewGroup;

import com.cydetia.view.R;
import com.cydetia.view.common.view.BlankView;
import com.cydetia.view.main.view.TopFrameView;
import com.cydetia.view.main.view.TopbarView;

/**
 * 带顶部栏（和可选底部栏）的页面基类：setContentView 把页面布局放进 frame_top_frame 的内容区
 */
public abstract class BaseTopActivity extends CydetiaBaseActivity {

	protected TopbarView topbarView;
	protected BlankView blankView;
	/** 底部栏（横排，默认隐藏） */
	protected ViewGroup bottomRL;

	@Override
	public void setContentView(int layoutResID) {
		TopFrameView topFrameView = (TopFrameView) View.inflate(this, R.layout.frame_top_frame, null);
		topbarView = topFrameView.getTopbarView();
		blankView = topFrameView.getBlankView();
		bottomRL = topFrameView.getBottomRL();
		View.inflate(this, layoutResID, topFrameView.getContentRL());
		super.setContentView(topFrameView);
		// Runs only after topbarView is assigned, because refreshTheme hands that bar to the skin
		// manager; later theme broadcasts re-skin it the same way.
		refreshTheme();
	}

	@Override
	protected void refreshTheme() {
		skinManager.setTopbarView(topbarView);
	}
}
