/*
 * Top bar that inflates view_topbar into itself and caches its child views in the constructor.
 * Each setter that puts an image, icon text or text on a side also makes that view visible.
 * setRightImageVisibility is the only way shown to hide the right image again. Right-side clicks
 * are handled on the topbar_right container, so one listener covers whichever right item is
 * showing.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.R;
import com.cydetia.view.common.widget.IconView;

/**
 * 顶部栏：左按钮（topbar_left）、标题、右按钮（topbar_right：图片、图标字或文字）
 */
public class TopbarView extends RelativeLayout {

	private ImageView leftIV;
	private TextView titleTV;
	private View rightRL;
	private ImageView rightIV;
	private IconView rightIC;
	private TextView rightTV;

	public TopbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates with this view as the root, so the children attach directly and the lookups
		// below find them.
		inflate(context, R.layout.view_topbar, this);
		leftIV = (ImageView) findViewById(R.id.topbar_left);
		titleTV = (TextView) findViewById(R.id.topbar_title);
		rightRL = findViewById(R.id.topbar_right);
		rightIV = (ImageView) findViewById(R.id.topbar_right_image);
		rightIC = (IconView) findViewById(R.id.topbar_right_ic);
		rightTV = (TextView) findViewById(R.id.topbar_right_tv);
	}

	public void setTitle(String title) {
		titleTV.setText(title);
	}

	public void setTitle(int resId) {
		titleTV.setText(resId);
	}

	public void setLeftImage(int resId) {
		leftIV.setImageResource(resId);
		leftIV.setVisibility(View.VISIBLE);
	}

	public void setRightImage(int resId) {
		rightIV.setImageResource(resId);
		rightIV.setVisibility(View.VISIBLE);
	}

	public void setRightImageVisibility(int visibility) {
		rightIV.setVisibility(visibility);
	}

	/** 右侧图标字（字符串资源） */
	public void setRightIC(int resId) {
		rightIC.setText(resId);
		rightIC.setVisibility(View.VISIBLE);
	}

	public void setRightTV(String text) {
		rightTV.setText(text);
		rightTV.setVisibility(View.VISIBLE);
	}

	public void setRightClickEnable(boolean enable) {
		// A disabled container does not fire its click listener, so this turns the right-side
		// action off without removing the listener.
		rightRL.setEnabled(enable);
	}

	public void setLeftClickListener(View.OnClickListener listener) {
		leftIV.setOnClickListener(listener);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		rightRL.setOnClickListener(listener);
	}
}
