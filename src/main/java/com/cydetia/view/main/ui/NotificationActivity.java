/*
 * Shows a notification centre with five tabs: recent, @me, comments to me, invites and system.
 * Each tab has its own list and adapter, built once in loadLayout, and those lists are changed in
 * place as data arrives. switchCategory swaps the adapter on the list view and asks
 * loadNotificationLvData for the first page. Pull-to-refresh and load-more go through the same
 * method with the shared curPage. Recent results are written to NotificationDao on a background
 * thread and read back by initNotificationNum, which also runs when a BROADCAST_TYPE_NOTIFICATION
 * broadcast arrives. Each callback drops its result if notificationCategory has changed since the
 * request went out.
 */
package com.cydetia.view.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.notification.MInviteNotification;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.mobile.esn.model.notification.MNotificationAll;
import com.cydetia.view.R;
import com.cydetia.view.common.widget.MListView;
import com.cydetia.view.feed.provider.CommentService;
import com.cydetia.view.main.adapter.NotificationAtAdapter;
import com.cydetia.view.main.adapter.NotificationCommentAdapter;
import com.cydetia.view.main.adapter.NotificationRecentAdapter;
import com.cydetia.view.main.adapter.NotificationRequestAdapter;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.provider.NotificationService;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.model.NotificationBean;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * mContext, mApplication, cacheUser, topbarView and blankView are not declared here and come from
 * BaseTopActivity; this class fills in its layout, view lookup, listener and logic hooks.
 */
public class NotificationActivity extends BaseTopActivity {
    private LinearLayout notification_top;
    private TextView allMessageTv;
    private View all_message;
    private MListView notification_lv;
    private View button_clear;
    /**
     * Each of these lists is the same object handed to its adapter in loadLayout, so callbacks
     * must clear and addAll on it rather than assign a new list, or the adapter would keep showing
     * the old one.
     */
    private List<MNotification> mSystemNotificationList;
    private List<MComment> mCommentList;
    private List<MNotification> mAtNotificationList;
    private List<MInviteNotification> mInviteNotificationList;

    /**
     * Registered in loadLayout for the notification broadcast action and unregistered in
     * onDestroy.
     */
    private MyReceiver receiver;
    /**
     * Shows mNotificationAllList, which is filled only from the local NotificationDao by
     * initNotificationNum, never directly from a server response.
     */
    private NotificationRecentAdapter mRecentNotificationAdapter;
    private NotificationAtAdapter mNotificationAtAdapter;
    private NotificationCommentAdapter mNotificationCommentAdapter;

    private NotificationDao notificationDao;

    /**
     * Starts at -1 so the first switchCategory call always passes its type != notificationCategory
     * check and loads a tab. Tab buttons are tagged with their child index in setListener, so the
     * order of the children in notification_top must match these category values.
     */
    private int notificationCategory = -1;// 0：最近，1：@我，2：评论，3：邀请，4：系统

    private Long notificationNumber;
    /**
     * Total page count from the latest paged response of whichever tab loaded last; it is compared
     * with curPage to decide whether more pages exist.
     */
    private Integer notificationPage;

    private String mAccessToken;
    private String mUserID;
    private String mCommunityID;

    /**
     * Rows for the recent tab as stored locally for the current user and community; its size
     * drives the "全部" count label and the clear button.
     */
    private List<NotificationBean> mNotificationAllList;

    private CommentService commentService;
    NotificationRequestAdapter mNotificationRequestAdapter;
    /**
     * The system tab reuses the NotificationAtAdapter class over its own list,
     * mSystemNotificationList.
     */
    NotificationAtAdapter mNotificationSystemAdapter;
    NotificationService notificationService;
    /**
     * Boxed page counter shared by all paged tabs. It is null until processLogic or switchCategory
     * sets it to 1, and it is unboxed in the page comparisons, so it must be set before any paged
     * callback runs.
     */
    private Integer curPage;

