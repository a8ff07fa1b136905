/*
 * Shows three choices over the image viewer and finishes with a result code that ImageActivity
 * reads. The url and filepath extras are stored in loadLayout and echoed back unchanged. Tapping
 * outside, back and menu all finish without setResult, so the caller gets the cancelled code 0 and
 * no data.
 */
package com.cydetia.view.common.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetia.view.R;
import com.cydetia.view.main.base.CydetiaBaseActivity;

/**
 * Overlay menu that returns the choice as a result code. OPTION_OPEN carries "filepath", OPTION_QRCODE
 * carries "url", and OPTION_CANCEL carries no data.
 */
public class ImageMenuActivity extends CydetiaBaseActivity implements AdapterView.OnItemClickListener {
	private RelativeLayout outside;
	private LinearLayout option_1;
	private LinearLayout option_2;
	private LinearLayout option_3;
	public final static int OPTION_OPEN = 1;
	public final static int OPTION_QRCODE = 2;
	public final static int OPTION_CANCEL = 3;
	/**
	 * This has the same value as the cancelled result a caller gets when the menu closes without a
	 * choice.
	 */
	public final static Integer CANCEL_VALUE = 0;
	private String filepath;
	private String url;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.view_image_menu);
		setCanLog(false);
		url = getIntent().getStringExtra("url");
		filepath = getIntent().getStringExtra("filepath");
	}

	@Override
	protected void findView() {
		outside = (RelativeLayout) findViewById(R.id.outside);
		option_1 = (LinearLayout) findViewById(R.id.option_1);
		option_2 = (LinearLayout) findViewById(R.id.option_2);
		option_3 = (LinearLayout) findViewById(R.id.option_3);
	}

	@Override
	protected void setListener() {
		option_1.setOnClickListener(this);
		option_2.setOnClickListener(this);
		option_3.setOnClickListener(this);
		// Tapping outside the options closes the menu without setting a result.
		outside.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			}
		});
	}

	/**
	 * Each branch finishes with the same hold_with_duration transition as the other exits.
	 */
	@Override
	protected void onClickEvent(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.option_1:
			intent.putExtra("filepath", filepath);
			setResult(OPTION_OPEN, intent);
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			break;
		case R.id.option_2:
			intent.putExtra("url", url);
			setResult(OPTION_QRCODE, intent);
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			break;
		case R.id.option_3:
			// No data is attached, and ImageActivity treats this code like a cancel by falling to
			// its default branch.
			setResult(OPTION_CANCEL);
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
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

	/**
	 * Back and menu both close the menu like a cancel; any other key goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
