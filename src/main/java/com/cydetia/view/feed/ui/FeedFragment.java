/*
 * Shows the signed-in user's timeline in an MListView, backed by a FeedAdapter over feedList,
 * which this fragment owns and changes. All loading goes through loadLvFeedData. Init and refresh
 * replace the list and record the server's query time; load-more appends the next page and sends
 * that time as maxTime. A receiver, registered in setListener and removed in onDestroyView,
 * applies feed deletions and edits made elsewhere to the same list.
 */
package com.cydetia.view.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.topic.MPresetMenuParam;
import com.cydetia.view.R;
import com.cydetia.view.common.widget.MListView;
import com.cydetia.view.feed.adapter.FeedAdapter;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.provider.FeedService;
import com.cydetia.view.feed.util.FeedUtil;
import com.cydetia.view.feed.view.BaseFeedView;
import com.cydetia.view.main.base.BaseTopFragment;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.util.ObjUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页标签2（消息）：服务器为登录人保存的动态（home_timeline），下拉刷新、加载更多，点开看详情
 */
public class FeedFragment extends BaseTopFragment implements AdapterView.OnItemClickListener {

	private MListView timeline_lv;
	private FeedService feedService;
	private FeedAdapter adapter;
	private List<MViewFeed> feedList = new ArrayList<MViewFeed>();
	private MessageReceiver messageReceiver;
	private String mAccessToken;
	private String mUserID;
	private String mCommunityID;
	/**
	 * A page number starting at 1. It is reset to 1 on refresh and raised before each load-more
	 * request.
	 */
	private int curPage = 1;
	private Integer totalPage;
	/**
	 * The query time from the last init or refresh response, sent as maxTime with every load-more
	 * request.
	 */
	private String lastTime;

	@Override
	protected int getContentView() {
		return R.layout.fragment_topic;
	}

	@Override
	protected void findView() {
		mAccessToken = CacheUserData.readToken(mContext);
		mUserID = CacheUserData.readPersonID(mContext);
		mCommunityID = CacheUserData.readCommunityID(mContext);
		MPresetMenuParam menuParam = ConfigManager.readConfig(mContext, mCommunityID);
		// When the community has no stored config, the title falls back to the message string
		// resource.
		setTitle(menuParam == null ? getString(R.string.message) : menuParam.getFeed());
		feedService = new FeedService(mContext);
		timeline_lv = (MListView) findViewById(R.id.timeline_lv);
		timeline_lv.setRefreshTimeVisible(false);
	}

	@Override
	protected void setListener() {
		timeline_lv.setOnItemClickListener(this);
		timeline_lv.setXListViewListener(new MListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				curPage = 1;
				loadLvFeedData(curPage, "", Constants.LISTVIEW_ACTION_REFRESH);
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request, so onSuccess compares the page just
				// requested with totalPage.
				curPage++;
				loadLvFeedData(curPage, lastTime, Constants.LISTVIEW_ACTION_MORE);
			}
		});
		messageReceiver = new MessageReceiver();
		mContext.registerReceiver(messageReceiver, new IntentFilter(Constants.BROADCAST_TYPE_FEED));
	}

	@Override
	protected void processLogic() {
		adapter = new FeedAdapter(mApplication, mContext, feedList, mAccessToken, mUserID, mCommunityID,
				BaseFeedView.FEED_VIEW_THEME);
		timeline_lv.setAdapter(adapter);
		// Load-more stays off until the first response reports totalPage.
		timeline_lv.setPullLoadEnable(false);
		timeline_lv.startListViewRefresh();
		loadLvFeedData(curPage, "", Constants.LISTVIEW_ACTION_INIT);
	}

	@Override
	public void onForceRefresh() {
		curPage = 1;
		timeline_lv.startListViewRefresh();
		loadLvFeedData(curPage, "", Constants.LISTVIEW_ACTION_REFRESH);
	}

	/** action 1 首次加载，2 下拉刷新，3 加载更多（只有 3 追加） */
	@SuppressWarnings("unchecked")
	private void loadLvFeedData(int page, String maxTime, final int action) {
		// Pages hold 20 items. maxTime is "" for init and refresh, and lastTime for load-more.
		feedService.getFriendsAndMyFeed(mAccessToken, mCommunityID, page + "", "20", Constants.CUR_APPROVE_FEED, "", maxTime, "",
				"", "", new IDataCallback() {

					@Override
					public void onSuccess(Object obj, boolean isCache) {
						// A null result leaves the list unchanged, but the spinners are still
						// stopped and the blank view is updated.
						if (obj != null) {
							MPageObject<MFeed> feedPage = (MPageObject<MFeed>) obj;
							totalPage = feedPage.getTotalPage();
							if (action != Constants.LISTVIEW_ACTION_MORE) {
								feedList.clear();
								lastTime = feedPage.getQueryTime();
							}
							// For example, with totalPage 3, a load-more for curPage 4 appends
							// nothing. Init and refresh always append.
							if (action != Constants.LISTVIEW_ACTION_MORE || curPage <= totalPage) {
								feedList.addAll(ObjUtil.convertFeedToViewFeed(feedPage.getContent()));
							}
							// On page 2 of 3 load-more stays on; on page 3 of 3 it turns off.
							timeline_lv.setPullLoadEnable(curPage < totalPage);
							adapter.notifyDataSetChanged();
						}
						onLoad();
						resetNullNotification();
					}

					@Override
					public void onRequestError(Object errMsg, boolean showError) {
						onLoad();
						// Request errors respect showError, while network and local errors are
						// always shown.
						if (showError) {
							showError(errMsg instanceof MError ? ((MError) errMsg).getErrorMessage() : "获取失败");
						}
					}

					@Override
					public void onNoNetwork(String msg, boolean showError) {
						onLoad();
						showError(msg);
					}

					@Override
					public void onLocaleError(String msg, boolean showError) {
						onLoad();
						showError(msg);
					}
				});
	}

	private void showError(String msg) {
		((com.cydetia.view.main.base.CydetiaBaseActivity) mActivity).showErrorToast(msg);
	}

	private void onLoad() {
		timeline_lv.stopRefresh();
		timeline_lv.stopLoadMore();
	}

	private void resetNullNotification() {
		blankView.setVisibility(feedList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 never opens a detail page.
		if (position == 0) {
			return;
		}
		Intent intent = new Intent(mContext, FeedDetailActivity.class);
		// The item is taken from the list view rather than from feedList, so the index is whatever
		// position the list view reports.
		intent.putExtra("mFeed", (MViewFeed) timeline_lv.getItemAtPosition(position));
		startActivity(intent);
	}

	private class MessageReceiver extends BroadcastReceiver {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			MFeed feed = (MFeed) intent.getSerializableExtra("feed");
			List<String> type = (List<String>) intent.getSerializableExtra("type");
			if (type != null && feed != null) {
				// FeedUtil reports whether feedList actually changed; the adapter and the blank
				// view are refreshed only when it did.
				boolean changed = type.contains(Constants.FEED_DELETE) ? FeedUtil.deleteFeed(feed.getFeedID(), feedList)
						: FeedUtil.refreshFeed(feed, feedList);
				if (changed) {
					adapter.notifyDataSetChanged();
					resetNullNotification();
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		// The reference is cleared after unregistering, so a second call does not unregister the
		// receiver again.
		if (messageReceiver != null) {
			mContext.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public String getPageID() {
		return "FeedList";
	}
}
