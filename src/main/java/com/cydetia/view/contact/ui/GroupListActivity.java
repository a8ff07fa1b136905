/*
 * Shows the user's groups in a paged pull-to-load list, with up to three recommended groups in a
 * pager above it. processLogic starts both requests and registers MessageReceiver. loadLvGroupData
 * fills mGroupList page by page, using curPage and the server's totalPage to decide whether more
 * can be loaded. The lists and adapters are built once in loadLayout, then changed in place and
 * followed by notifyDataSetChanged. Broadcasts about joined, quit or changed groups edit
 * mGroupList directly, and resetNullNotification shows the blank view when the list is empty.
 */
package com.cydetia.view.contact.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.groupInfo.MGroupAndMembers;
import com.cydetia.view.R;
import com.cydetia.view.common.widget.MUListView;
import com.cydetia.view.contact.adapter.GroupListAdapter;
import com.cydetia.view.contact.adapter.GroupRecommendAdapter;
import com.cydetia.view.contact.provider.GroupService;
import com.cydetia.view.feed.util.FeedUtil;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组
 */
public class GroupListActivity extends BaseTopActivity {

	private GroupService groupService;

	private MUListView group_lv;

	private ViewPager recommend_group_vp;

	private RelativeLayout recommend_rl;

	/**
	 * Backing list shared with mGroupListAdapter. It is replaced on the first load, appended to on
	 * load-more, and edited by MessageReceiver.
	 */
	private List<MGroup> mGroupList;
	private GroupListAdapter mGroupListAdapter;

	/**
	 * Holds at most the first three recommended groups, the ones shown in the pager.
	 * mAllGroupAndMembers keeps the full list, and both go to GroupRecommendAdapter.
	 */
	private List<MGroupAndMembers> mGroupAndMembers;
	private ArrayList<MGroupAndMembers> mAllGroupAndMembers;

	private GroupRecommendAdapter mGroupRecommendAdapter;

	private MessageReceiver messageReceiver;

	private String mAccessToken;
	private String mUserID;
	private String mCommunityID;

	// 当前是第几页
	private int curPage;
	// 总页数
	private Integer totalPage;

