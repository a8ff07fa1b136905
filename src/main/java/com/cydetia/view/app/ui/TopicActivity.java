/*
 * Shows the feeds of one topic in a pull-to-refresh list and keeps that list in step with edits
 * made elsewhere. Lifecycle hooks read the user from the cache and the topic from the launching
 * intent, bind one adapter to the shared mTopicList, and start the first page load. Refresh,
 * load-more and the first load all go through loadLvFeedData, whose callback updates curPage, the
 * paging totals and the list. Results from the detail screen and feed broadcasts then remove or
 * replace entries in the same list and notify the adapter.
 */
package com.cydetia.view.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.R;
import com.cydetia.view.common.widget.MListView;
import com.cydetia.view.feed.adapter.FeedAdapter;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.provider.FeedService;
import com.cydetia.view.feed.ui.FeedDetailActivity;
import com.cydetia.view.feed.util.FeedUtil;
import com.cydetia.view.feed.view.BaseFeedView;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.ObjUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseTopActivity implements AdapterView.OnItemClickListener {

    /**
     * Pull-to-refresh list that shows mTopicList; its pull-load footer is switched on only while
     * pages remain.
     */
    private MListView                         topic_lv;

    /**
     * 当前页数
     */
    private int                               curPage;

    /**
     * Adapter built over mTopicList itself, so changes to that list appear once
     * notifyDataSetChanged is called.
     */
    private FeedAdapter                       mTopicAdapter;

    /**
     * 列表中的feed集合
     */
    private List<MViewFeed>                   mTopicList;

    /**
     * Credentials and community read from CacheUserData in loadLayout and passed to every page
     * request.
     */
    private String                            mAccessToken;

    private String                            mUserID;

    private String                            mCommunityID;

    /**
     * Topic identity taken from the launching intent's "topicID", "topicTitle" and "groupID"
     * extras.
     */
    private String                            mTopicID;

    private String                            mTopicTitle;

    private String                            mGroupID;

    /**
     * Scroll-to-top button, shown only when the list comes to rest at least five rows down.
     */
    private ImageView                         feed_buttn_top;

    /**
     * 接受服务层动态数据的广播接受者
     */
    private MessageReceiver                   messageReceiver;

    private FeedService                       feedService;

    /**
     * 一次分页查询总条数
     */
    private Long                              totalNumber;

    /**
     * 分页查询的总页数
     */
    private Integer                           totalPage;

    /**
     * 分页查询返回的queryTime
     */
    private String lastTime;

    /**
     * Runs before findView, so the title, list and adapter already exist when the views and
     * listeners are set up.
     */
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_topic);
        mAccessToken = CacheUserData.readToken(mContext);
        mUserID = CacheUserData.readPersonID(mContext);
        mCommunityID = CacheUserData.readCommunityID(mContext);
        Intent intent = getIntent();
        mTopicID = intent.getStringExtra("topicID");
        mTopicTitle = intent.getStringExtra("topicTitle");
        mGroupID = intent.getStringExtra("groupID");
        mTopicList = new ArrayList<MViewFeed>();
        feedService = new FeedService(mContext);
        mTopicAdapter = new FeedAdapter(mApplication, mContext, mTopicList, mAccessToken, mUserID, mCommunityID,
                BaseFeedView.FEED_VIEW_TOPIC);
        // Page numbers start at 1; refresh resets to 1 and load-more increments before requesting.
        curPage = 1;
    }
    
    @Override
    protected void onStart() {
        // Records the open topic under "currentTopic" while the screen is visible; onStop and
        // onDestroy set it back to an empty string.
        cacheUser.keep("currentTopic", mTopicID);
        super.onStart();
    }

    @Override
    protected void onStop() {
        cacheUser.keep("currentTopic", "");
        super.onStop();
    }

    @Override
    protected void findView() {
        topbarView.setLeftImage(R.drawable.button_back);
        topbarView.setRightImage(R.drawable.button_new);
        topbarView.setTitle(mTopicTitle);
        feed_buttn_top = (ImageView) findViewById(R.id.feed_buttn_top);
        topic_lv = (MListView) findViewById(R.id.topic_lv);
        topic_lv.setRefreshTimeVisible(false);
        topic_lv.setOnItemClickListener(this);
        // Load-more stays off until the first response shows whether a second page exists.
        topic_lv.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {
        topbarView.setLeftClickListener(this);
        topbarView.setRightClickListener(this);
        feed_buttn_top.setOnClickListener(this);

        topic_lv.setXListViewListener(new MListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh always starts over from page 1, and its reply replaces the whole list.
                curPage = 1;
                loadLvFeedData(mAccessToken, curPage, Constants.PAGE_SIZE, mTopicID, "1", mCommunityID, mGroupID,
                        null, Constants.LISTVIEW_ACTION_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the call; every error callback decrements it
                // again, so a failed load-more leaves curPage as it was.
                loadLvFeedData(mAccessToken, ++curPage, Constants.PAGE_SIZE, mTopicID, "1", mCommunityID, mGroupID, lastTime, Constants.LISTVIEW_ACTION_MORE);
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.topbar_left:
                finish();
                break;
            case R.id.topbar_right:
                // Opens the insert-topic screen with this topic's title.
                IntentUtil.insertTopic(mContext, mTopicTitle);
                break;
            case R.id.feed_buttn_top:
                // Jumps to the first row and hides the button until the next idle scroll shows it
                // again.
                topic_lv.setSelection(0);
                feed_buttn_top.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void processLogic() {
        // The adapter is attached and the refresh indicator started before the first request, and
        // onLoad stops that indicator when the reply arrives.
        topic_lv.setAdapter(mTopicAdapter);
        topic_lv.startListViewRefresh();
        // The first load sends an empty maxTime, while refresh sends null and load-more sends
        // lastTime.
        loadLvFeedData(mAccessToken, curPage, Constants.PAGE_SIZE, mTopicID, "1", mCommunityID, mGroupID, "", Constants.LISTVIEW_ACTION_INIT);
        // 注册动态广播
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.BROADCAST_TYPE_FEED);
        // The receiver is registered here and unregistered in onDestroy.
        mContext.registerReceiver(messageReceiver, filter);
        topic_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Visibility is decided only when scrolling stops, so a fling past row 5
                        // shows the button once, at rest.
                        if (topic_lv.getFirstVisiblePosition() >= 5) {
                            feed_buttn_top.setVisibility(View.VISIBLE);
                        } else {
                            feed_buttn_top.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click at position 0 never opens a feed; other rows are read back through the list view
        // rather than by index into mTopicList.
        if (position != 0) {
            MViewFeed mFeed = (MViewFeed) topic_lv.getItemAtPosition(position);
            Intent feedDetailIntent = new Intent(mContext, FeedDetailActivity.class);
            feedDetailIntent.putExtra("mFeed", mFeed);
            feedDetailIntent.putExtra("accessToken", mAccessToken);
            feedDetailIntent.putExtra("userID", mUserID);
            // The detail screen's result code tells onActivityResult whether to drop or replace
            // this feed.
            startActivityForResult(feedDetailIntent, Constants.REQUEST_FEED_DETAIL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Constants.REQUEST_FEED_DETAIL:
                // A delete or un-favourite result removes the feed with the same ID from this
                // list.
                if (resultCode == Constants.RESULT_FEED_DELETE || resultCode == Constants.RESULT_FEED_NO_FAV) {
                    MFeed deletedFeed = (MFeed) data.getSerializableExtra("mFeed");
                    deleteFeedfromList(deletedFeed.getFeedID(), mTopicList);
                } else if (resultCode == Constants.RESULT_REFRESH_FEED) {
                    MFeed returnFeed = (MFeed) data.getSerializableExtra("mFeed");
                    if (returnFeed != null) {
                        // Finds the first entry with the returned feed's ID and swaps in a new
                        // wrapper that holds only the returned feed.
                        for (int i = 0; i < mTopicList.size(); i++) {
                            if (returnFeed.getFeedID().equals(mTopicList.get(i).getFeed().getFeedID())) {
                                MViewFeed viewFeed = new MViewFeed();
                                viewFeed.setFeed(returnFeed);
                                mTopicList.set(i, viewFeed);
                                break;
                            }
                        }
                    }
                }
                // Runs for every result of the detail request, including codes that changed
                // nothing.
                mTopicAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从列表中删除自己选择过的Feed
     */
    private boolean deleteFeedfromList(String reFeedID, List<MViewFeed> feedList) {
        // The match is found first and removed after the loop, because removing inside the
        // for-each would make the iterator throw ConcurrentModificationException.
        MViewFeed temp = null;
        boolean flag = false;
        for (MViewFeed mFeed : feedList) {
            if (reFeedID.equals(mFeed.getFeed().getFeedID())) {
                temp = mFeed;
                break;
            }
        }
        if (temp != null) {
            feedList.remove(temp);
            flag = true;
        }
        // True only when an entry was removed; only the first entry with that ID is removed.
        return flag;
    }

    /*
     * 请求话题动态列表
     */
    private void loadLvFeedData(String accessToken, final int page, final int pageSize, String topicID, String type,
            String communityID, String groupID, String maxTime, final int action) {
        // Surrounding hash marks are stripped before the request, e.g. "#Travel#" becomes
        // "Travel", while "Travel" is sent unchanged.
        String topic = mTopicTitle;
        if (mTopicTitle.startsWith("#") && mTopicTitle.endsWith("#")) {
            topic = topic.substring(1, topic.length() - 1);
        }
        feedService.getTopicFeed(accessToken, page, pageSize, groupID, topicID, topic, type, communityID, maxTime,
                new IDataCallback() {
                    @Override
                    public void onSuccess(Object obj, boolean isCache) {
                        MPageObject<MFeed> pageObject = null;
                        // When obj is null the list, the paging fields and the spinners are left
                        // untouched, and only the blank view is checked again.
                        if (obj != null) {
                            pageObject = (MPageObject<MFeed>) obj;
                            totalNumber = pageObject.getTotalNumber();
                            totalPage = pageObject.getTotalPage();
                            switch (action) {
                                case Constants.LISTVIEW_ACTION_INIT:
                                    // Past the last page, e.g. totalPage 0 for a topic with no
                                    // feeds and curPage 1, the spinners stop, load-more turns off
                                    // and the blank view is updated without touching the list.
                                    if (curPage > totalPage) {
                                        onLoad();
                                        topic_lv.setPullLoadEnable(false);
                                        resetNullNotification();
                                        return;
                                    }
                                    // With totalPage 3, pages 1 and 2 keep load-more on and page 3
                                    // turns it off.
                                    if (curPage == totalPage) {
                                        topic_lv.setPullLoadEnable(false);
                                    } else {
                                        topic_lv.setPullLoadEnable(true);
                                    }
                                    mTopicList.clear();
                                    // The query time of the first page is kept and sent as maxTime
                                    // by later load-more requests.
                                    lastTime = pageObject.getQueryTime();
                                    mTopicList.addAll(ObjUtil.convertFeedToViewFeed(pageObject.getContent()));
                                    mTopicAdapter.notifyDataSetChanged();
                                    break;
                                case Constants.LISTVIEW_ACTION_REFRESH:
                                    if (curPage > totalPage) {
                                        onLoad();
                                        topic_lv.setPullLoadEnable(false);
                                        resetNullNotification();
                                        return;
                                    }
                                    if (curPage == totalPage) {
                                        topic_lv.setPullLoadEnable(false);
                                    } else {
                                        topic_lv.setPullLoadEnable(true);
                                    }
                                    // A refresh replaces the whole list and takes a new query time
                                    // for later pages.
                                    mTopicList.clear();
                                    lastTime = pageObject.getQueryTime();
                                    mTopicList.addAll(ObjUtil.convertFeedToViewFeed(pageObject.getContent()));
                                    mTopicAdapter.notifyDataSetChanged();
                                    break;
                                case Constants.LISTVIEW_ACTION_MORE:
                                    if (curPage > totalPage) {
                                        onLoad();
                                        showShortToast("沒有更多数据！");
                                        topic_lv.setPullLoadEnable(false);
                                        resetNullNotification();
                                        return;
                                    }
                                    if (curPage == totalPage) {
                                        topic_lv.setPullLoadEnable(false);
                                    } else {
                                        topic_lv.setPullLoadEnable(true);
                                    }
                                    // Load-more appends to the existing list and keeps the query
                                    // time of the first page.
                                    mTopicList.addAll(ObjUtil.convertFeedToViewFeed(pageObject.getContent()));
                                    mTopicAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                            // Stops both indicators after every handled page; the early returns
                            // above call onLoad themselves.
                            onLoad();
                        }
                        resetNullNotification();
                    }

                    @Override
                    public void onRequestError(Object msg, boolean showError) {
                        onLoad();
                        // A failed load-more asks for the same page next time.
                        if (action == Constants.LISTVIEW_ACTION_MORE) {
                            curPage--;
                        }
                        // When showError is false the failure is silent apart from stopping the
                        // indicators and undoing the page step.
                        if (showError) {
                            if (msg instanceof MError) {
                                MError errorVo = (MError) msg;
                                // Server errors show their own message, and any other payload
                                // shows a generic failure text.
                                showErrorToast(errorVo.getErrorMessage());
                            } else {
                                showErrorToast("获取失败");
                            }
                        }
                    }

                    @Override
                    public void onNoNetwork(String msg, boolean showError) {
                        // Unlike onRequestError, this shows the message whatever showError says.
                        showErrorToast(msg);
                        onLoad();
                        if (action == Constants.LISTVIEW_ACTION_MORE) {
                            curPage--;
                        }
                    }

                    @Override
                    public void onLocaleError(String msg, boolean showError) {
                        showErrorToast(msg);
                        onLoad();
                        if (action == Constants.LISTVIEW_ACTION_MORE) {
                            curPage--;
                        }
                    }
                });
    }

    /**
     * 设置空白列表说明
     */
    private void resetNullNotification() {
        // Shows the blank placeholder exactly when mTopicList holds no feeds, e.g. after a first
        // page with no content.
        if (mTopicList.size() == 0)
            blankView.setVisibility(View.VISIBLE);
        else
            blankView.setVisibility(View.GONE);
    }

    private void onLoad() {
        // Stops both indicators, because the same callback serves refresh and load-more.
        topic_lv.stopRefresh();
        topic_lv.stopLoadMore();
    }

    /**
     * 接受服务层动态数据的广播接受者
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only feed broadcasts that carry both a "feed" and a non-null "type" list change the
            // list.
            if (Constants.BROADCAST_TYPE_FEED.equals(intent.getAction())) {
                MFeed feed = (MFeed) intent.getSerializableExtra("feed");
                List<String> type = (List<String>) intent.getSerializableExtra("type");
                if (type != null && feed != null) {
                    // A type list containing FEED_DELETE removes the feed, and any other type list
                    // refreshes the matching entry in place.
                    if (type.contains(Constants.FEED_DELETE)) {
                        // The adapter is notified only when FeedUtil reports that the list
                        // changed.
                        if (FeedUtil.deleteFeed(feed.getFeedID(), mTopicList)) {
                            mTopicAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (FeedUtil.refreshFeed(feed, mTopicList)) {
                            mTopicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (messageReceiver != null) {
            // The field is cleared after unregistering so the receiver is never unregistered
            // twice.
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        cacheUser.keep("currentTopic", "");
        super.onDestroy();
    }

    @Override
    public String getPageID() {
        // Fixed page ID that tags this screen for monitoring.
        return Constants.MONITOR_PAGE_TOPICFEEDLIST;
    }

    @Override
    public String getTagName() {
        // Uses the topic title as this screen's tag name.
        return mTopicTitle;
    }
}
