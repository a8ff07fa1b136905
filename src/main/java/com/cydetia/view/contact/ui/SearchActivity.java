/*
 * Search screen that filters the current community's contacts as the user types, and opens a
 * person's page when a row is tapped. Contacts load once through getUserFromLocalElseNet into
 * mAllCardList. Each text change, and also the load result when text is already present, rebuilds
 * mShownCardList with prefix matches on the name, Py or Jm fields. resetNullNotification then
 * switches between the list and the no-result text. The soft keyboard is hidden on a search action
 * or when the user drags the list.
 */
package com.cydetia.view.contact.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.view.R;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.feed.adapter.ContactAdapter;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends CydetiaBaseActivity implements AdapterView.OnItemClickListener {

	private TextView				button_back, noresult;

	private ImageView				clear_input;

	private EditText				search_et;

	private InputMethodManager		inputManager;

	private ListView				search_lv;

	private ContactAdapter			mContactAdapter;

	/**
	 * Community read from DJCacheUtil in loadLayout and passed to the contact load in
	 * processLogic.
	 */
	private String					mCommunityID;

	/**
	 * mShownCardList is the filtered list on screen. mAllCardList holds every loaded contact that
	 * the filter reads from.
	 */
	private List<MContactPerson>	mShownCardList;

	private List<MContactPerson>	mAllCardList;

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.activity_search);
		mCommunityID = DJCacheUtil.readCommunityID();
		mShownCardList = new ArrayList<MContactPerson>();
		mAllCardList = new ArrayList<MContactPerson>();
		// The adapter holds mShownCardList itself, so the list must be cleared and refilled in
		// place and never reassigned, or the view stops updating.
		mContactAdapter = new ContactAdapter(mContext, mShownCardList);
		super.setCanLog(false);
	}

	@Override
	protected void findView() {
		button_back = (TextView) findViewById(R.id.button_back);

		clear_input = (ImageView) findViewById(R.id.clear_input);
		search_et = (EditText) findViewById(R.id.search_et);

		inputManager = (InputMethodManager) search_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		search_lv = (ListView) findViewById(R.id.search_lv);
		noresult = (TextView) findViewById(R.id.noresult);

		// Toggles the soft keyboard during setup, so it opens for typing if it was hidden.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A search or unspecified editor action only hides the keyboard, since filtering
				// already runs on every text change; returning true consumes the action.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
					inputManager.hideSoftInputFromWindow(search_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});

		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is visible only while the field holds text.
				if (StringUtil.isEmpty(s.toString())) {
					clear_input.setVisibility(View.GONE);
				} else {
					clear_input.setVisibility(View.VISIBLE);
				}
				String term = search_et.getEditableText().toString();

				// An empty term shows no rows instead of every contact.
				if (StringUtil.isEmpty(term)) {
					noresult.setVisibility(View.GONE);
					mShownCardList.clear();
					mContactAdapter.notifyDataSetChanged();
				} else {
					mShownCardList.clear();
					for (MContactPerson data : mAllCardList) {

						// A case-sensitive prefix match on any of the three fields. For example,
						// term "Li" matches a pName of "Lin" but not "lin" or "Olivia". The
						// isEmpty checks skip null fields before startsWith is called.
						if ((!StringUtil.isEmpty(data.getpName()) && data.getpName().startsWith(term)) || (!StringUtil.isEmpty(data.getPy()) && data.getPy().startsWith(term))
								|| (!StringUtil.isEmpty(data.getJm()) && data.getJm().startsWith(term))) {
							mShownCardList.add(data);
						}
					}
					mContactAdapter.notifyDataSetChanged();
				}
				// Runs after both branches, so list and no-result visibility always follow the
				// size of the new filtered list.
				resetNullNotification(mShownCardList, term);
			}
		});

	}

	@Override
	protected void setListener() {
		button_back.setOnClickListener(this);
		clear_input.setOnClickListener(this);
		search_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the keyboard only when a touch drag starts, not on a fling or at idle.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					inputManager.hideSoftInputFromWindow(search_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});
		search_lv.setOnItemClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			finish();
			overridePendingTransition(R.anim.hold_with_duration, R.anim.hold_with_duration);
			break;
		case R.id.clear_input:
			// Setting empty text fires afterTextChanged, which empties the results, hides the
			// clear button and hides the no-result text.
			search_et.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		// The adapter is attached before the load, so rows appear as soon as mShownCardList is
		// filled and notified.
		search_lv.setAdapter(mContactAdapter);

		CommunityService communityService = ServiceFactory.getCommunityService(mContext);
		communityService.getUserFromLocalElseNet(mCommunityID, null, 0, new DefaultDataCallbackHandler<Void, String, List<MContactPerson>>(errorHandler) {

			@Override
			public void onSuccess(List<MContactPerson> companyContacts) {
				// A null result leaves the earlier contacts and display untouched, but
				// super.onSuccess still runs below.
				if (companyContacts != null) {
					mAllCardList.clear();
					mAllCardList.addAll(companyContacts);
					String term = search_et.getEditableText().toString();
					// If text was typed while the load was running, the same prefix filter is
					// applied now so the screen catches up; with no text the shown list stays
					// empty.
					if (!StringUtil.isEmpty(term)) {
						mShownCardList.clear();
						for (MContactPerson data : mAllCardList) {

							if ((!StringUtil.isEmpty(data.getpName()) && data.getpName().startsWith(term)) || (!StringUtil.isEmpty(data.getPy()) && data.getPy().startsWith(term))
									|| (!StringUtil.isEmpty(data.getJm()) && data.getJm().startsWith(term))) {
								mShownCardList.add(data);
							}
						}
						mContactAdapter.notifyDataSetChanged();
					}

					resetNullNotification(mShownCardList, term);
				}
				super.onSuccess(companyContacts);
			}

			@Override
			public void onHandleFinal() {
				super.onHandleFinal();
			}

			@Override
			public void onProgressUpdate(String... values) {
				super.onProgressUpdate(values);
			}

		});
	}

	/**
	 * Generic over the item type, because only the size is read. An empty list hides the ListView
	 * and shows the no-result text only when a term exists. For example, "Zh" with zero matches
	 * shows noresult, while a cleared field with zero matches shows neither.
	 */
	public <T> void resetNullNotification(List<T> dataList, String term) {
		// 加载数据为空时显示提示信息,否则隐藏提示信息.
		if (dataList == null || dataList.size() == 0) {
			search_lv.setVisibility(View.GONE);
			if (StringUtil.isEmpty(term)) {
				noresult.setVisibility(View.GONE);
			} else {
				noresult.setVisibility(View.VISIBLE);
			}
		} else {
			search_lv.setVisibility(View.VISIBLE);
			noresult.setVisibility(View.GONE);
		}
	}

	@Override
	public String getPageID() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition resolves the tapped row from the attached adapter, which is backed by
		// mShownCardList.
		MContactPerson p = (MContactPerson) parent.getItemAtPosition(position);
		Intent intent = new Intent(mContext, PersonActivity.class);
		// PersonActivity gets the contact's pID under the "personID" extra.
		intent.putExtra("personID", p.getpID());
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void refreshTheme() {
		super.refreshTheme();
	}

}
