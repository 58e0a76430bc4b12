/*
 * Holds the item data and item layout id for the nest list views, and turns a position into its
 * data element for binding.
 */
package com.baidu.topsaler.customui.nestlistview;

import java.util.List;

public abstract class NestListViewAdapter<T> {
    private List<T> data;
    private int itemLayoutId;

    public abstract void onBindItem(int position, T bean, NestViewHolder viewHolder);

    public void bindItem(int position, NestViewHolder viewHolder) {
        // position must be below getData().size().
        onBindItem(position, getData().get(position), viewHolder);
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public List<T> getData() {
        return data;
    }
}
