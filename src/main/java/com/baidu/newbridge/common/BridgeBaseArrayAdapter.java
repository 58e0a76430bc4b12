/*
 * ArrayAdapter version of the same view-holder flow. The list passed in is handed to ArrayAdapter
 * and also kept in dataList, so both refer to the same list.
 */
package com.baidu.newbridge.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose rows are built like {@link BridgeBaseAdapter}'s: a layout per row, a view
 * holder made once and bound for every position.
 */
public abstract class BridgeBaseArrayAdapter<T> extends ArrayAdapter<T> {
    protected Context context;
    protected List<T> dataList;

    public BridgeBaseArrayAdapter(Context context, List<T> dataList) {
        // Resource 0 is passed because getView below does its own inflation and never uses
        // ArrayAdapter's row resource.
        super(context, 0, dataList);
        this.context = context;
        this.dataList = dataList;
    }

    public abstract int getItemLayout(int position, int viewType);

    public abstract Object createViewHolder(int position, View convertView, ViewGroup parent, int viewType);

    public abstract void bindViewHolder(Object holder, int position, View convertView, ViewGroup parent, int viewType);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        Object holder;
        // Same reuse rule as in BridgeBaseAdapter: a missing view or tag means inflate and create
        // a holder; otherwise the tagged holder is reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayout(position, viewType), parent, false);
            holder = createViewHolder(position, convertView, parent, viewType);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        // Runs on every call, so the holder must be fully rebound for this position.
        bindViewHolder(holder, position, convertView, parent, viewType);
        return convertView;
    }
}
