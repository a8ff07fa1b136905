/*
 * Lists the community's contacts in a multiple-choice ListView. Row i of the adapter, entry i of
 * persons and check position i all refer to the same person. getChecked reads the selections back
 * by index, keyed by person ID. On confirm, the selected people are saved as recent contacts and
 * returned as JSON.
 */
package com.cydetia.view.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.view.R;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.db.AddressDao;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择要 @ 的人（category 1）：本社区的通讯录（本地没有时从服务器取）；
 * 确定时返回 result = 选中人员的 JSON（HashMap：人员ID → MContactPerson）
 */
public class AtOptionActivity extends BaseTopActivity {

	private ListView at_lv;
	/**
	 * Kept in the same order as the adapter's rows, since checks are tracked by position and not
	 * by person.
	 */
	private List<MContactPerson> persons = new ArrayList<MContactPerson>();
	private ArrayAdapter<String> adapter;
	private AddressDao addressDao;
	private String mUserID;
	private String mCommunityID;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_at_option);
		mUserID = CacheUserData.readPersonID(mContext);
		mCommunityID = CacheUserData.readCommunityID(mContext);
		addressDao = new AddressDao(mContext);
		setCanLog(false);
	}

	@Override
	protected void findView() {
		at_lv = (ListView) findViewById(R.id.at_lv);
		// Multiple-choice mode, together with the simple_list_item_multiple_choice row layout,
		// gives each row a checkbox that isItemChecked can read.
		at_lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_multiple_choice);
		at_lv.setAdapter(adapter);
		topbarView.setTitle("选择联系人");
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightTV("确定");
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The callback may arrive more than once, and each arrival goes through showPersons.
		ServiceFactory.getCommunityService(mContext).getUserFromLocalElseNet(mCommunityID, null, 0,
				new DefaultDataCallbackHandler<Void, String, List<MContactPerson>>(errorHandler) {

					@Override
					public void onSuccess(List<MContactPerson> contacts) {
						showPersons(contacts);
					}
				});
	}

	/** 换上新名单，已勾选的人（按ID）保持勾选 */
	private void showPersons(List<MContactPerson> list) {
		if (list == null) {
			return;
		}
		// This must run before persons.clear, because getChecked reads the old list by its old
		// positions.
		HashMap<String, MContactPerson> checked = getChecked();
		persons.clear();
		persons.addAll(list);
		adapter.clear();
		// The old checks are cleared because positions shift with the new list; checks are then
		// set again by person ID.
		at_lv.clearChoices();
		for (int i = 0; i < persons.size(); i++) {
			adapter.add(persons.get(i).getpName());
			at_lv.setItemChecked(i, checked.containsKey(persons.get(i).getpID()));
		}
		adapter.notifyDataSetChanged();
	}

	private HashMap<String, MContactPerson> getChecked() {
		HashMap<String, MContactPerson> checked = new HashMap<String, MContactPerson>();
		for (int i = 0; i < persons.size(); i++) {
			if (at_lv.isItemChecked(i)) {
				// If two people share an ID, they collapse into one entry and the later one wins.
				checked.put(persons.get(i).getpID(), persons.get(i));
			}
		}
		return checked;
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right:
			HashMap<String, MContactPerson> checked = getChecked();
			// When nothing is checked, no result is set, so the caller gets the default
			// RESULT_CANCELED and the recent list is left as it was.
			if (!checked.isEmpty()) {
				addressDao.updateRecent(mUserID, mCommunityID, new ArrayList<MContactPerson>(checked.values()));
				// The result is a JSON object whose keys are person IDs and whose values are
				// MContactPerson objects.
				setResult(Activity.RESULT_OK, new Intent().putExtra("result", new Gson().toJson(checked)));
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageID() {
		return "AtOption";
	}
}
