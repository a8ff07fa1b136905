/*
 * Shows a list of groups as rows of avatar, name and description, read straight from the list
 * passed in. Callers change that list and then call notifyDataSetChanged. getView reuses rows
 * through a ViewHolder kept in the row's tag. It loads each avatar through the base adapter's
 * image loader, using the group ID plus the access token and community ID given at construction.
 */
package com.cydetia.view.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.other.util.StringUtil;

import java.util.List;

/**
 * 群组列表：群头像、名称、简介。列表按引用持有
 */
public class GroupListAdapter extends MBaseAdapter {

	private String mAccessToken;
	private String mCommunityID;
	/**
	 * Held by reference and never copied. getCount and getView read it on every call, so it must
	 * not be null.
	 */
	private List<MGroup> mGroups;

	public GroupListAdapter(Context context, String accessToken, String communityID, List<MGroup> groups) {
		super(context);
		this.mAccessToken = accessToken;
		this.mCommunityID = communityID;
		this.mGroups = groups;
	}

	@Override
	public int getCount() {
		return mGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return mGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is none to reuse. The holder saved in the tag
		// spares the findViewById lookups on later calls.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_group, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.group_icon);
			holder.name = (TextView) convertView.findViewById(R.id.group_name);
			holder.desc = (TextView) convertView.findViewById(R.id.group_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MGroup group = mGroups.get(position);
		// Resets to the default head first, so a reused row does not show the previous group's
		// avatar while the new one loads.
		holder.icon.setImageResource(R.drawable.user_head_def);
		imageLoader.displayImage(UrlUtil.getGroupAvatarUrl(mContext, mAccessToken, mCommunityID, group.getgID(), "1"), holder.icon, defaultOptions);
		holder.name.setText(StringUtil.getStringWithNoNull(group.getgName()));
		holder.desc.setText(StringUtil.getStringWithNoNull(group.getgDesc()));
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView desc;
	}
}