    @Override
    protected void loadLayout() {
        // Token, user ID and community ID are read from the cache once here; every later request
        // and adapter uses these copies.
        setContentView(R.layout.activity_notification);
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.BROADCAST_TYPE_NOTIFICATION);
        // The receiver only listens for Constants.BROADCAST_TYPE_NOTIFICATION, which this activity
        // also sends itself after clearing messages.
        registerReceiver(this.receiver, intentFilter);
        mAccessToken = CacheUserData.readToken(mContext);
        mUserID = CacheUserData.readPersonID(mContext);
        mCommunityID = CacheUserData.readCommunityID(mContext);
        commentService = new CommentService(mContext);
        notificationService = new NotificationService(mContext);
        notificationDao = new NotificationDao(mContext);
        mNotificationAllList = new ArrayList<NotificationBean>();
        // Adapters receive the list references built just above, which is why those lists are
        // later changed in place.
        mRecentNotificationAdapter = new NotificationRecentAdapter(mContext, mAccessToken, mUserID, mCommunityID, mNotificationAllList);

        mAtNotificationList = new ArrayList<MNotification>();
        mNotificationAtAdapter = new NotificationAtAdapter(mContext, mAccessToken, mCommunityID, mAtNotificationList);

        mCommentList = new ArrayList<MComment>();
        mNotificationCommentAdapter = new NotificationCommentAdapter(mContext, mAccessToken, mCommunityID, mCommentList);

        mInviteNotificationList = new ArrayList<MInviteNotification>();
        mNotificationRequestAdapter = new NotificationRequestAdapter(mContext, mAccessToken, mUserID, mCommunityID, mInviteNotificationList);

