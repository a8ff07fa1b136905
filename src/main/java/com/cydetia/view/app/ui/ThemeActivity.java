/*
 * Shows the feed of one preset topic: the Intent's "presetMenu" supplies the topic name, which is
 * sent as tagName on every feed request. loadLayout reads the cached token, user and community,
 * sets tagName and isNull, creates feedList and registers the broadcast receiver; findView,
 * setListener and processLogic depend on those values. Every load goes through loadLvFeedData,
 * whose callback uses the action code to replace or append to feedList and updates curPage,
 * totalPage, lastTime and the pull-up state. Broadcast feed changes edit feedList in place, and
 * onDestroy unregisters the receiver.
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
import com.cydetia.mobile.esn.model.topic.MTopicPresetMini;
import com.cydetia.view.R;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.common.widget.MListView;
import com.cydetia.view.feed.adapter.FeedAdapter;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.provider.FeedService;
import com.cydetia.view.feed.ui.FeedDetailActivity;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.feed.util.FeedUtil;
import com.cydetia.view.feed.view.BaseFeedView;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.NotificationService;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * ThemeActivity
 * 
 * 应用->预设话题
 * 
 * 根据话题名查此预设下的动态
 * 
 */
public class ThemeActivity extends BaseTopActivity implements AdapterView.OnItemClickListener {

    /** 预设对象 */
    private PresetMenu presetMenu;
    private MListView timeline_lv;
    private ImageView feed_buttn_top;

    /**
     * 1-based page last requested. It is reset to 1 for init and refresh, raised before a
     * load-more and lowered again when that load fails.
     */
    private int curPage = 1;
    private FeedService feedService;
    private String mUserID;
    private String mCommunityID;
    private String mAccessToken;
    /** 总页数 */
    private Integer totalPage;

    /** 预设或预设名是否为空 **/
    private boolean isNull = true;
    /**
     * Backing list handed to the FeedAdapter; every change made to it here is followed by
     * notifyDataSetChanged.
     */
    private List<MViewFeed> feedList;
    private FeedAdapter adapter;
    private MessageReceiver messageReceiver;

    // 话题标识
    private String tagName = null;
    /** 总条目数 */
    private Long totalNumber;
    /**
     * Query time of the latest first-page response, null until one arrives. Load-more sends it as
     * maxTime, and it is saved as the preset's tag time.
     */
    private String lastTime = null;

    @Override
    protected void loadLayout() {

        setContentView(R.layout.fragment_topic);
        feedService = new FeedService(mContext);
        mAccessToken = CacheUserData.readToken(mContext);
        mUserID = CacheUserData.readPersonID(mContext);
        mCommunityID = CacheUserData.readCommunityID(mContext);
        // The extra may be absent, in which case presetMenu is null.
        presetMenu = (PresetMenu) getIntent().getSerializableExtra("presetMenu");

        // With no preset or no name, isNull stays true and tagName stays null, so every request
        // passes a null tagName and the title is set to null.
        if (presetMenu == null || presetMenu.getmName() == null) {
            isNull = true;
        } else {
            isNull = false;
            tagName = presetMenu.getmName();
        }
        feedList = new ArrayList<MViewFeed>();
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.BROADCAST_TYPE_FEED);
        // The receiver stays registered for the activity's life and is removed in onDestroy.
        mContext.registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void findView() {
        topbarView.setLeftImage(R.drawable.button_back);
        topbarView.setTitle(tagName);
        feed_buttn_top = (ImageView) findViewById(R.id.feed_buttn_top);
        timeline_lv = (MListView) findViewById(R.id.timeline_lv);
        timeline_lv.setPullLoadEnable(true);

        // The create icon appears only when a preset with topic data exists, the same test
        // onClickEvent uses before opening NewActivity. The resource is looked up by name at run
        // time, and getIdentifier returns 0 when no such string exists.
        if (!isNull && presetMenu.getTopicPreset() != null) {
            int id = getResources().getIdentifier(
                    "icon_feed_create",
                    "string",
                    mContext.getPackageName());
            topbarView.setRightIC(id);

        }

    }

