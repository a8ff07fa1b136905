/*
 * Lists the logged-in user's communities and switches to the chosen one. processLogic asks for the
 * first page of up to 100 communities and fills two parallel lists: the models in communities and
 * their labels in the ArrayAdapter. A tapped position therefore indexes both. Choosing one saves
 * its ID and name to the cache, returns RESULT_SWITCH and closes.
 */
package com.cydetia.view.contact.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.person.MCommunityInfo;
import com.cydetia.mobile.esn.model.person.MCommunityMini;
import com.cydetia.view.R;
import com.cydetia.view.contact.provider.CommunityService;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的社区：列出登录人所在的社区，选中一个即保存为当前社区并返回 528
 */
public class MCommunityActivity extends BaseTopActivity implements AdapterView.OnItemClickListener {

	/** 切换了社区 */
	public static final int RESULT_SWITCH = 528;

	private ListView community_lv;
	/**
	 * Kept in the same order as the adapter's labels; onItemClick reads it by list position.
	 */
	private final List<MCommunityMini> communities = new ArrayList<MCommunityMini>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_community);
	}

	@Override
	protected void findView() {
		topbarView.setTitle(R.string.my_community);
		topbarView.setLeftImage(R.drawable.button_back);
		community_lv = (ListView) findViewById(R.id.community_lv);
		// Holds only display strings; the community models live in communities.
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1);
		community_lv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		community_lv.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		new CommunityService(mContext).getAllCommunities(CacheUserData.readToken(mContext), 1, 100, new IDataCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj, boolean isCache) {
				MPageObject<MCommunityInfo> page = (MPageObject<MCommunityInfo>) obj;
				String current = CacheUserData.readCommunityID(mContext);
				// Both lists are cleared together so positions stay aligned, including on an empty
				// reply.
				communities.clear();
				adapter.clear();
				if (page != null && page.getContent() != null) {
					for (MCommunityInfo info : page.getContent()) {
						MCommunityMini community = info.getCommunity();
						communities.add(community);
						// The cached current community gets the current_community string appended
						// to its name.
						adapter.add(community.getCommunityID().equals(current) ? community.getCommunityName() + getString(R.string.current_community)
								: community.getCommunityName());
					}
				}
			}

			@Override
			public void onRequestError(Object errorVo, boolean showError) {
				// Errors that are not an MError show nothing.
				if (errorVo instanceof MError) {
					showErrorToast(((MError) errorVo).getErrorMessage());
				}
			}

			@Override
			public void onNoNetwork(String message, boolean showError) {
				showErrorToast(message);
			}

			@Override
			public void onLocaleError(String message, boolean showError) {
				showErrorToast(message);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MCommunityMini community = communities.get(position);
		// Both values are saved before the result is set and the screen finishes.
		CacheUserData.keepCommunityID(mContext, community.getCommunityID());
		DJCacheUtil.keep("communityName", community.getCommunityName());
		setResult(RESULT_SWITCH);
		finish();
	}

	@Override
	protected void onClickEvent(View view) {
		if (view.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	public String getPageID() {
		return "MCommunity";
	}
}
