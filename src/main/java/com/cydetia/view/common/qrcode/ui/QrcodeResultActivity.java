/*
 * Joins a community, or a group in it when joinGroupID is given. Both ids come from the intent in
 * loadLayout, and the title also depends on whether groupID is empty. processLogic posts the ids
 * in the background to community_join or group_join. Success shows a toast, sets RESULT_OK and
 * finishes. onHandleFinal checks isFinishing, so once the success path has called finish it leaves
 * things alone; otherwise it shows the failure text and sets RESULT_CANCELED.
 */
package com.cydetia.view.common.qrcode.ui;

import android.view.View;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.R;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.util.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * 加入社区（joinCommunityID）或其中的群组（再给 joinGroupID）：在服务器上加入后返回 RESULT_OK，出错返回 RESULT_CANCELED
 */
public class QrcodeResultActivity extends BaseTopActivity {

	private String communityID;
	private String groupID;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_qrcode_result);
		communityID = getIntent().getStringExtra("joinCommunityID");
		groupID = getIntent().getStringExtra("joinGroupID");
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(StringUtil.isEmpty(groupID) ? R.string.join_community : R.string.join_group);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void processLogic() {
		final TextView resultTV = (TextView) findViewById(R.id.qrcode_result);
		resultTV.setText(R.string.join_progress);
		new MAsyncTask<Void, Void, String>(new DefaultDataCallbackHandler<Void, Void, String>(errorHandler) {

			@Override
			public void onSuccess(String result) {
				showShortToast(getString(R.string.join_success));
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onHandleFinal() {
				if (!isFinishing()) {
					resultTV.setText(R.string.join_fail);
					setResult(RESULT_CANCELED);
				}
			}
		}, mContext) {
			@Override
			protected String doBackground(Void... params) {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("communityID", communityID);
				// A group join sends both communityID and groupID. A community join sends only
				// communityID.
				if (StringUtil.isEmpty(groupID)) {
					return new BaseHttpProvider(mContext).requestPost(Configuration.getMobileUrl(mContext, R.string.community_join), param);
				}
				param.put("groupID", groupID);
				return new BaseHttpProvider(mContext).requestPost(Configuration.getMobileUrl(mContext, R.string.group_join), param);
			}
		}.execute();
	}

	@Override
	protected void onClickEvent(View view) {
		if (view.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	public String getPageID() {
		return "QrcodeResult";
	}
}
