/*
 * Lets the user choose one topic and returns it to the caller. processLogic loads the hot list
 * with an empty term, and every text change calls load again with the trimmed input. An empty term
 * asks for up to HOT_COUNT hot topics; anything else runs a search. Each load overwrites lastTerm,
 * and a response whose term no longer matches it is dropped, so a slow answer cannot replace newer
 * results. A tapped row and the typed text both go through select, which builds the result.
 */
package com.cydetia.view.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.view.R;
import com.cydetia.view.app.provider.TopicService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.other.util.StringUtil;

import java.util.List;

/**
 * 选择话题：热点话题，输入时按输入查找；点选或输入后确定，返回 topicStr（"#话题#"）
 */
public class TopicOptionActivity extends BaseTopActivity implements AdapterView.OnItemClickListener {

	/** 热点话题条数 */
	private static final int HOT_COUNT = 20;

	private EditText topic_et;
	private ListView topic_lv;
	private ArrayAdapter<String> adapter;
	private TopicService topicService;
	/**
	 * Token and community ID are read once in loadLayout and sent with every hot-topic and search
	 * request.
	 */
	private String mAccessToken;
	private String mCommunityID;
	/** 最近一次查询的文字，只显示与当前输入对应的结果 */
	private String lastTerm = "";

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_topic_option);
		mAccessToken = CacheUserData.readToken(mContext);
		mCommunityID = CacheUserData.readCommunityID(mContext);
		// load uses this service, so loadLayout must run before processLogic and before any text
		// change.
		topicService = new TopicService(mContext);
		setCanLog(false);
	}

	@Override
	protected void findView() {
		topic_et = (EditText) findViewById(R.id.topic_et);
		topic_lv = (ListView) findViewById(R.id.topic_lv);
		// Starts empty; rows arrive only through load's callback.
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
		topic_lv.setAdapter(adapter);
		topbarView.setTitle("选择话题");
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightTV("确定");
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		topic_lv.setOnItemClickListener(this);
		topic_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so each keystroke starts a request; trimming means "ab " and
				// "ab" give the same term.
				load(s.toString().trim());
			}
		});
	}

	@Override
	protected void processLogic() {
		load("");
	}

	private void load(final String term) {
		// Set before the request is sent, so onSuccess compares against the newest term. Example:
		// typing "a" then "ab" sends two searches; if the "a" reply arrives last it is ignored
		// because lastTerm is already "ab".
		lastTerm = term;
		IDataCallback callback = new IDataCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data, boolean showMessage) {
				if (!term.equals(lastTerm)) {
					return;
				}
				adapter.clear();
				// A null result still clears the list, leaving it empty.
				if (data != null) {
					for (String topic : (List<String>) data) {
						adapter.add(topic);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequestError(Object error, boolean showError) {
			}

			@Override
			public void onNoNetwork(String message, boolean showError) {
				showErrorToast(message);
			}

			@Override
			public void onLocaleError(String message, boolean showError) {
			}
		};
		// Input of only spaces was trimmed to empty in afterTextChanged, so it also falls back to
		// the hot topics.
		if (StringUtil.isEmpty(term)) {
			topicService.getHotTopics(mAccessToken, mCommunityID, null, HOT_COUNT, callback);
		} else {
			topicService.searchTopic(mAccessToken, mCommunityID, null, term, callback);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select(adapter.getItem(position));
	}

	private void select(String topic) {
		// Every '#' is removed before trimming, so a row "#travel#" and typed " #travel " both
		// give "travel", and the result becomes "#travel#". Text that is empty or only '#' and
		// spaces returns without closing the page.
		String name = topic.replace("#", "").trim();
		if (StringUtil.isEmpty(name)) {
			return;
		}
		setResult(Activity.RESULT_OK, new Intent().putExtra("topicStr", "#" + name + "#"));
		finish();
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right:
			// The right button uses the typed text, not a selected row.
			select(topic_et.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageID() {
		return "TopicOption";
	}
}
