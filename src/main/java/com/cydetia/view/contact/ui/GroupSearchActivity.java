/*
 * Searches groups by keyword and lists the results, opening GroupActivity for a tapped group. The
 * search button and the keyboard's search action both call search. It sends one request for the
 * first page and replaces, in place, the list GroupListAdapter holds. A blank view appears when
 * nothing matched. The adapter is built in loadLayout so that findView can attach it.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.R;
import com.cydetia.view.contact.adapter.GroupListAdapter;
import com.cydetia.view.contact.provider.GroupService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组，点击进入群组页
 */
public class GroupSearchActivity extends BaseTopActivity {

	private EditText search_et;
	private TextView search_button;
	private ListView group_lv;

	private GroupService groupService;
	/**
	 * Shared with the adapter by reference; only clear and addAll on this instance keep the two in
	 * step.
	 */
	private List<MGroup> mGroupList = new ArrayList<MGroup>();
	private GroupListAdapter mGroupListAdapter;
	private String mAccessToken;
	private String mCommunityID;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_group_search);
		groupService = new GroupService(mContext);
		mAccessToken = CacheUserData.readToken(mContext);
		mCommunityID = CacheUserData.readCommunityID(mContext);
		// Built here, before findView attaches it to the list view.
		mGroupListAdapter = new GroupListAdapter(mContext, mAccessToken, mCommunityID, mGroupList);
	}

	@Override
	protected void findView() {
		topbarView.setTitle(getString(R.string.group_search_hint));
		topbarView.setLeftImage(R.drawable.button_back);
		search_et = (EditText) findViewById(R.id.search_et);
		search_button = (TextView) findViewById(R.id.search_button);
		group_lv = (ListView) findViewById(R.id.group_lv);
		group_lv.setAdapter(mGroupListAdapter);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		search_button.setOnClickListener(this);
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes only the search action; other editor actions keep their default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		group_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, GroupActivity.class);
				intent.putExtra("group", (MGroup) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.search_button:
			search();
			break;
		default:
			break;
		}
	}

	private void search() {
		// Trimmed first, so input of only spaces sends no request.
		String term = search_et.getText().toString().trim();
		if (StringUtil.isEmpty(term)) {
			return;
		}
		// Asks for page 1 with PAGE_SIZE groups; no later page is ever requested here.
		groupService.searchGroup(mAccessToken, 1, Constants.PAGE_SIZE, term, mCommunityID, new IDataCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj, boolean isCache) {
				// Old results are cleared even when the reply has no content, so an empty reply
				// empties the list.
				mGroupList.clear();
				if (obj != null && ((MPageObject<MGroup>) obj).getContent() != null) {
					mGroupList.addAll(((MPageObject<MGroup>) obj).getContent());
				}
				mGroupListAdapter.notifyDataSetChanged();
				// The blank view follows the final list size, after the adapter was told to
				// redraw.
				if (mGroupList.size() == 0) {
					blankView.setBlankImageAndText("icon_group", R.string.group_search_noresult);
					blankView.setVisibility(View.VISIBLE);
				} else {
					blankView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestError(Object obj, boolean showError) {
				// A failed request leaves the earlier results on screen.
				if (showError) {
					showErrorToast(obj instanceof MError ? ((MError) obj).getErrorMessage() : "获取失败");
				}
			}

			@Override
			public void onNoNetwork(String msg, boolean showError) {
				showErrorToast(msg);
			}

			@Override
			public void onLocaleError(String msg, boolean showError) {
				showErrorToast(msg);
			}
		});
	}

	@Override
	public String getPageID() {
		return "GroupSearch";
	}
}
