/*
 * List adapter for topic presets that can show a collapsed view: with more than INIT_COUNT presets
 * it shows only INIT_COUNT cells, the last of them a "more" cell, until that cell is tapped.
 * getCount and getView both read isExpanded, and the click listener sets it and calls
 * notifyDataSetChanged so the list re-renders in full. Tapping any other cell clears the preset's
 * new flag in the database and in memory, opens NewActivity with the preset, then finishes the
 * hosting activity.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.R;
import com.cydetia.view.common.widget.RecCircleView;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.db.TopicPresetDao;
import com.cydetia.view.other.util.IconUtil;

import java.util.List;

public class NewAdapter extends MBaseAdapter {

    private static final int   INIT_COUNT = 9;

    private List<TopicPreset>  mTopicPresets;

    private String             mUserID;

    private String             mCommunityID;

    /**
     * Nothing here sets it back to false. It becomes true in the constructor when the list needs
     * no "more" cell, or when that cell is tapped.
     */
    private boolean            isExpanded = false;

    public NewAdapter(Context context, String userID, String communityID, List<TopicPreset> topicPresets) {
        super(context);
        mTopicPresets = topicPresets;
        mUserID = userID;
        mCommunityID = communityID;
        if (topicPresets != null && topicPresets.size() <= INIT_COUNT) {
            isExpanded = true;
        }
    }

    @Override
    public int getCount() {
        // With 12 presets and not expanded this returns 9 (positions 0–8). After expanding, or
        // with 9 or fewer presets, it returns the full list size.
        return isExpanded || mTopicPresets.size() <= INIT_COUNT ? mTopicPresets.size() : INIT_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return mTopicPresets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_new, null);
            holder.new_icon = (RecCircleView) convertView.findViewById(R.id.new_icon);
            holder.new_name = (TextView) convertView.findViewById(R.id.new_name);
            holder.isNew = (ImageView) convertView.findViewById(R.id.isNew);
            holder.click_ll = (RelativeLayout) convertView.findViewById(R.id.click_ll);

            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();

        TopicPreset bean = mTopicPresets.get(position);

        // A new listener is attached on every bind because recycled views would otherwise keep the
        // previous row's preset and position.
        holder.click_ll.setOnClickListener(new MOnClickListener(mTopicPresets.get(position), position));

        if (1 == mTopicPresets.get(position).getIsNew().intValue()) { // 当isNew等于1，说明是最新的
            holder.isNew.setVisibility(View.VISIBLE);
        } else {
            holder.isNew.setVisibility(View.GONE);
        }
        // Collapsed mode: positions 0 to INIT_COUNT-2 (0–7) show real presets, and position
        // INIT_COUNT-1 (8) becomes the "more" cell in place of the ninth preset.
        if (!isExpanded && mTopicPresets.size() > INIT_COUNT) {
            if (position < (INIT_COUNT - 1)) {
                skinManager.setCircleTheme(holder.new_icon, position);
                holder.new_icon.setText(IconUtil.getIconCode(mContext, bean.getIcon()).intValue());
                holder.new_name.setText(bean.gettName());
            } else {
                holder.new_icon.setCirclePaintColor(mContext.getResources().getColor(R.color.color_ffcccccc));
                holder.new_icon.setText(IconUtil.getIconCode(mContext, "icon_topicpreset_more").intValue());
                holder.new_name.setText("更多");

                // The "more" cell's badge shows when any preset in the whole list, visible or
                // hidden, has isNew equal to 1.
                boolean hasNew = false;

                for (int i = 0; i < mTopicPresets.size(); i++) {
                    TopicPreset topicPreset = mTopicPresets.get(i);
                    if (topicPreset != null && topicPreset.getIsNew() != null
                            && topicPreset.getIsNew().intValue() == 1) {
                        hasNew = true;
                    }
                }

                if (hasNew) {
                    holder.isNew.setVisibility(View.VISIBLE);
                } else {
                    holder.isNew.setVisibility(View.GONE);
                }
            }
        } else {
            skinManager.setCircleTheme(holder.new_icon, position);
            holder.new_icon.setText(IconUtil.getIconCode(mContext, bean.getIcon()).intValue());
            holder.new_name.setText(bean.gettName());
        }

        return convertView;
    }

    class MOnClickListener implements View.OnClickListener {
        private int        mPosition = -1;

        private TopicPreset topicPreset;

        public MOnClickListener(TopicPreset topicPreset, int position) {
            mPosition = position;
            this.topicPreset = topicPreset;
        }

        @Override
        public void onClick(View v) {
            // Same condition that makes a cell the "more" cell in getView, so tapping it only
            // expands the list and opens nothing.
            if (!isExpanded && mPosition == INIT_COUNT - 1) {
                isExpanded = true;
                notifyDataSetChanged();
            } else {
                // Clears the new flag both in storage and on the in-memory preset, so the badge
                // stays off if this adapter redraws before reloading.
                TopicPresetDao topicPresetDao = new TopicPresetDao(mContext);
                topicPresetDao.updateByAppID(mUserID, mCommunityID, topicPreset.gettID(), 0);
                topicPreset.setIsNew(0);

                // The preset and Constants.NEW_FROM_PRESET travel as extras. After the activity
                // starts, the context is cast to CydetiaBaseActivity and finished, so this adapter
                // must be created with such an activity as its context.
                Intent textIntent = new Intent(mContext, NewActivity.class);
                textIntent.putExtra("topicPreset", topicPreset);
                textIntent.putExtra("from", Constants.NEW_FROM_PRESET);
                mContext.startActivity(textIntent);
                ((CydetiaBaseActivity) mContext).finish();
            }
        }
    }

    class ViewHolder {
        RecCircleView    new_icon;
        TextView         new_name;
        ImageView        isNew;
        RelativeLayout   click_ll;
    }

}
