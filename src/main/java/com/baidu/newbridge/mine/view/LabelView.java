/*
 * Vertical container that stacks BaseLabelView items in the order addLabel is called and routes
 * row clicks to one OnLabelItemClick.
 */
package com.baidu.newbridge.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 标签集
 */

public class LabelView extends LinearLayout {

    private OnLabelItemClick onItemClickListener;

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnLabelItemClick(OnLabelItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null labels are skipped. getLabelView is called once per add, so each call appends a new
     * view.
     */
    public void addLabel(final BaseLabelView label) {
        if (label == null) {
            return;
        }
        View view;
        view = label.getLabelView();
        // -1 marks a divider: such views get neither a tag nor a click listener.
        if (label.getViewTag() != -1) {
            view.setTag(label.getViewTag());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read again at click time, and the analytics tracking call runs
                    // even when no listener is set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(label.getViewTag(), v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        addView(view);
    }

}
