/*
 * Shows a full-screen guide overlay from the view_app_guide layout and closes it without a
 * transition when the outer mask is tapped. findView fetches the mask and two hint images,
 * setListener attaches the click handler to the mask, and processLogic then sets both hints'
 * horizontal positions from the screen width.
 */
package com.cydetia.view.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.tools.DensityUtil;
import com.cydetia.view.R;
import com.cydetia.view.other.util.ScreenUtil;

public class AppGuideActivity extends BaseActivity {

	// 遮罩
	RelativeLayout outside_rl;

	ImageView img1, img2;

	@Override
	protected void loadLayout() {
		// 设置布局
		setContentView(R.layout.view_app_guide);
		setCanLog(false);
	}

	@Override
	protected void findView() {

		outside_rl = (RelativeLayout) findViewById(R.id.outside);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);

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

		// Screen split into four columns; the hints sit over the first and third
		int single = w / 4;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img1.getLayoutParams();
		// Example: a 360dp-wide screen gives single 90, so img1's left margin is 90/2-17 = 28dp,
		// converted to pixels, with a 10dp bottom margin.
		lp.setMargins(DensityUtil.dip2px(mContext, single / 2 - 17), 0, 0, DensityUtil.dip2px(mContext, 10));
		lp = (RelativeLayout.LayoutParams) img2.getLayoutParams();
		// Same example: 90*2.5-17 = 208dp; the float cast keeps the half of an odd column width.
		lp.setMargins(DensityUtil.dip2px(mContext, (float) (single * 2.5) - 17), 0, 0, DensityUtil.dip2px(mContext, 10));
	}

	@Override
	public String getPageID() {
		return null;
	}

}
