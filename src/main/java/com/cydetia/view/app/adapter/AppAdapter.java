/*
 * Adapts a list of MAppRow objects to a list view, giving each row one of three layouts.
 * getItemViewType maps the row's rowType string to a view type. getView passes that type, the row
 * and the recycled view to a fresh AppsViewBuilder, and shows the view it returns.
 */
package com.cydetia.view.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.view.app.model.MAppRow;
import com.cydetia.view.app.view.AppsViewBuilder;
import com.cydetia.view.main.adapter.MBaseAdapter;

import java.util.List;

/**
 * 
 * AppAdapter
 * 
 * app list的adapter
 * 
 */
public class AppAdapter extends MBaseAdapter {

    private List<MAppRow> rowList;

    public AppAdapter(Context mContext, List<MAppRow> rowList) {
        super(mContext);
        this.rowList = rowList;

    }

    public int getCount() {
        return rowList.size();
    }

    public Object getItem(int position) {
        return rowList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Three matches the three branches of getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MAppRow appRow = rowList.get(position);
        // The string is compared by value, so a row whose rowType is null, "3" or any other text
        // falls to the three-per-row layout.
        if ("2".equals(appRow.getRowType())) {// 一行两个

            return AppsViewBuilder.ViewType.ViewTypeTwo.viewType();

        } else if ("4".equals(appRow.getRowType())) {// 一行四个

            return AppsViewBuilder.ViewType.ViewTypeFour.viewType();
        } else {// 默认位一行三个

            return AppsViewBuilder.ViewType.ViewTypeThree.viewType();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MAppRow appRow = rowList.get(position);
        int type = getItemViewType(position);

        AppsViewBuilder builder = new AppsViewBuilder(mContext, type);
        builder.setAppRow(appRow);
        convertView = builder.buildView((ViewGroup) convertView);
        return convertView;
    }
}
