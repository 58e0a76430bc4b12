/*
 * A horizontal bar of equally wide menu items for creating a schedule; items are added one at a
 * time and later shown or hidden by their tag.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

/**
 * 类描述：创建日程的底部菜单
 */
public class ScheduleCreateBottomView extends LinearLayout {

    public ScheduleCreateBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScheduleCreateBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
    }

    public void addItemView(String tag, String txt, int resId, OnClickListener onClickListener) {
        // Inflated with no parent, so the item takes its size from the params built below, not
        // from its layout root.
        View view = LayoutInflater.from(getContext()).inflate(2131493360, null);
        ImageView iconView = view.findViewById(R.id.icon);
        iconView.setImageResource(resId);
        TextView textView = view.findViewById(2131298335);
        textView.setText(txt);

        view.setTag(tag);
        // Zero width with weight 1 splits the bar evenly among visible items; for example, four
        // items with one gone leaves three at a third each.
        LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        view.setOnClickListener(onClickListener);
        addView(view, params);
    }

    public void setItemViewGone(String tag) {
        // findViewWithTag returns the first match, so with duplicate tags only one item changes;
        // an unknown tag does nothing.
        View view = findViewWithTag(tag);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setItemViewShow(String tag) {
        View view = findViewWithTag(tag);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
