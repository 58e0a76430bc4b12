/*
 * Shows message-detail beans as SelectSysVoiceItemView rows, creating a view only when none is
 * recycled and then refreshing it from the bean at that position; ArrayAdapter supplies item
 * storage and the count.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.view.component.SelectSysVoiceItemView;

import java.util.List;

public class SelectVoiceAdapter extends ArrayAdapter<BaseMsgDetailListItemBean> {

    public SelectVoiceAdapter(Context context, List<BaseMsgDetailListItemBean> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new SelectSysVoiceItemView(getContext());
        }
        // The cast relies on every convertView passed here being a view this adapter created.
        SelectSysVoiceItemView itemView = (SelectSysVoiceItemView) convertView;
        itemView.updateUI(getItem(position));

        return convertView;
    }

}
