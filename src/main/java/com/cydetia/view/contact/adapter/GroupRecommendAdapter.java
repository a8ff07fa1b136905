/*
 * Pages through recommended groups, one inflated page per entry of the shown list. Each page has
 * the group avatar, an index counted against the full list, the group name and the member names.
 * Tapping a page opens GroupActivity with that group. instantiateItem adds the page to the pager
 * container and returns the page itself as the key. That is why isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.cydetia.view.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.groupInfo.MGroupAndMembers;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.contact.ui.GroupActivity;
import com.cydetia.view.other.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐群组翻页：每页一个群（头像、名称、成员），点击进入群组页。shown 为翻页显示的几个，all 为全部推荐
 */
public class GroupRecommendAdapter extends PagerAdapter {

	private Context mContext;
	private String mAccessToken;
	private String mCommunityID;
	/**
	 * Drives the page count; mAll only feeds the total in the index text, so on the first of 5
	 * recommendations the index gets 1 and 5.
	 */
	private List<MGroupAndMembers> mShown;
	private ArrayList<MGroupAndMembers> mAll;

	public GroupRecommendAdapter(Context context, String accessToken, String communityID, List<MGroupAndMembers> shown,
			ArrayList<MGroupAndMembers> all) {
		this.mContext = context;
		this.mAccessToken = accessToken;
		this.mCommunityID = communityID;
		this.mShown = shown;
		this.mAll = all;
	}

	@Override
	public int getCount() {
		return mShown.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view as its key, so key and view are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = View.inflate(mContext, R.layout.view_group_recommend, null);
		final MGroupAndMembers item = mShown.get(position);
		MGroup group = item.getGroup();
		ImageView icon = (ImageView) page.findViewById(R.id.recommend_icon);
		icon.setImageResource(R.drawable.user_head_def);
		// Without a group the page keeps the default head and an empty name, but still shows the
		// index and the members.
		if (group != null) {
			ImageLoader.getInstance().displayImage(UrlUtil.getGroupAvatarUrl(mContext, mAccessToken, mCommunityID, group.getgID(), "1"), icon);
		}
		((TextView) page.findViewById(R.id.recommend_index)).setText(mContext.getString(R.string.group_recommend, position + 1, mAll.size()));
		((TextView) page.findViewById(R.id.recommend_name)).setText(group == null ? "" : StringUtil.getStringWithNoNull(group.getgName()));
		// Names are joined with "、" only between entries: members A and B give "A、B", and a null
		// member list gives an empty line.
		StringBuilder members = new StringBuilder();
		if (item.getMembers() != null) {
			for (MPersonCard member : item.getMembers()) {
				if (members.length() > 0) {
					members.append("、");
				}
				members.append(StringUtil.getStringWithNoNull(member.getPersonName()));
			}
		}
		((TextView) page.findViewById(R.id.recommend_members)).setText(members.toString());
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the group again at tap time; a page without a group does nothing when
				// tapped.
				if (item.getGroup() != null) {
					Intent intent = new Intent(mContext, GroupActivity.class);
					intent.putExtra("group", item.getGroup());
					mContext.startActivity(intent);
				}
			}
		});
		// The pager needs the page attached to the container here; destroyItem detaches it again.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