        mSystemNotificationList = new ArrayList<MNotification>();
        mNotificationSystemAdapter = new NotificationAtAdapter(mContext, mAccessToken, mCommunityID, mSystemNotificationList);
    }

    @Override
    protected void findView() {
        topbarView.setTitle("通知中心");
        // The close icon is used when the screen was opened from a notification and the back icon
        // otherwise; either icon leads to the same topbar_left handling in onClickEvent.
        if (Constants.APPFROM_NOTIFICATION == mApplication.getAppfrom()) {
            topbarView.setLeftImage(R.drawable.button_close);
        } else {
            topbarView.setLeftImage(R.drawable.button_back);
        }
        notification_top = (LinearLayout) findViewById(R.id.notification_top);
        allMessageTv = (TextView) findViewById(R.id.allMessageTv);
        all_message = findViewById(R.id.all_message);
        button_clear = findViewById(R.id.button_clear);
        notification_lv = (MListView) findViewById(R.id.notification_lv);
        // Initial blank-state image and text; switchCategory replaces them with per-tab text
        // whenever a tab is chosen.
        blankView.setBlankImageAndText("icon_share_email", R.string.no_recent);
    }

    @Override
    protected void setListener() {
        notification_lv.setXListViewListener(new MListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1 and first hides the clear button and the
                // all-messages row through resetNullNotification(false).
                curPage = 1;
                resetNullNotification(false);
                // The last refresh time is stored under a key built from user ID + community ID,
                // so each account and community pair keeps its own time. If there is no usable
                // stored value, the friendly time of now against now is shown instead. The current
                // time is then saved as the next "last refreshed" value.
                String refreshTime = DateUtil.getFriendlyTime(new Date(),
                        cacheUser.read(mUserID + mCommunityID + "notification_refresh_time"));
                if (StringUtil.isEmpty(refreshTime)) {
                    refreshTime = DateUtil.getFriendlyTime(new Date(), new Date());
                }

                notification_lv.setRefreshTime(refreshTime);
                cacheUser.keep(mUserID + mCommunityID + "notification_refresh_time",
                        DateUtil.getDateYMDHMS(new Date()));
                // Passing LISTVIEW_ACTION_REFRESH makes the paged callbacks clear their list
                // before adding the new page, unlike LISTVIEW_ACTION_MORE.
                loadNotificationLvData(notificationCategory, mAccessToken, mUserID, curPage, Constants.PAGE_SIZE, Constants.C_iCommentSourceType_Feed, mCommunityID, Constants.LISTVIEW_ACTION_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // The shared curPage is incremented before the request goes out, so the callback
                // compares the page just requested with the total page count; for example, going
                // from page 2 to 3 requests page 3.
                loadNotificationLvData(notificationCategory, mAccessToken, mUserID, ++curPage, Constants.PAGE_SIZE, Constants.C_iCommentSourceType_Feed, mCommunityID, Constants.LISTVIEW_ACTION_MORE);
            }
        });

        // 清空消息
        button_clear.setOnClickListener(this);

        // 按钮切换
        for (int i = 0; i < notification_top.getChildCount(); i++) {
            View tempView = notification_top.getChildAt(i);
            tempView.setTag(i);
            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchCategory((Integer) view.getTag());
                }
            });
        }

        // The left top-bar button is handled by the topbar_left case in onClickEvent.
        topbarView.setLeftClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Handles the clear button and the top-bar left button, both registered with this activity
        // as listener in setListener.
        switch (v.getId()) {
            case R.id.button_clear:
                // The cancel choice only dismisses the dialog; nothing is deleted unless the
                // confirm choice is picked.
                showConfirmPrompt("提示", "你确定要清空最新消息吗？", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // All stored notifications for this user and community are deleted, then
                        // the notification broadcast is sent. This activity's own MyReceiver gets
                        // it and reruns initNotificationNum, which reloads the now empty data and
                        // resets the count label. The list is also cleared and the adapter
                        // notified here, so the rows vanish at once.
                        notificationDao.deleteAllNotification(mUserID, mCommunityID);
                        Intent msgIntent = new Intent();
                        msgIntent.setAction(Constants.BROADCAST_TYPE_NOTIFICATION);
                        mContext.sendBroadcast(msgIntent);
                        ToastUtil.showCrouton(mContext, "清除成功");
                        mNotificationAllList.clear();
                        mRecentNotificationAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.topbar_left:
                // Opening from a notification sets appfrom to APPFROM_NOTIFICATION; it is set back
                // to APPFROM_DESKTOP before finishing, so later getAppfrom checks no longer see
                // the notification origin.
                if(mApplication.getAppfrom() == Constants.APPFROM_NOTIFICATION){
                    mApplication.setAppfrom(Constants.APPFROM_DESKTOP);
                }
                finish();
                break;
        }
    }

    @Override
    protected void processLogic() {
        // Same per-user, per-community refresh-time handling as onRefresh: show the friendly time
        // since the last stored time and store the current time.
        String refreshTime = DateUtil.getFriendlyTime(new Date(),
                cacheUser.read(mUserID + mCommunityID + "notification_refresh_time"));
        if (StringUtil.isEmpty(refreshTime)) {
            refreshTime = DateUtil.getFriendlyTime(new Date(), new Date());
        }

        notification_lv.setRefreshTime(refreshTime);
        cacheUser.keep(mUserID + mCommunityID + "notification_refresh_time",
                DateUtil.getDateYMDHMS(new Date()));
        // switchCategory moves notificationCategory away from -1, marks the tab, sets the adapter
        // and starts the first load of that tab.
        if (mApplication.getAppfrom() == Constants.APPFROM_NOTIFICATION) { //(从引导页进来显示邀请通知)
            switchCategory(Constants.NOTIFICATION_REQUEST);
            switchSelection(Constants.NOTIFICATION_REQUEST);
        } else { //默认是最近
            switchCategory(Constants.NOTIFICATION_RECENT);
            switchSelection(Constants.NOTIFICATION_RECENT);
        }
        curPage = 1;
        // The recent list is filled from the local store straight away only when the recent tab is
        // the start tab. When opened from a notification, the count label is first set when the
        // recent tab loads or a broadcast arrives.
        if (mApplication.getAppfrom() != Constants.APPFROM_NOTIFICATION) {//（直接加载所有消息）
            initNotificationNum();
        }
    }

    /***
     * 初始化最新消息
     */
    private void initNotificationNum() {
        // Replaces the contents of mNotificationAllList with the stored rows; a null result from
        // the dao leaves it empty. With 3 stored rows the label reads "全部（共3条)", and with none it
        // reads "全部". The blank state is changed only while the recent tab is shown, so a
        // broadcast received on another tab refreshes the recent data without touching the current
        // tab's view.
        List<NotificationBean> tempList = notificationDao.findAllNotificationByUid(mUserID, mCommunityID);
        mNotificationAllList.clear();
        if (tempList != null) {
            mNotificationAllList.addAll(tempList);
        }
        if (mNotificationAllList != null && mNotificationAllList.size() > 0) {
            allMessageTv.setText("全部（共" + mNotificationAllList.size() + "条)");
        } else {
            allMessageTv.setText("全部");
        }
        mRecentNotificationAdapter.notifyDataSetChanged();
        if (notificationCategory == Constants.NOTIFICATION_RECENT) {
            resetNullNotification(mNotificationAllList == null || mNotificationAllList.size() == 0);
        }
    }


    /**
     * @param category    通知类别
     * @param accessToken App凭证
     * @param userID      用户ID
     * @param count       查询条数
     * @param communityID 社区ID
     */
    private void loadNotificationLvData(int category, String accessToken, final String userID, Integer page,
                                        Integer count, Integer sourceType, String communityID, final int action) {

        // Chooses the service call by category. The recent branch ignores page, count and
        // sourceType, and only the comment branch passes sourceType. Unknown categories load
        // nothing. Every success callback first checks that notificationCategory still equals its
        // own category, so a response that arrives after the user switched tabs leaves the lists
        // untouched.
        switch (category) {
            case Constants.NOTIFICATION_RECENT://最近+统计
                // The recent tab fetches everything in one unpaged request.
                notificationService.getAllNotifications(accessToken, communityID, new IDataCallback() {

                    @Override
                    public void onSuccess(Object data, boolean isCache) {
                        if (notificationCategory == Constants.NOTIFICATION_RECENT) {
                            if (data != null) {
                                MNotificationAll notificationVo = (MNotificationAll) data;
                                if (notificationVo != null) {
                                    // The server result is converted into NotificationBean rows
                                    // for this user. They are inserted into the local store inside
                                    // doInBackground, off the main thread. onPostExecute runs back
                                    // on the main thread, and only after the insert has finished
                                    // it stops the loading indicators and rereads the store
                                    // through initNotificationNum. It then turns off load-more,
                                    // since this tab is not paged.
                                    final List<NotificationBean> tempList = ObjUtil.convertMNotificationAllToNotificationBean(userID, notificationVo);
                                    if (tempList != null) {
                                        new AsyncTask<Void, Void, Void>() {

                                            @Override
                                            protected void onPostExecute(Void result) {
                                                onLoad();
                                                initNotificationNum();
                                                notification_lv.setPullLoadEnable(false);
                                                super.onPostExecute(result);
                                            }

                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                notificationDao.insertToNotification(userID, tempList);
                                                return null;
                                            }
                                        }.execute();
                                    }
                                }
                            } else {
                                // With no data from the server, the blank state follows whatever
                                // the local store already gave mNotificationAllList.
                                resetNullNotification(mNotificationAllList == null
                                        || mNotificationAllList.size() == 0);
                                onLoad();
                            }
                        }
                    }

                    @Override
                    public void onRequestError(Object data, boolean showError) {
                        // The server's own error message is shown when the payload is an MError,
                        // otherwise a generic failure text; the toast only appears when showError
                        // is true, but the loading indicators always stop.
                        onLoad();
                        if (showError) {
                            if (data instanceof MError) {
                                MError error = (MError) data;
                                showErrorToast(error.getErrorMessage());
                            } else {
                                showErrorToast("获取失败");
                            }
                        }
                    }

                    @Override
                    public void onNoNetwork(String errorMessage, boolean showError) {
                        // Unlike onRequestError, the no-network and local-error paths show their
                        // message whatever showError says.
                        showErrorToast(errorMessage);
                        onLoad();
                    }

                    @Override
                    public void onLocaleError(String errorMessage, boolean showError) {
                        showErrorToast(errorMessage);
                        onLoad();
                    }
                });
                break;
            case Constants.NOTIFICATION_ATME://@我
                // The @me tab is paged: page and count come from the caller, and the response
                // carries the total number and total page count.
                notificationService.getAtMeNotifications(accessToken, communityID, page,
                        count, new IDataCallback() {

                            @SuppressWarnings("unchecked")
                            @Override
                            public void onSuccess(Object data, boolean isCache) {
                                if (notificationCategory == Constants.NOTIFICATION_ATME) {
                                    if (data != null) {
                                        MPageObject<MNotification> mNotificationPageVo = (MPageObject<MNotification>) data;
                                        notificationNumber = mNotificationPageVo.getTotalNumber();
                                        notificationPage = mNotificationPageVo.getTotalPage();
                                        // curPage is shared by every tab and is already
                                        // incremented by onLoadMore before the request goes out.
                                        // For example, with a total page count of 3, loading page
                                        // 4 lands here: loading stops, more-loading is turned off
                                        // and the items already shown stay. An empty result with a
                                        // total page count of 0 also lands here on page 1, and a
                                        // refresh then clears the old items.
                                        if (curPage > notificationPage) {//没有更多数据了
                                            onLoad();
                                            notification_lv.setPullLoadEnable(false);
                                            if (action != Constants.LISTVIEW_ACTION_MORE) {
                                                mAtNotificationList.clear();
                                                mNotificationAtAdapter.notifyDataSetChanged();
                                            }
                                            resetNullNotification(mAtNotificationList == null || mAtNotificationList.size() == 0);
                                            return;
                                        } else {
                                            // When curPage equals the total page count this is the
                                            // last page and load-more is turned off; with a total
                                            // of 3 pages, page 2 keeps load-more on and page 3
                                            // turns it off.
                                            if (curPage.intValue() == notificationPage.intValue()) {
                                                notification_lv.setPullLoadEnable(false);
                                            } else {
                                                notification_lv.setPullLoadEnable(true);
                                            }
                                        }
                                        // INIT and REFRESH replace the list with this page, and
                                        // only MORE appends to what is already shown.
                                        if (action != Constants.LISTVIEW_ACTION_MORE) {
                                            mAtNotificationList.clear();
                                        }

                                        mAtNotificationList.addAll(mNotificationPageVo.getContent());
                                        mNotificationAtAdapter.notifyDataSetChanged();
                                    } else {
                                        // A null payload keeps the current items and shows the
                                        // blank view only if the @me list is empty.
                                        resetNullNotification(mAtNotificationList == null || (mAtNotificationList != null && mAtNotificationList.size() == 0));
                                    }
                                    onLoad();
                                }
                            }

                            @Override
                            public void onRequestError(Object data, boolean showError) {
                                if (showError) {
                                    if (data instanceof MError) {
                                        MError error = (MError) data;
                                        showErrorToast(error.getErrorMessage());
                                    } else {
                                        showErrorToast("获取失败");
                                    }
                                }
                                onLoad();
                            }

                            @Override
                            public void onNoNetwork(String errorMessage, boolean showError) {
                                showErrorToast(errorMessage);
                                onLoad();
                            }

                            @Override
                            public void onLocaleError(String errorMessage, boolean showError) {
                                showErrorToast(errorMessage);
                                onLoad();
                            }
                        });
                break;
            case Constants.NOTIFICATION_COMMENT://评论我的
                // Same paging rules as the @me branch, applied to comments on the caller's
                // content; every caller in this class passes C_iCommentSourceType_Feed as
                // sourceType.
                commentService.getCommentsToMe(accessToken, page, count, sourceType, communityID, new IDataCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object data, boolean isCache) {
                        if (notificationCategory == Constants.NOTIFICATION_COMMENT) {
                            if (data != null) {
                                MPageObject<MComment> mCommentPageVo = (MPageObject<MComment>) data;
                                notificationNumber = mCommentPageVo.getTotalNumber();
                                notificationPage = mCommentPageVo.getTotalPage();
                                // Past the last page, the comment list is cleared only for INIT or
                                // REFRESH, so a load-more past the end keeps the comments already
                                // shown.
                                if (curPage > notificationPage) {//没有更多数据了
                                    onLoad();
                                    notification_lv.setPullLoadEnable(false);
                                    if (action != Constants.LISTVIEW_ACTION_MORE) {
                                        mCommentList.clear();
                                        mNotificationCommentAdapter.notifyDataSetChanged();
                                    }
                                    resetNullNotification(mCommentList == null || mCommentList.size() == 0);
                                    return;
                                } else {
                                    if (curPage.intValue() == notificationPage.intValue()) {
                                        notification_lv.setPullLoadEnable(false);
                                    } else {
                                        notification_lv.setPullLoadEnable(true);
                                    }
                                }
                                if (action != Constants.LISTVIEW_ACTION_MORE) {
                                    mCommentList.clear();
                                }
                                mCommentList.addAll(mCommentPageVo.getContent());
                                mNotificationCommentAdapter.notifyDataSetChanged();
                            } else {
                                resetNullNotification(mCommentList == null || mCommentList.size() == 0);
                            }
                            onLoad();
                        }
                    }

                    @Override
                    public void onRequestError(Object data, boolean showError) {
                        onLoad();
                        if (showError) {
                            if (data instanceof MError) {
                                MError error = (MError) data;
                                showErrorToast(error.getErrorMessage());
                            } else {
                                showErrorToast("获取失败");
                            }
                        }
                    }

                    @Override
                    public void onNoNetwork(String errorMessage, boolean showError) {
                        showErrorToast(errorMessage);
                        onLoad();
                    }

                    @Override
                    public void onLocaleError(String errorMessage, boolean showError) {
                        showErrorToast(errorMessage);
                        onLoad();
                    }
                });
                break;
            case Constants.NOTIFICATION_REQUEST://邀请
                // Invite notifications use the same paging rules as @me, with
                // mInviteNotificationList and the request adapter.
                notificationService.getOperationNotifications(accessToken, communityID, page,
                        count, new IDataCallback() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onSuccess(Object data, boolean isCache) {
                                if (notificationCategory == Constants.NOTIFICATION_REQUEST) {
                                    if (data != null) {
                                        MPageObject<MInviteNotification> mNotifyPageVo = (MPageObject<MInviteNotification>) data;
                                        notificationNumber = mNotifyPageVo.getTotalNumber();
                                        notificationPage = mNotifyPageVo.getTotalPage();
                                        if (curPage > notificationPage) {//没有更多数据了
                                            onLoad();
                                            notification_lv.setPullLoadEnable(false);
                                            if (action != Constants.LISTVIEW_ACTION_MORE) {
                                                mInviteNotificationList.clear();
                                                mNotificationRequestAdapter.notifyDataSetChanged();
                                            }
                                            resetNullNotification(mInviteNotificationList == null || mInviteNotificationList.size() == 0);
                                            return;
                                        } else {
                                            if (curPage.intValue() == notificationPage.intValue()) {
                                                notification_lv.setPullLoadEnable(false);
                                            } else {
                                                notification_lv.setPullLoadEnable(true);
                                            }
                                        }
                                        if (action != Constants.LISTVIEW_ACTION_MORE) {
                                            mInviteNotificationList.clear();
                                        }
                                        mInviteNotificationList.addAll(mNotifyPageVo.getContent());
                                        mNotificationRequestAdapter.notifyDataSetChanged();
                                    } else {
                                        // Unlike the other paged tabs, a null payload here always
                                        // shows the blank view, even if invites are still listed.
                                        resetNullNotification(true);
                                    }
                                    onLoad();
                                }
                            }

                            @Override
                            public void onRequestError(Object data, boolean showError) {
                                if (showError) {
                                    if (data instanceof MError) {
                                        MError error = (MError) data;
                                        showErrorToast(error.getErrorMessage());
                                    } else {
                                        showErrorToast("获取失败");
                                    }
                                }
                                onLoad();
                            }

                            @Override
                            public void onNoNetwork(String errorMessage, boolean showError) {
                                showErrorToast(errorMessage);
                                onLoad();
                            }

                            @Override
                            public void onLocaleError(String errorMessage, boolean showError) {
                                showErrorToast(errorMessage);
                                onLoad();
                            }
                        });
                break;
            case Constants.NOTIFICATION_SYSTEM://系统通知
                // System notifications use the same paging rules, with mSystemNotificationList and
                // the second NotificationAtAdapter instance.
                notificationService.getSystemNotifications(accessToken, communityID, page,
                        count, new IDataCallback() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onSuccess(Object data, boolean isCache) {
                                if (notificationCategory == Constants.NOTIFICATION_SYSTEM) {
                                    if (data != null) {
                                        MPageObject<MNotification> mNotifyPageVo = (MPageObject<MNotification>) data;
                                        notificationNumber = mNotifyPageVo.getTotalNumber();
                                        notificationPage = mNotifyPageVo.getTotalPage();
                                        if (curPage > notificationPage) {//没有更多数据了
                                            onLoad();
                                            notification_lv.setPullLoadEnable(false);
                                            if (action != Constants.LISTVIEW_ACTION_MORE) {
                                                mSystemNotificationList.clear();
                                                mNotificationSystemAdapter.notifyDataSetChanged();
                                            }
                                            resetNullNotification(mSystemNotificationList == null || mSystemNotificationList.size() == 0);
                                            return;
                                        } else {
                                            if (curPage.intValue() == notificationPage.intValue()) {
                                                notification_lv.setPullLoadEnable(false);
                                            } else {
                                                notification_lv.setPullLoadEnable(true);
                                            }
                                        }
                                        if (action != Constants.LISTVIEW_ACTION_MORE) {
                                            mSystemNotificationList.clear();
                                        }
                                        mSystemNotificationList.addAll(mNotifyPageVo.getContent());
                                        mNotificationSystemAdapter.notifyDataSetChanged();
                                    } else {
                                        resetNullNotification(mSystemNotificationList==null || mSystemNotificationList.size()==0);
                                    }
                                    onLoad();
                                }
                            }

                            @Override
                            public void onRequestError(Object data, boolean showError) {
                                if (showError) {
                                    if (data instanceof MError) {
                                        MError error = (MError) data;
                                        showErrorToast(error.getErrorMessage());
                                    } else {
                                        showErrorToast("获取失败");
                                    }
                                }
                                onLoad();
                            }

                            @Override
                            public void onNoNetwork(String errorMessage, boolean showError) {
                                showErrorToast(errorMessage);
                                onLoad();
                            }

                            @Override
                            public void onLocaleError(String errorMessage, boolean showError) {
                                showErrorToast(errorMessage);
                                onLoad();
                            }
                        });
                break;
            default:
                break;
        }
    }


    private void resetNullNotification(boolean isNull) {
        // The clear button and the all-messages row start hidden on every call, and are shown
        // again only on the recent tab when locally stored rows exist.
        button_clear.setVisibility(View.GONE);
        all_message.setVisibility(View.GONE);
        // A true argument always shows the blank view, whichever tab is active.
        if (isNull) {
            blankView.setVisibility(View.VISIBLE);
        } else {
            if (notificationCategory == Constants.NOTIFICATION_RECENT && mNotificationAllList != null && mNotificationAllList.size() > 0) {
                all_message.setVisibility(View.VISIBLE);
                button_clear.setVisibility(View.VISIBLE);
            }
            if (mNotificationAllList != null && mNotificationAllList.size() != 0) {
                blankView.setVisibility(View.INVISIBLE);
            } else {
                blankView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onLoad() {
        // Stops both the pull-down refresh and the load-more indicator; each finished request path
        // calls this so neither spinner is left running.
        notification_lv.stopRefresh();
        notification_lv.stopLoadMore();
    }

    /**
     * 切换样式
     *
     * @param type
     */
    private void switchSelection(int type) {
        for (int i = 0; i < notification_top.getChildCount(); i++) {
            // Exactly the child whose index equals type is marked selected, which again relies on
            // child order matching the category values.
            if (i == type) {
                notification_top.getChildAt(i).setSelected(true);
            } else {
                notification_top.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * 切换类别
     *
     * @param type
     */
    private void switchCategory(int type) {
        // Choosing the tab already shown returns without reloading; this is why
        // notificationCategory starts at -1.
        if (type != notificationCategory) {
            notificationCategory = type;
            switchSelection(type);
            resetNullNotification(false);
            curPage = 1;
            // Before the new tab's data arrives, the list shows its refresh state, load-more is
            // off and the clear button, all-messages row and blank view are hidden; the recent
            // case then shows the all-messages row again.
            notification_lv.startListViewRefresh();
            button_clear.setVisibility(View.GONE);
            notification_lv.setPullLoadEnable(false);
            all_message.setVisibility(View.GONE);
            blankView.setVisibility(View.INVISIBLE);
            switch (notificationCategory) {
                case Constants.NOTIFICATION_RECENT:
                    all_message.setVisibility(View.VISIBLE);
                    blankView.setBlankImageAndText("icon_empty_email", R.string.no_recent);
                    notification_lv.setAdapter(mRecentNotificationAdapter);
                    break;
                case Constants.NOTIFICATION_ATME:
                    blankView.setBlankImageAndText("icon_empty_email", R.string.no_at);
                    notification_lv.setAdapter(mNotificationAtAdapter);
                    break;
                case Constants.NOTIFICATION_COMMENT:
                    blankView.setBlankImageAndText("icon_empty_email", R.string.no_comment);
                    notification_lv.setAdapter(mNotificationCommentAdapter);
                    break;
                case Constants.NOTIFICATION_REQUEST:
                    blankView.setBlankImageAndText("icon_empty_email", R.string.no_request);
                    notification_lv.setAdapter(mNotificationRequestAdapter);
                    break;
                case Constants.NOTIFICATION_SYSTEM:
                    blankView.setBlankImageAndText("icon_empty_email", R.string.no_system);
                    notification_lv.setAdapter(mNotificationSystemAdapter);
                    break;
                default:
                    // A category outside the five known values falls back to the recent tab's text
                    // and adapter, but loadNotificationLvData loads nothing for it.
                    blankView.setBlankImageAndText("icon_empty_email", R.string.no_recent);
                    notification_lv.setAdapter(mRecentNotificationAdapter);
                    break;
            }
            // LISTVIEW_ACTION_INIT makes the paged callbacks replace any items left from an
            // earlier visit to this tab.
            loadNotificationLvData(type, mAccessToken, mUserID, curPage, Constants.PAGE_SIZE, Constants.C_iCommentSourceType_Feed, mCommunityID, Constants.LISTVIEW_ACTION_INIT);
        }
    }

    /**
     * description: 广播
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the notification broadcast, including the one this activity sends after clearing,
            // the recent list and its count label are reread from the local store.
            if (Constants.BROADCAST_TYPE_NOTIFICATION.equals(intent.getAction())) {
                initNotificationNum();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in loadLayout is unregistered before the base class runs its own
        // teardown.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public String getPageID() {
        // Identifier this screen reports through getPageID, taken from
        // Constants.MONITOR_PAGE_NOTIFICATIONCENTER.
        return Constants.MONITOR_PAGE_NOTIFICATIONCENTER;
    }
}
