/*
 * Shows contacts as rows of avatar, name and position, from a list held by reference. The access
 * token and community ID used for avatar URLs are read from the cache once, in the constructor.
 * Avatars keep using those values for the adapter's lifetime. Rows are reused through a ViewHolder
 * kept in the row tag.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.other.util.StringUtil;

import java.util.List;

/**
 * 联系人列表：头像、姓名、职位。列表按引用持有，调用方改动后 notifyDataSetChanged
 */
public class ContactAdapter extends MBaseAdapter {

	private List<MContactPerson> mPersons;
	private String mAccessToken;
	private String mCommunityID;

	public ContactAdapter(Context context, List<MContactPerson> persons) {
		super(context);
		this.mPersons = persons;
		// Read once here; getView uses these values for every avatar.
		this.mAccessToken = CacheUserData.readToken(context);
		this.mCommunityID = CacheUserData.readCommunityID(context);
	}

	@Override
	public int getCount() {
		return mPersons.size();
	}

	@Override
	public Object getItem(int position) {
		return mPersons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is created only for newly inflated rows and stored in the tag for reuse.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_contact, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.contact_icon);
			holder.name = (TextView) convertView.findViewById(R.id.contact_name);
			holder.position = (TextView) convertView.findViewById(R.id.contact_position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MContactPerson person = mPersons.get(position);
		// Default head first, so a recycled row does not show the previous person's avatar while
		// the new one loads.
		holder.icon.setImageResource(R.drawable.user_head_def);
		imageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mContext, mAccessToken, mCommunityID, person.getpID(), "1"), holder.icon,
				defaultOptions);
		holder.name.setText(StringUtil.getStringWithNoNull(person.getpName()));
		holder.position.setText(StringUtil.getStringWithNoNull(person.getPos()));
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView position;
	}
}
