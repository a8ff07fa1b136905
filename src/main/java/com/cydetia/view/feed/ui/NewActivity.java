/*
 * Collects the text, attachments and @ mentions for a new feed. The text box, attachList and
 * mAtPersonMap are shared with AttachBarFragment, which edits the lists in place. send builds an
 * UploadFeedBean from them, hands it to UploadService and closes without waiting for the result.
 * The draft is saved in onDestroy under a key for the user and community, and restoreDraft fills
 * the lists before the attach bar is created with them.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.view.R;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.main.view.AttachBarFragment;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.model.UploadFeedBean;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 写动态。from：0 普通，1 转发 feed，5 带预设应用 topicPreset，7 转发网页 transformCard；
 * 发送时生成 UploadFeedBean 交给 UploadService。普通动态未发送就离开时留作草稿，下次打开时恢复。
 */
public class NewActivity extends BaseTopActivity {

	private EditText new_et;
	private TextView new_quote;
	private AttachBarFragment attachBarFragment;

	private List<FileBean> attachList = new ArrayList<FileBean>();
	/**
	 * Maps person ID to contact. It is filled by the attach bar or by the draft and read by send.
	 */
	private HashMap<String, MContactPerson> mAtPersonMap = new HashMap<String, MContactPerson>();

	private int from;
	private MFeed orgFeed;
	private TopicPreset mTopicPreset;
	private TransformCard mTransformCard;
	/**
	 * Set by send, so that onDestroy clears the draft instead of saving it.
	 */
	private boolean isSent = false;
	/** 普通动态（不带话题等预填内容）才读写草稿 */
	private boolean useDraft = false;

	private String mUserID;
	private String mCommunityID;

