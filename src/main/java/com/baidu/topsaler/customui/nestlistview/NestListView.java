/*
 * Lays items out vertically as plain child views, binding each adapter item to a reused view
 * holder. updateUI syncs the children with the adapter data: it drops surplus views and holders,
 * inflates holders for new positions, rebinds every item and re-adds any view that has no parent.
 * Item views sit before any footer views. Each one gets a click listener that reports its
 * position.
 */
package com.baidu.topsaler.customui.nestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * NestScrollView里嵌套使用
 *
 */
public class NestListView extends LinearLayout {
    /**
     * Holders by position, where entry i owns item child i. They are kept when the list is
     * cleared, so later updates reuse their views.
     */
    private List<NestViewHolder> viewHolders;
    private NestListViewAdapter adapter;
    private LayoutInflater mInflater;
    private List<View> footerViews;
    private OnItemClickListener itemClickListener;

    public NestListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        viewHolders = new ArrayList<>();
        setOrientation(VERTICAL);
    }

    public interface OnItemClickListener {
        void onItemClick(NestListView listView, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAdapter(NestListViewAdapter adapter) {
        this.adapter = adapter;
        updateUI();
    }

    public NestListViewAdapter getAdapter() {
        return adapter;
    }

    public void updateUI() {
        if (adapter != null) {
            if (adapter.getData() == null || adapter.getData().isEmpty()) {
                // Removes every item view but keeps the holders. Their views then have no parent,
                // so the loop adds them back on the next update that has data.
                removeViews(0, getChildCount() - getFooterCount());
            } else {
                if (adapter.getData().size() < getChildCount() - getFooterCount()) {
                    // Example: 2 items, 5 children and no footers give removeViews(2, 3), dropping
                    // children 2 to 4; the holders are then cut to 2.
                    removeViews(adapter.getData().size(), (getChildCount() - adapter.getData().size()) - getFooterCount());
                    while (viewHolders.size() > adapter.getData().size()) {
                        viewHolders.remove(viewHolders.size() - 1);
                    }
                }
                for (int i = 0; i < adapter.getData().size(); i++) {
                    NestViewHolder viewHolder = null;
                    // A holder list shorter than i+1 means position i is new.
                    if (viewHolders.size() - 1 < i) {
                        // Inflated against this layout only to get layout params. It is not
                        // attached here; it is added below.
                        viewHolder = new NestViewHolder(getContext(), mInflater.inflate(adapter.getItemLayoutId(), NestListView.this, false));
                        viewHolders.add(viewHolder);
                    } else {
                        viewHolder = viewHolders.get(i);
                    }
                    final int position = i;
                    adapter.bindItem(i, viewHolder);
                    // Only detached views are inserted, just before the footers, so reused views
                    // keep their place and new ones follow them.
                    if (viewHolder.getItemView().getParent() == null) {
                        addView(viewHolder.getItemView(), getChildCount() - getFooterCount());
                    }
                    // The listener is replaced on each update so its captured position matches the
                    // current index. The click reaches the analytics helper whether or not a
                    // listener is set.
                    viewHolder.getItemView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null && adapter != null) {
                                itemClickListener.onItemClick(NestListView.this, v, position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        } else {
            removeViews(0, getChildCount() - getFooterCount());
        }
    }

    /**
     * Returns 0 while footerViews is null.
     */
    public int getFooterCount() {
        return footerViews != null ? footerViews.size() : 0;
    }
}
