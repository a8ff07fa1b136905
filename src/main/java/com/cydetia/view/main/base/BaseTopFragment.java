/*
 * Base fragment that wraps a subclass's content layout in a frame with a top bar and a blank-page
 * view. `onCreateView` inflates the frame, keeps references to its parts, and inflates the layout
 * id from `getContentView()` into the frame's content area. `findViewById` is limited to that
 * content, so it works only after `onCreateView` has run.
 */
package com.cydetia.view.main.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cydetia.view.R;
import com.cydetia.view.common.view.BlankView;
import com.cydetia.view.main.view.TopFrameView;
import com.cydetia.view.main.view.TopbarView;

/**
 * 带顶部栏的Fragment基类
 */
public abstract class BaseTopFragment extends BaseFragment {

	protected View contentView;
	protected TopbarView topbarView;
	protected RelativeLayout contentRL;
	protected BlankView blankView;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		TopFrameView topFrameView = (TopFrameView) inflater.inflate(R.layout.frame_top_frame, null);
		topbarView = topFrameView.getTopbarView();
		contentRL = topFrameView.getContentRL();
		blankView = topFrameView.getBlankView();

		// With a non-null root, `inflate` attaches the layout and returns the root, so
		// `contentView` holds `contentRL` itself, not the inflated child.
		contentView = inflater.inflate(getContentView(), contentRL);

		return topFrameView;
	}

	@Override
	public final View findViewById(int id) {
		// Final, so subclasses always search only the content area and never the top bar or blank
		// view.
		return contentView.findViewById(id);
	}

	@Override
	protected void refreshTheme() {
		// Registers the top bar with `skinManager` before the base refresh runs.
		skinManager.setTopbarView(topbarView);
		super.refreshTheme();
	}

	/**
	 * 设置标题
	 * 
	 * @param title 标题
	 */
	public void setTitle(String title) {
		topbarView.setTitle(title);
	}

	/**
	 * 显示空白页
	 * 
	 * @param iconRes 图标
	 * @param message 提示文字
	 */
	public void showBlank(String iconRes, String message) {
		// The blank view is made visible and then filled with the icon and message. `hideBlank`
		// only changes visibility and leaves the text as it was.
		blankView.setVisibility(View.VISIBLE);
		blankView.setBlankIcon(iconRes);
		blankView.setBlankText(message);
	}

	/**
	 * 隐藏空白页
	 */
	public void hideBlank() {
		blankView.setVisibility(View.GONE);
	}

}
