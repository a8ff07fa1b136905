/*
 * Shows the view_guide overlay and closes it when its outer mask is tapped; findView must assign
 * the mask before setListener attaches the click handler, and processLogic does nothing.
 */
package com.cydetia.view.main.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.view.R;

public class GuideActivity extends BaseActivity {

	// 遮罩
	RelativeLayout outside_rl;
	
	@Override
	protected void loadLayout() {
		// 设置布局
		setContentView(R.layout.view_guide);
		setCanLog(false);
	}

	@Override
	protected void findView() {
		
		outside_rl = (RelativeLayout) findViewById(R.id.outside);
		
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
			// Zero for both animations makes the overlay vanish with no transition.
			overridePendingTransition(0, 0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void processLogic() {

	}
	@Override
	public String getPageID() {
		return null;
	}
	
}
