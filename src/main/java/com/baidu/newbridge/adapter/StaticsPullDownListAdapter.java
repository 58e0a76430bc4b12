/*
 * Renders SiteEntity items as StaticsPopPullDownItemView rows, creating a view only when none is
 * recycled and filling it through updateUISiteEntity; ArrayAdapter supplies storage and the count.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baidu.newbridge.entity.SiteEntity;
import com.baidu.newbridge.view.component.StaticsPopPullDownItemView;

import java.util.List;

public class StaticsPullDownListAdapter extends ArrayAdapter<SiteEntity> {

    public StaticsPullDownListAdapter(Context context, List<SiteEntity> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new StaticsPopPullDownItemView(getContext());
        }
        StaticsPopPullDownItemView itemView = (StaticsPopPullDownItemView) convertView;
        itemView.updateUISiteEntity(getItem(position));
        return convertView;
    }

}
