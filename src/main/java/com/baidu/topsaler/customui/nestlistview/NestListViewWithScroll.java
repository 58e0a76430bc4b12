/*
 * Syncs items the same way as the plain nest list, but places them in an inner vertical
 * LinearLayout wrapped in a ScrollView, so the list scrolls by itself. init builds the ScrollView
 * as the outer layout's only child. updateUI adds, reuses and trims item views in itemLayout,
 * keeping them before any footer views, and getItemLayout exposes that inner layout. Holders are
 * kept by position and rebound on every update, and each item view reports its index when clicked.
 */
package com.baidu.topsaler.customui.nestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView的嵌套控件
 *
 */
public class NestListViewWithScroll extends LinearLayout {
    /**
     * Only child of scrollView. Every child count and index in updateUI refers to this layout, not
     * the outer one.
     */
    private LinearLayout itemLayout;
    private ScrollView scrollView;

    private List<NestViewHolder> viewHolders;
    private NestListViewAdapter adapter;
    private LayoutInflater mInflater;
    private List<View> footerViews;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(NestListViewWithScroll listView, View view, int position);
    }

    public NestListViewWithScroll(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestListViewWithScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        viewHolders = new ArrayList<>();
        setOrientation(VERTICAL);

        scrollView = new ScrollView(context);
        // Stretches itemLayout to the ScrollView's height when the items are shorter.
        scrollView.setFillViewport(true);

        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(VERTICAL);
        scrollView.addView(itemLayout);

        addView(scrollView);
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
                // Clears the item views but keeps the holders. Their views are parentless
                // afterwards and are re-added on the next update that has data.
                itemLayout.removeViews(0, itemLayout.getChildCount() - getFooterCount());
            } else {
                if (adapter.getData().size() < itemLayout.getChildCount() - getFooterCount()) {
                    // Example: 1 item, 4 children in itemLayout and no footers give removeViews(1,
                    // 3), and the holders are cut to 1.
                    itemLayout.removeViews(adapter.getData().size(), (itemLayout.getChildCount() - adapter.getData().size()) - getFooterCount());
                    while (viewHolders.size() > adapter.getData().size()) {
                        viewHolders.remove(viewHolders.size() - 1);
                    }
                }
                for (int i = 0; i < adapter.getData().size(); i++) {
                    NestViewHolder viewHolder = null;
                    if (viewHolders.size() - 1 < i) {
                        // Inflated against the outer layout only for layout params. The view is
                        // then added to itemLayout, which is also a LinearLayout.
                        viewHolder = new NestViewHolder(getContext(), mInflater.inflate(adapter.getItemLayoutId(), NestListViewWithScroll.this, false));
                        viewHolders.add(viewHolder);
                    } else {
                        viewHolder = viewHolders.get(i);
                    }
                    final int position = i;
                    adapter.bindItem(i, viewHolder);
                    if (viewHolder.getItemView().getParent() == null) {
                        // Only detached views are inserted, just before the footers, so reused
                        // views keep their order.
                        itemLayout.addView(viewHolder.getItemView(), itemLayout.getChildCount() - getFooterCount());
                    }
                    // Each bind captures the current position. The callback receives this outer
                    // view, not itemLayout.
                    viewHolder.getItemView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null && adapter != null) {
                                itemClickListener.onItemClick(NestListViewWithScroll.this, v, position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        } else {
            itemLayout.removeViews(0, itemLayout.getChildCount() - getFooterCount());
        }
    }

    /**
     * Returns 0 while footerViews is null.
     */
    public int getFooterCount() {
        return footerViews != null ? footerViews.size() : 0;
    }

    public LinearLayout getItemLayout() {
        return itemLayout;
    }
}
