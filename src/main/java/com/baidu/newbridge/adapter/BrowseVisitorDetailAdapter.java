/*
 * Array-backed list adapter that renders each BaseMsgDetailListItemBean through a reused
 * OnVisitorDetailItemView. It marks every row as disabled, so rows are display-only and cannot be
 * clicked or selected.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.view.component.OnVisitorDetailItemView;

import java.util.List;

public class BrowseVisitorDetailAdapter extends ArrayAdapter<BaseMsgDetailListItemBean>{
    public BrowseVisitorDetailAdapter(Context context, List<BaseMsgDetailListItemBean> items) {
        // Resource id 0 is passed because getView builds its own views rather than letting
        // ArrayAdapter inflate a layout.
        super(context, 0, items);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Item的view
        View itemView = convertView;
        if (itemView==null) {
            itemView = new OnVisitorDetailItemView(getContext());
        }

        ((OnVisitorDetailItemView)itemView).updateUI(getItem(position));
        return itemView;
    }
}
