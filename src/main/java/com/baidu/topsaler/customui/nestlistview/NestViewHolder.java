/*
 * Wraps one inflated item view together with its context. The nest list views keep one per
 * position and use getItemView to attach, bind and listen to it.
 */
package com.baidu.topsaler.customui.nestlistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class NestViewHolder {
    private SparseArray<View> views;
    private View itemView;
    private Context mContext;

    public NestViewHolder(Context context, View itemView) {
        this.mContext = context;
        views = new SparseArray<>();
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
