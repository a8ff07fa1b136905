/*
 * Intermediate screen for writing a new post, where the user picks a topic preset. It starts from
 * the preset list held by the application. With no presets it jumps straight to NewActivity as a
 * plain post. With one preset it opens that preset directly. With several it shows them in a grid.
 * It then always fetches the presets from the server, saves them locally and refreshes the grid. A
 * short notice names presets that the local save reports as removed.
 */
package com.cydetia.view.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.view.R;
import com.cydetia.view.app.provider.TopicPresetService;
import com.cydetia.view.feed.adapter.NewAdapter;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.db.TopicPresetDao;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 写动态中间页
 * 
 */
public class NewSelectActivity extends CydetiaBaseActivity {

	private RelativeLayout new_ll;
	private GridView new_gv;
	private LinearLayout new_gv_ll;
	/**
	 * This is a copy of the application's preset list and backs the grid adapter, so it must be
	 * refilled in place before notifyDataSetChanged.
	 */
	private List<TopicPreset> beanList;
	private NewAdapter mNewAdapter;
	private String mAccessToken;
	private String mUserID;
	private String mCommunityID;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_new_select);
		// The token and the user and community IDs come from cached login data and are used for
		// the local DAO and the server request.
		mAccessToken = CacheUserData.readToken(mContext);
		mUserID = CacheUserData.readPersonID(mContext);
		mCommunityID = CacheUserData.readCommunityID(mContext);
		this.setCanLog(false);
	}

	@Override
	protected void findView() {
		new_ll = (RelativeLayout) findViewById(R.id.new_ll);
		new_gv = (GridView) findViewById(R.id.new_gv);
		new_gv_ll = (LinearLayout) findViewById(R.id.new_gv_ll);
	}

	@Override
	protected void setListener() {
		new_ll.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		/** 点击空白退出 */
		case R.id.new_ll:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 业务处理
	 */
	@Override
	protected void processLogic() {
		initNew();
	}

	/**
	 * 绘制列表
	 */
	@SuppressWarnings("unchecked")
	private void initNew() {
		beanList = new ArrayList<TopicPreset>();
		// A copy is taken so the later clear/addAll refresh does not touch the application's own
		// list.
		beanList.addAll(mApplication.getTopicPresetList());
		if (beanList.size() == 0) {
			Intent textIntent = new Intent(mContext, NewActivity.class);
			textIntent.putExtra("from", Constants.NEW_FROM_NO);
			mContext.startActivity(textIntent);
			finish();
		} else if (beanList.size() == 1) {
			TopicPresetDao topicPresetDao = new TopicPresetDao(mContext);
			// The single preset is marked as no longer new, both in the database and in memory,
			// before it is passed to NewActivity.
			topicPresetDao.updateByAppID(mUserID, mCommunityID, beanList.get(0).gettID(), 0);
			beanList.get(0).setIsNew(0);
			Intent textIntent = new Intent(mContext, NewActivity.class);
			textIntent.putExtra("topicPreset", beanList.get(0));
			textIntent.putExtra("from", Constants.NEW_FROM_PRESET);
			mContext.startActivity(textIntent);
			((CydetiaBaseActivity) mContext).finish();
		} else {
			// The adapter exists only in this branch; the other two call finish, and the
			// isFinishing guard in the callback keeps the refresh from reaching a null adapter.
			mNewAdapter = new NewAdapter(mContext, mUserID, mCommunityID, beanList);
			new_gv.setAdapter(mNewAdapter);
		}
		// This runs in all three branches, so the local cache is refreshed even when the screen
		// has already handed off to NewActivity.
		loadSendCenterList(mContext, mAccessToken, mUserID, mCommunityID);
	}

	private void loadSendCenterList(final Context context, String accessToken, final String userID,
			final String communityID) {

		TopicPresetService topicPresetService = new TopicPresetService(context);
		topicPresetService.getTopicPresetAll(accessToken, communityID, new IDataCallback() {
			@Override
			public void onSuccess(Object data, boolean isCache) {
				if (data != null) {
					List<TopicPreset> topicPresetList = (List<TopicPreset>) data;
					if (topicPresetList != null) {
						List<TopicPreset> deleteList = new ArrayList<TopicPreset>();
						for (TopicPreset topicPreset : topicPresetList) {
							// Null entries from the response are collected and then removed before
							// saving, so the DAO only receives real presets.
							if (topicPreset == null) {
								deleteList.add(topicPreset);
							}
						}
						topicPresetList.removeAll(deleteList);
						/**
						 * 更新本地缓存
						 */
						TopicPresetDao topicPresetDao = new TopicPresetDao(context);
						// The DAO returns the presets that the save reported as removed; these
						// feed the notice below.
						List<TopicPreset> deleteTopicPresetList = topicPresetDao.insertIntoTopicPresets(userID,
								communityID, topicPresetList);
						// The preset list is read back from the database rather than taken from
						// the response, so the application list matches what was stored.
						List<TopicPreset> topicPresets = topicPresetDao.getTopicPresets(userID, communityID);
						if (topicPresetList != null && topicPresetList.size() >= 0) {
							mApplication.addTopicPresetList(topicPresets);
						}
						if (!isFinishing()) {
							beanList.clear();
							beanList.addAll(mApplication.getTopicPresetList());
							mNewAdapter.notifyDataSetChanged();
							if (deleteTopicPresetList != null && deleteTopicPresetList.size() > 0) {
								StringBuilder temp = new StringBuilder();
								if (deleteTopicPresetList.get(0) != null) {
									// Only the first removed preset is named, truncated to 6
									// characters; for example "ABCDEFGH" with two removed gives
									// "ABCDEF...等已关闭", and "ABC" alone gives "ABC已关闭".
									if (!StringUtil.isEmpty(deleteTopicPresetList.get(0).gettName())) {
										String title = deleteTopicPresetList.get(0).gettName();
										if (deleteTopicPresetList.size() == 1) {
											if (title.length() > 6) {
												temp.append(title.substring(0, 6) + "...已关闭");
											} else {
												temp.append(title).append("已关闭");
											}
										} else if (deleteTopicPresetList.size() > 1) {
											if (title.length() > 6) {
												temp.append(title.substring(0, 6)).append("...等已关闭");
											} else {
												temp.append(title).append("等已关闭");
											}
										}
										ToastUtil.showCrouton(NewSelectActivity.this, temp.toString());
									}
								}
							}
							// If the server now has no presets, the screen falls back to a plain
							// post, as initNew does for an empty cache.
							if (topicPresetList.size() == 0) {
								Intent textIntent = new Intent(context, NewActivity.class);
								textIntent.putExtra("from", Constants.NEW_FROM_NO);
								context.startActivity(textIntent);
								finish();
							}
						}
					}
				}
			}

			// Network and request failures are ignored, so the grid keeps the presets initNew
			// loaded from the application list.
			@Override
			public void onNoNetwork(String message, boolean showError) {

			}

			@Override
			public void onRequestError(Object err, boolean showError) {

			}

			@Override
			public void onLocaleError(String message, boolean showError) {

			}
		});
	}

	@Override
	public String getPageID() {
		return null;
	}

}