	private Long totalNumber;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_group_list);

		groupService = new GroupService(mContext);
		// The token, person ID and community ID come from the cached login and are used for every
		// request here.
		mAccessToken = CacheUserData.readToken(mContext);
		mUserID = CacheUserData.readPersonID(mContext);
		mCommunityID = CacheUserData.readCommunityID(mContext);

		// lv
		mGroupList = new ArrayList<MGroup>();
		mGroupListAdapter = new GroupListAdapter(mContext, mAccessToken,
				mCommunityID, mGroupList);

		// vp
		mGroupAndMembers = new ArrayList<MGroupAndMembers>();
		mAllGroupAndMembers = new ArrayList<MGroupAndMembers>();
		mGroupRecommendAdapter = new GroupRecommendAdapter(mContext,
				mAccessToken, mCommunityID, mGroupAndMembers,
				mAllGroupAndMembers);

		blankView.setBlankImageAndText("icon_group", R.string.no_join_group);
	}

	@Override
	protected void findView() {
		topbarView.setTitle(getString(R.string.mygroup));
		topbarView.setLeftImage(R.drawable.button_back);
		// The right icon is looked up by name as a string resource. getIdentifier returns 0 if no
		// such resource exists.
		topbarView.setRightIC(getResources().getIdentifier("icon_search",
				"string", mContext.getPackageName()));
		
		recommend_rl = (RelativeLayout) findViewById(R.id.recommend_rl);
		recommend_group_vp = (ViewPager) findViewById(R.id.recommend_group_vp);
		// lv
		group_lv = (MUListView) findViewById(R.id.group_lv);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(GroupListActivity.this);
		topbarView.setRightClickListener(GroupListActivity.this);

		group_lv.setXListViewListener(new MUListView.IXListViewListener() {
			public void onLoadMore() {
				// curPage is raised before the request, and put back if it fails; the response
				// handler compares it with totalPage.
				curPage++;
				// 每页20条，加载更多
				loadLvGroupData(mAccessToken, curPage,
						Constants.PAGE_SIZE, mUserID, mCommunityID,
						Constants.LISTVIEW_ACTION_MORE);
			}
		});

		group_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped group is sent to GroupActivity as the extra group.
				MGroup group = (MGroup) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, GroupActivity.class);
				intent.putExtra("group", group);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right:
			Intent intent = new Intent(mContext, GroupSearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {

		progressShow("加载中", false);
		// Load-more stays off until the first page reports how many pages there are.
		group_lv.setPullLoadEnable(false);
		group_lv.setAdapter(mGroupListAdapter);
		// 获取推荐群组
		groupService.getRecommendGroups(mAccessToken, mCommunityID,
				new IDataCallback() {

					@Override
					public void onSuccess(Object obj, boolean isCache) {

						@SuppressWarnings("unchecked")
						MPageObject<MGroupAndMembers> groupAndMembersList = (MPageObject<MGroupAndMembers>) obj;

						// A null result or null content hides the whole recommendation area.
						// Request errors are ignored and leave the area as laid out.
						if (groupAndMembersList != null
								&& groupAndMembersList.getContent() != null) {
							recommend_rl.setVisibility(View.VISIBLE);
							List<MGroupAndMembers> list = groupAndMembersList
									.getContent();
							// 设置推荐内容为空时，不显示
							mAllGroupAndMembers.addAll(list);
							// For example, with five recommendations all five go to
							// mAllGroupAndMembers and the first three to mGroupAndMembers.
							for (int i = 0; i < list.size() && i < 3; i++) {
								mGroupAndMembers.add(list.get(i));
							}
							recommend_group_vp
									.setAdapter(mGroupRecommendAdapter);
							mGroupRecommendAdapter.notifyDataSetChanged();
						} else {
							recommend_rl.setVisibility(View.GONE);
						}

					}

					@Override
					public void onRequestError(Object obj, boolean showError) {

					}

					@Override
					public void onNoNetwork(String msg, boolean showError) {

					}

					@Override
					public void onLocaleError(String msg, boolean showError) {

					}
				});
		// 获取我的群组，每页20条，首次加载
		curPage = 1;
		// Page numbers start at 1.
		loadLvGroupData(mAccessToken, curPage, Constants.PAGE_SIZE,
				mUserID, mCommunityID, Constants.LISTVIEW_ACTION_INIT);
		// The receiver is registered on mContext and removed in onDestroy.
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.BROADCAST_TYPE_GROUP);
		mContext.registerReceiver(messageReceiver, filter);
	}

	private void onLoad() {
		// Ends the list's load-more indicator.
		group_lv.stopLoadMore();
	}

	/**
	 * action: 1 首次加载，3 加载更多
	 */
	private void loadLvGroupData(String accessToken, int page, int count,
			String personID, String communityID, final int action) {

		groupService.getUserGroups(accessToken, page, count, personID,
				communityID, new IDataCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object obj, boolean isCache) {
						progressHide();
						// A null result only updates the blank view; curPage and the load-more
						// state stay as they were.
						if (obj == null) {
							resetNullNotification();
							return;
						}

						MPageObject<MGroup> mPageObject = (MPageObject<MGroup>) obj;

						totalNumber = mPageObject.getTotalNumber();
						totalPage = mPageObject.getTotalPage();
						switch (action) {
						case Constants.LISTVIEW_ACTION_INIT:

							// A page past the last adds nothing. For example, with totalPage 0 and
							// curPage 1 the blank view shows for the empty list.
							if (curPage > totalPage.intValue()) {
								onLoad();
								resetNullNotification();
								group_lv.setPullLoadEnable(false);
								return;
							}

							// Load-more is on only while pages remain. With totalPage 3, pages 1
							// and 2 turn it on and page 3 turns it off.
							if (curPage == totalPage.intValue()) {
								group_lv.setPullLoadEnable(false);
							} else {
								group_lv.setPullLoadEnable(true);
							}

							// The first load replaces the list contents instead of appending.
							mGroupList.clear();
							mGroupList.addAll(mPageObject.getContent());
							mGroupListAdapter.notifyDataSetChanged();
							break;
						case Constants.LISTVIEW_ACTION_MORE:
							// curPage is not moved back here, but load-more is turned off so no
							// further page is requested.
							if (curPage > totalPage.intValue()) {
								onLoad();
								// 提示没有更多数据
								ToastUtil.showMessage(mContext, "沒有更多数据！");
								group_lv.setPullLoadEnable(false);
								return;
							}
							if (curPage == totalPage.intValue()) {
								group_lv.setPullLoadEnable(false);
							} else {
								group_lv.setPullLoadEnable(true);
							}
							// Load-more appends this page after the pages already shown.
							mGroupList.addAll(mPageObject.getContent());
							mGroupListAdapter.notifyDataSetChanged();
							break;
						default:
							break;
						}
						onLoad();
						resetNullNotification();
					}

					@Override
					public void onRequestError(Object msg, boolean showError) {
						progressHide();
						onLoad();
						// A failed load-more asks for the same page next time.
						if (action == Constants.LISTVIEW_ACTION_MORE) {
							curPage--;
						}
						// With showError set, an MError shows its own message and anything else
						// shows a generic failure text.
						if (showError) {
							if (msg instanceof MError) {
								MError errorVo = (MError) msg;
								showErrorToast(errorVo.getErrorMessage());
							} else {
								showErrorToast("获取失败");
							}
						}
					}

					@Override
					public void onNoNetwork(String msg, boolean showError) {
						progressHide();
						// No-network and local errors always show msg, whatever showError says,
						// and also roll back curPage for load-more.
						showErrorToast(msg);
						onLoad();
						if (action == Constants.LISTVIEW_ACTION_MORE) {
							curPage--;
						}
					}

					@Override
					public void onLocaleError(String msg, boolean showError) {
						progressHide();
						showErrorToast(msg);
						onLoad();
						if (action == Constants.LISTVIEW_ACTION_MORE) {
							curPage--;
						}
					}
				});
	}

	/**
	 * 设置空数据提醒显示
	 */
	private void resetNullNotification() {
		// The blank view shows exactly when mGroupList is empty, whether after a load or after a
		// broadcast.
		if (mGroupList.size() == 0) {
			blankView.setVisibility(View.VISIBLE);
		} else {
			blankView.setVisibility(View.GONE);
		}
	}

	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constants.BROADCAST_TYPE_GROUP.equals(intent.getAction())) {
				// Broadcasts missing the group or the type extra are ignored.
				MGroup group = (MGroup) intent.getSerializableExtra("group");
				String type = intent.getStringExtra("type");
				if (type == null || group == null) {
					return;
				}
				if (Constants.GROUP_QUIT.equals(type)) {
					// On quit, the adapter refreshes only when FeedUtil.deleteGroup returns true.
					if (FeedUtil.deleteGroup(group.getgID(), mGroupList)) {
						mGroupListAdapter.notifyDataSetChanged();
					}
				} else if (Constants.GROUP_JOIN.equals(type)) { // 加入后，显示到最前端
					// On join, if refreshGroup returns false the group is inserted at the top of
					// the list; the adapter refreshes either way.
					if (!FeedUtil.refreshGroup(group, mGroupList)) {
						mGroupList.add(0, group);
					}
					mGroupListAdapter.notifyDataSetChanged();
				} else {
					// Any other type refreshes the adapter only when refreshGroup returns true.
					if (FeedUtil.refreshGroup(group, mGroupList)) {
						mGroupListAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			// Cleared so that a repeated onDestroy does not unregister the receiver twice.
			messageReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public String getPageID() {
		return Constants.MONITOR_PAGE_PERSONALGROUPLIST;
	}

}
