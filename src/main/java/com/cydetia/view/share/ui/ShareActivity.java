/*
 * Shows the share menu and reports the choice to the activity that started it. findView reads the
 * intent flags once and hides the report, delete and forward rows unless their flags are true.
 * onClickEvent turns the tapped row into a result code and always finishes the screen afterwards.
 */
package com.cydetia.view.share.ui;

import android.content.Intent;
import android.view.View;

import com.cydetia.view.R;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.share.ShareFactory;

/**
 * 分享菜单：按 canShare / canTipoff / isMe / canForward 显示平台、举报、删除、转发，
 * 选择结果以 BaseShareActivity 读取的结果码返回
 */
public class ShareActivity extends CydetiaBaseActivity {

	/**
	 * Read from the intent with a default of true, so a caller that omits canShare still lets the
	 * platform row share.
	 */
	private boolean canShare;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_share);
	}

	@Override
	protected void findView() {
		Intent intent = getIntent();
		canShare = intent.getBooleanExtra("canShare", true);
		findViewById(R.id.share_tipoff).setVisibility(intent.getBooleanExtra("canTipoff", false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.share_delete).setVisibility(intent.getBooleanExtra("isMe", false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.share_forward).setVisibility(intent.getBooleanExtra("canForward", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.share_tencent_weibo).setOnClickListener(this);
		findViewById(R.id.share_tipoff).setOnClickListener(this);
		findViewById(R.id.share_delete).setOnClickListener(this);
		findViewById(R.id.share_forward).setOnClickListener(this);
		findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.share_tencent_weibo:
			// With sharing off, the platform row still closes the menu, but it answers
			// RESULT_FORBIDDEN instead of code 1 with the platform extra.
			if (canShare) {
				setResult(1, new Intent().putExtra("platform", ShareFactory.TENCENT_WEIBO));
			} else {
				setResult(BaseShareActivity.RESULT_FORBIDDEN);
			}
			break;
		case R.id.share_tipoff:
			setResult(BaseShareActivity.RESULT_TIPOFF);
			break;
		case R.id.share_delete:
			setResult(BaseShareActivity.RESULT_DELETE);
			break;
		case R.id.share_forward:
			setResult(BaseShareActivity.RESULT_TRANSFORM);
			break;
		// share_cancel and any other clicked view land here and report RESULT_CANCELED.
		default:
			setResult(RESULT_CANCELED);
			break;
		}
		finish();
	}

	@Override
	public String getPageID() {
		return "Share";
	}
}