	/** 草稿：文字、附件、@的人 */
	private static class Draft {
		String message;
		List<FileBean> fileList;
		HashMap<String, MContactPerson> atPersons;
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_new);
		mUserID = CacheUserData.readPersonID(mContext);
		mCommunityID = CacheUserData.readCommunityID(mContext);
		Intent intent = getIntent();
		// If from is missing, the default is NEW_FROM_NO, which is also the only case that can use
		// a draft.
		from = intent.getIntExtra("from", Constants.NEW_FROM_NO);
		orgFeed = (MFeed) intent.getSerializableExtra("feed");
		mTopicPreset = (TopicPreset) intent.getSerializableExtra("topicPreset");
		mTransformCard = (TransformCard) intent.getSerializableExtra("transformCard");
	}

	@Override
	protected void findView() {
		new_et = (EditText) findViewById(R.id.new_et);
		new_quote = (TextView) findViewById(R.id.new_quote);

		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightTV("发送");
		// The title depends on both from and its matching extra. For example, from set to transmit
		// with no feed extra falls through to "写动态".
		if (from == Constants.NEW_FROM_TRANSMIT && orgFeed != null) {
			topbarView.setTitle("转发");
			new_quote.setText(SpannableUtil.getSpannableString(mContext, orgFeed.getContent(), null, false));
		} else if (from == Constants.NEW_FROM_SHARE && mTransformCard != null) {
			topbarView.setTitle("分享");
			new_quote.setText(StringUtil.getStringWithNoNull(mTransformCard.getTitle()) + "\n"
					+ StringUtil.getStringWithNoNull(mTransformCard.getData()));
		} else if (from == Constants.NEW_FROM_PRESET && mTopicPreset != null) {
			topbarView.setTitle(mTopicPreset.gettName());
			new_quote.setVisibility(View.GONE);
		} else {
			topbarView.setTitle("写动态");
			new_quote.setVisibility(View.GONE);
		}

		// A topicStr prefill takes precedence; in that case useDraft stays false, so the draft is
		// neither restored nor overwritten.
		String topicStr = getIntent().getStringExtra("topicStr");
		if (!StringUtil.isEmpty(topicStr)) {
			new_et.setText(topicStr);
		} else if (from == Constants.NEW_FROM_NO) {
			useDraft = true;
			restoreDraft();
		}
		// Puts the cursor after any restored or prefilled text.
		new_et.setSelection(new_et.length());

		// 附件栏与本页共用附件列表和@人员表
		attachBarFragment = new AttachBarFragment(0, new_et, attachList, mAtPersonMap);
		getSupportFragmentManager().beginTransaction().add(R.id.new_attachbar, attachBarFragment).commit();
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right:
			send();
			break;
		default:
			break;
		}
	}

	private void send() {
		String content = new_et.getText().toString();
		// 转发的动态、网页本身就是内容；其余没有文字也没有附件时不发送
		if (StringUtil.isEmpty(content.trim()) && attachList.isEmpty() && orgFeed == null && mTransformCard == null) {
			showShortToast("动态内容不能为空");
			return;
		}

		UploadFeedBean bean = new UploadFeedBean();
		bean.from = from;
		// A local ID taken from the current time in milliseconds.
		bean.feedID = "" + System.currentTimeMillis();
		bean.userID = mUserID;
		bean.communityID = mCommunityID;
		MFeed feed = new MFeed();
		feed.setCommunityID(mCommunityID);
		feed.setContent(content);
		// Every new post is a plain Feed with subType "0"; a forward is marked only by FeedIDFwd.
		feed.setInfoType(Constants.C_sInfoType_Feed);
		feed.setSubType("0");
		if (orgFeed != null) {
			feed.setFeedIDFwd(orgFeed.getFeedID());
			bean.orgFeed = orgFeed;
		}
		bean.feed = feed;
		// 0 when the attach bar reports public, and 1 otherwise.
		bean.rangeType = attachBarFragment.isPublic() ? 0 : 1;
		if (!mAtPersonMap.isEmpty()) {
			bean.atPersons = new HashMap<String, String>();
			for (Map.Entry<String, MContactPerson> entry : mAtPersonMap.entrySet()) {
				// Only the names are sent, as a map from person ID to pName.
				bean.atPersons.put(entry.getKey(), entry.getValue().getpName());
			}
		}
		bean.transformCard = mTransformCard;
		// A copy, so the bean does not share attachList with the draft written in onDestroy.
		bean.fileList = new ArrayList<FileBean>(attachList);
		if (mTopicPreset != null) {
			bean.topicPresetID = mTopicPreset.gettID();
			bean.mTopicPreset = mTopicPreset;
		}

		Intent intent = new Intent(mContext, UploadService.class);
		intent.putExtra("messageType", Constants.MESSAGE_TYPE_FEED);
		intent.putExtra("uploadFeedBean", bean);
		startService(intent);
		// isSent is set before finish, so the onDestroy that follows writes an empty draft.
		isSent = true;
		finish();
	}

	private String draftKey() {
		// The key joins user ID and community ID, so each person in each community has a separate
		// draft.
		return mUserID + mCommunityID + "new_draft";
	}

	private void restoreDraft() {
		String json = cacheUser.read(draftKey());
		// An empty value, which onDestroy writes after a send, means there is no draft.
		if (StringUtil.isEmpty(json)) {
			return;
		}
		Draft draft = new Gson().fromJson(json, Draft.class);
		if (draft.atPersons != null) {
			mAtPersonMap.putAll(draft.atPersons);
		}
		if (draft.fileList != null) {
			attachList.addAll(draft.fileList);
		}
		new_et.setText(StringUtil.getStringWithNoNull(draft.message));
	}

	@Override
	protected void onDestroy() {
		// isFinishing keeps the draft untouched when the activity is destroyed without being
		// closed for good.
		if (useDraft && isFinishing()) {
			Draft draft = null;
			// Saves a draft only if nothing was sent and there is text or an attachment; otherwise
			// the draft is cleared with "".
			if (!isSent && (!StringUtil.isEmpty(new_et.getText().toString()) || !attachList.isEmpty())) {
				draft = new Draft();
				draft.message = new_et.getText().toString();
				draft.fileList = attachList;
				draft.atPersons = mAtPersonMap;
			}
			cacheUser.keep(draftKey(), draft == null ? "" : new Gson().toJson(draft));
		}
		super.onDestroy();
	}

	@Override
	public String getPageID() {
		return "NewFeed";
	}
}
