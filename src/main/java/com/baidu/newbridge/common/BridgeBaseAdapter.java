/*
 * Generic BaseAdapter that uses the view-holder pattern. getView inflates the row layout and
 * creates a holder only when it has no reusable view, keeps the holder in the view's tag, and
 * binds data on every call. Subclasses supply the layout, holder creation and binding, and the
 * viewType they receive comes from getItemViewType.
 */
package com.baidu.newbridge.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list: subclasses name each row's layout, make its view holder once
 * and bind it for every position.
 */
public abstract class BridgeBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> dataList;

    public BridgeBaseAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount and getItem never meet null.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    public abstract int getItemLayout(int position, int viewType);

    public abstract Object createViewHolder(int position, View convertView, ViewGroup parent, int viewType);

    public abstract void bindViewHolder(Object holder, int position, View convertView, ViewGroup parent, int viewType);

    public List<T> getData() {
        return dataList;
    }

    public void setData(List<T> data) {
        // Replaces the list reference rather than its contents, then refreshes the list view.
        // Later changes to the passed list only show after another notifyDataSetChanged.
        dataList = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Positions out of range, such as -1 or the list size, give null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        Object holder;
        // A recycled view without a tag holds no holder, so it is treated like a new one and
        // inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(getItemLayout(position, viewType), parent, false);
            holder = createViewHolder(position, convertView, parent, viewType);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so bindViewHolder must reset every field
        // it sets.
        bindViewHolder(holder, position, convertView, parent, viewType);
        return convertView;
    }
}
