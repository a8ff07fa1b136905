/*
 * Contacts tab: lists the people of the cached current community and opens PersonActivity for a
 * tapped person. The list field is handed to ContactAdapter once in findView and later filled in
 * place, so the load callback must mutate that same list and then notify the adapter. Loading
 * passes a null person and fromNet 0, so the local store is used when it has entries.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.view.R;
import com.cydetia.view.feed.adapter.ContactAdapter;
import com.cydetia.view.main.base.BaseTopFragment;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人标签：本社区的同事，点击进入个人资料
 */
public class ContactFragment extends BaseTopFragment {

	private ListView contact_lv;
	/**
	 * Same instance the adapter holds; assigning a new list instead of clearing this one would
	 * leave the adapter on the old rows.
	 */
	private List<MContactPerson> mPersons = new ArrayList<MContactPerson>();
	private ContactAdapter mContactAdapter;

	@Override
	protected int getContentView() {
		return R.layout.fragment_contact;
	}

	@Override
	protected void findView() {
		setTitle(getString(R.string.contact));
		contact_lv = (ListView) findViewById(R.id.contact_lv);
		mContactAdapter = new ContactAdapter(mContext, mPersons);
		contact_lv.setAdapter(mContactAdapter);
	}

	@Override
	protected void setListener() {
		contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter, so positions map straight into mPersons.
				MContactPerson p = (MContactPerson) parent.getItemAtPosition(position);
				Intent intent = new Intent(mContext, PersonActivity.class);
				// PersonActivity receives the ID and the name under these two keys.
				intent.putExtra("personID", p.getpID());
				intent.putExtra("pName", p.getpName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		ServiceFactory.getCommunityService(mContext).getUserFromLocalElseNet(DJCacheUtil.readCommunityID(), null, 0,
				new DefaultDataCallbackHandler<Void, String, List<MContactPerson>>(errorHandler) {

					@Override
					public void onSuccess(List<MContactPerson> persons) {
						// A null result leaves the current rows in place; a non-null one replaces
						// them all.
						if (persons != null) {
							mPersons.clear();
							mPersons.addAll(persons);
							mContactAdapter.notifyDataSetChanged();
						}
					}
				});
	}
}