    @Override
    protected void setListener() {

        topbarView.setLeftClickListener(this);
        topbarView.setRightClickListener(this);
        feed_buttn_top.setOnClickListener(this);
        timeline_lv.setOnItemClickListener(this);
        timeline_lv.setXListViewListener(new MListView.IXListViewListener() {

            /** 刷新 下拉刷新 */
            public void onRefresh() {

                // The label shows how long ago the last refresh was, read under a key built from
                // the user and community IDs; for example "u1" and "c9" give "u1c9refresh_time".
                // When that yields nothing, now is compared with now. The stored time is then
                // overwritten, so the next pull measures from this one.
                String date = DateUtil.getFriendlyTime(
                        new Date(),
                        cacheUser.read(mUserID + mCommunityID + "refresh_time"));
                if (StringUtil.isEmpty(date)) {
                    date = DateUtil.getFriendlyTime(new Date(), new Date());
                }
                timeline_lv.setRefreshTime(date);
                cacheUser.keep(
                        mUserID + mCommunityID + "refresh_time",
                        DateUtil.getDateYMDHMSSimple(new Date()));
                curPage = 1;// &type=1,3,5,11
                // Empty sinceTime and maxTime ask for the newest page, and the result replaces
                // feedList.
                loadLvFeedData(
                        mAccessToken,
                        mUserID,
                        mCommunityID,
                        curPage,
                        Constants.PAGE_SIZE,
                        Constants.CUR_APPROVE_FEED,
                        "",
                        "",
                        "",
                        "",
                        tagName,
                        Constants.LISTVIEW_ACTION_REFRESH);
            }

            /** 刷新 上拉更多 */
            public void onLoadMore() {
                // The page is advanced before the request, and put back if it fails. Passing
                // lastTime as maxTime keeps later pages anchored to the query time of the first page.
                curPage++;
                loadLvFeedData(
                        mAccessToken,
                        mUserID,
                        mCommunityID,
                        curPage,
                        Constants.PAGE_SIZE,
                        Constants.CUR_APPROVE_FEED,
                        "",
                        lastTime,
                        "",
                        "",
                        tagName,
                        Constants.LISTVIEW_ACTION_MORE);
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        Intent textIntent = null;
        switch (view.getId()) {
            case R.id.topbar_left:
                finish();
                break;
            case R.id.topbar_right:
                // The mini preset from the menu is converted to the local TopicPreset type before
                // it goes into the Intent, and the from extra is set to NEW_FROM_PRESET.
                if (!isNull && presetMenu.getTopicPreset() != null) {
                    TopicPreset topicPreset = ObjUtil.convertMTopicPresetToLocal(presetMenu.getTopicPreset());
                    textIntent = new Intent(mContext, NewActivity.class);
                    textIntent.putExtra("topicPreset", topicPreset);
                    textIntent.putExtra("from", Constants.NEW_FROM_PRESET);
                    mContext.startActivity(textIntent);
                }
                break;
            case R.id.feed_buttn_top:
                // Jumps to the top and hides the button until the scroll listener shows it again.
                timeline_lv.setSelection(0);
                feed_buttn_top.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void processLogic() {

        // Same refresh-time label logic as onRefresh, run once when the screen opens.
        String date = DateUtil.getFriendlyTime(
                new Date(),
                cacheUser.read(mUserID + mCommunityID + "refresh_time"));
        if (StringUtil.isEmpty(date)) {
            date = DateUtil.getFriendlyTime(new Date(), new Date());
        }
        timeline_lv.setRefreshTime(date);
        cacheUser.keep(
                mUserID + mCommunityID + "refresh_time",
                DateUtil.getDateYMDHMSSimple(new Date()));

        // The adapter is given the same feedList that the load callbacks and the receiver change,
        // with FEED_VIEW_THEME as its view kind.
        adapter = new FeedAdapter(
                mApplication,
                mContext,
                feedList,
                mAccessToken,
                mUserID,
                mCommunityID,
                BaseFeedView.FEED_VIEW_THEME);
        timeline_lv.setAdapter(adapter);
        curPage = 1;

        // The first load runs only while feedList is empty. Pull-up stays off until the first
        // response compares curPage with totalPage, so a load-more cannot start before page 1
        // arrives.
        if (feedList.size() == 0) {
            // 设置上拉加载不可用
            timeline_lv.setPullLoadEnable(false);
            timeline_lv.startListViewRefresh();
            loadLvFeedData(
                    mAccessToken,
                    mUserID,
                    mCommunityID,
                    curPage,
                    Constants.PAGE_SIZE,
                    Constants.CUR_APPROVE_FEED,
                    "",
                    "",
                    "",
                    "",
                    tagName,
                    Constants.LISTVIEW_ACTION_INIT);
        }

        // 监听列表滚动，控制回到顶部按钮
        timeline_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // At rest, the back-to-top button shows once the first visible position is
                        // 5 or more; for example, 7 shows it and 3 hides it.
                        if (timeline_lv.getFirstVisiblePosition() >= 5) {
                            feed_buttn_top.setVisibility(View.VISIBLE);
                        } else {
                            feed_buttn_top.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(
                    AbsListView view,
                    int firstVisibleItem,
                    int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    /**
     * Stops both the pull-down and pull-up indicators, whichever one the finished load started.
     */
    private void onLoad() {
        timeline_lv.stopRefresh();
        timeline_lv.stopLoadMore();
    }

    @SuppressWarnings({
            "rawtypes",
            "unchecked"
    })
    private void loadLvFeedData(
            String accessToken,
            final String userID,
            final String communityID,
            final int page,
            int count,
            String type,
            String sinceTime,
            String maxTime,
            final String groupID,
            String attentionCategoryID,
            String tagName,
            final int action) {

        // page and count are sent as strings, and groupID and attentionCategoryID are empty from
        // every caller here. The final action, userID and communityID are captured by the
        // callback.
        feedService.getFriendsAndMyFeed(accessToken,
                communityID,
                page + "",
                count + "",
                type,
                sinceTime,
                maxTime,
                groupID,
                attentionCategoryID,
                tagName,
                new IDataCallback() {

                    @Override
                    public void onSuccess(Object obj, boolean isCache) {
                        // A null result skips the list changes and onLoad and only updates the
                        // blank view.
                        if (obj != null) {
                            MPageObject<MFeed> feedPage = (MPageObject<MFeed>) obj;
                            totalNumber = feedPage.getTotalNumber();
                            totalPage = feedPage.getTotalPage();
                            // INIT and REFRESH replace feedList with the first page and record
                            // lastTime, while MORE appends. curPage here is the field, which
                            // already reflects the page just requested.
                            switch (action) {
                                case Constants.LISTVIEW_ACTION_INIT:
                                    // For example, with totalPage 3 and curPage 1 pull-up is
                                    // enabled; with totalPage 1 it is disabled.
                                    if (curPage >= totalPage) {
                                        timeline_lv.setPullLoadEnable(false);
                                    } else {
                                        timeline_lv.setPullLoadEnable(true);
                                    }
                                    // The list is cleared before adding, so a refresh never keeps
                                    // stale or duplicate feeds.
                                    feedList.clear();
                                    if (feedPage.getContent() != null) {
                                        feedList.addAll(ObjUtil.convertFeedToViewFeed(feedPage.getContent()));
                                    }
                                    // 更新最后一条动态的操作时间
                                    lastTime = feedPage.getQueryTime();

                                    adapter.notifyDataSetChanged();
                                    // 保存此预设话题最后的更新时间
                                    MTopicPresetMini mTopicPresetMini = presetMenu != null ? presetMenu.getTopicPreset() : null;
                                    if (mTopicPresetMini != null) {
                                        // Records lastTime against the preset's tag and menu ID.
                                        // Only init and refresh do this, not load-more.
                                        NotificationService.updateTagTime(
                                                mContext,
                                                userID,
                                                communityID,
                                                mTopicPresetMini.getTag(),
                                                presetMenu.getmID(),
                                                lastTime);
                                    }

                                    break;

                                case Constants.LISTVIEW_ACTION_REFRESH: // 下拉刷新

                                    if (curPage >= totalPage) {
                                        timeline_lv.setPullLoadEnable(false);
                                    } else {
                                        timeline_lv.setPullLoadEnable(true);
                                    }
                                    feedList.clear();
                                    if (feedPage.getContent() != null) {
                                        feedList.addAll(ObjUtil.convertFeedToViewFeed(feedPage.getContent()));
                                    }
                                    // 更新最后一条动态的操作时间
                                    lastTime = feedPage.getQueryTime();

                                    adapter.notifyDataSetChanged();
                                    // 更新此预设话题最后的更新时间
                                    MTopicPresetMini mTopicPresetMini2 = presetMenu != null ? presetMenu.getTopicPreset() : null;
                                    if (mTopicPresetMini2 != null) {
                                        NotificationService.updateTagTime(
                                                mContext,
                                                userID,
                                                communityID,
                                                mTopicPresetMini2.getTag(),
                                                presetMenu.getmID(),
                                                lastTime);
                                    }

                                    break;

                                case Constants.LISTVIEW_ACTION_MORE:// 加载上一页

                                    // With totalPage 3, curPage 4 is past the end: the indicators
                                    // stop, a toast shows, pull-up turns off, the blank view
                                    // updates, and the method returns before appending or reaching
                                    // the later onLoad. curPage 3 appends the last page and turns
                                    // pull-up off.
                                    if (curPage > totalPage) {
                                        onLoad();
                                        ToastUtil.showMessage(mContext, "沒有更多数据！");
                                        timeline_lv.setPullLoadEnable(false);
                                        resetNullNotification();
                                        return;

                                    } else if (curPage == totalPage) {
                                        timeline_lv.setPullLoadEnable(false);
                                    } else {
                                        timeline_lv.setPullLoadEnable(true);
                                    }
                                    // Appends the converted page below the feeds already shown.
                                    feedList.addAll(ObjUtil.convertFeedToViewFeed(feedPage.getContent()));
                                    adapter.notifyDataSetChanged();

                                    break;
                            }
                            onLoad();
                        }
                        // Runs on every success, including a null result, so the blank view
                        // matches feedList.
                        resetNullNotification();
                    }

                    @Override
                    public void onRequestError(Object errMsg, boolean showError) {
                        // A toast is shown only when showError is set; the indicators stop either way.
                        if (showError) {
                            // An MError carries the server's message; anything else gets a generic
                            // text.
                            if (errMsg instanceof MError) {
                                MError error = (MError) errMsg;
                                showErrorToast(error.getErrorMessage());
                            } else {
                                showErrorToast("获取失败");
                            }
                        }
                        onLoad();
                        // A failed load-more asks for the same page next time.
                        if (action == Constants.LISTVIEW_ACTION_MORE) {
                            curPage--;
                        }
                    }

                    @Override
                    public void onNoNetwork(String msg, boolean showError) {
                        // Unlike onRequestError, this handler and onLocaleError show the toast
                        // regardless of showError, and both also undo the load-more page step.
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
     * The blank view is visible exactly when feedList has no items.
     */
    private void resetNullNotification() {
        if (feedList.size() == 0) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            blankView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored. The feed is read through the list view's getItemAtPosition rather
        // than from feedList, so positions are resolved by the list's own adapter.
        if (position == 0) {
            return;
        }
        Intent intent = new Intent(mContext, FeedDetailActivity.class);
        MViewFeed feed = (MViewFeed) timeline_lv.getItemAtPosition(position);
        intent.putExtra("mFeed", feed);
        intent.putExtra("accessToken", mAccessToken);
        intent.putExtra("userID", mUserID);
        mContext.startActivity(intent);
    }

    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A feed broadcast carries the changed MFeed and a list of type strings, and both must
            // be present. If the list contains FEED_DELETE the feed is removed by ID; otherwise
            // the matching entry is refreshed. The adapter is notified only when the helper
            // reports a change.
            if (Constants.BROADCAST_TYPE_FEED.equals(intent.getAction())) {
                MFeed feed = (MFeed) intent.getSerializableExtra("feed");
                @SuppressWarnings("unchecked")
                List<String> type = (List<String>) intent.getSerializableExtra("type");
                if (type != null && feed != null) {
                    if (type.contains(Constants.FEED_DELETE)) {
                        if (FeedUtil.deleteFeed(feed.getFeedID(), feedList)) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (FeedUtil.refreshFeed(feed, feedList)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Setting the field to null after unregistering keeps the receiver from being unregistered
        // twice.
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public String getPageID() {
        return Constants.MONITOR_PAGE_APPFEEDLIST;
    }

    @Override
    public String getTagName() {
        // Returns the preset name, which is null when no preset name was passed.
        return tagName;
    }

}
