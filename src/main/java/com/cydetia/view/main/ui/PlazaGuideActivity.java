/*
 * Shows the view_plaza_guide overlay with three hint images and closes it without animation when
 * the outer mask is tapped. An intent extra decides in findView whether img2 is shown, and
 * processLogic then sets img2's left margin from the screen width, even when img2 is hidden.
 */
package com.cydetia.view.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.tools.DensityUtil;
import com.cydetia.view.R;
import com.cydetia.view.other.util.ScreenUtil;

public class PlazaGuideActivity extends BaseActivity {

	// 遮罩
	RelativeLayout outside_rl;
	
	ImageView img1,img2,img3;
	
	@Override
	protected void loadLayout() {
		// 设置布局
		setContentView(R.layout.view_plaza_guide);
		setCanLog(false);
	}

	@Override
	protected void findView() {

		// A missing extra counts as false, so img2 is hidden unless the caller passes isPlaza as
		// true.
		boolean isPlaza = getIntent().getBooleanExtra("isPlaza", false);
		
		outside_rl = (RelativeLayout) findViewById(R.id.outside);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		
		if (!isPlaza) {
			img2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		outside_rl.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.outside:
			finish();
			overridePendingTransition(0, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		int w = DensityUtil.px2dip(mContext, ScreenUtil.getScreenWidth(mContext));
		
		// Place the hint near the horizontal center of the screen
		int single = w / 2;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img2.getLayoutParams();
		// Example: a 360dp screen gives single 180, so img2's left margin is 180-35 = 145dp,
		// converted to pixels.
		lp.setMargins(DensityUtil.dip2px(mContext, single - 35), 0, 0, 0);
	}
	@Override
	public String getPageID() {
		return null;
	}
	
}
