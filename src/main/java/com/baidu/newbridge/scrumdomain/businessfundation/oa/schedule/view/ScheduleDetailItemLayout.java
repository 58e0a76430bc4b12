/*
 * A container of title/content rows and switch rows for schedule screens, where each add call
 * inflates one row and appends it. The row's chosen divider is kept in a field so that hideDivider
 * can hide it on the most recently added row.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.view.SwitchButton;

/**
 * 类描述：创建日程中列表
 */
public class ScheduleDetailItemLayout extends LinearLayout {
    /**
     * Divider of the last row added; each add call overwrites it.
     */
    private View line;

    public ScheduleDetailItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ScheduleDetailItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void addItem(String title, String content) {
        // Uses the first divider choice and no click handling.
        addItemView(title, content, true, null);
    }

    public void addItemWithoutClick(String title, String content, boolean hideDivider) {
        addItemView(title, content, hideDivider, null);
    }

    public void addItemView(String title, String content, boolean hideDivider, OnClickListener clickListener) {
        View view = LayoutInflater.from(getContext()).inflate(2131493585, null);
        TextView textView = view.findViewById(2131299721);
        TextView textView1 = view.findViewById(2131299722);
        textView.setText(title);
        textView1.setText(content);
        // The flag picks which of two divider views in the row is made visible; the other keeps
        // the visibility set in the layout.
        if (hideDivider) {
            line = view.findViewById(2131297863);
        } else {
            line = view.findViewById(2131297857);
        }
        line.setVisibility(VISIBLE);
        // An extra view in the row is shown only for clickable rows and hidden otherwise.
        if (clickListener != null) {
            view.findViewById(2131296600).setVisibility(VISIBLE);
            view.setOnClickListener(clickListener);
        } else {
            view.findViewById(2131296600).setVisibility(GONE);
        }
        addView(view);
    }

    public void addSwitchItem(String txt1, String txt2, boolean isOpen) {
        addSwitchItemView(txt1, txt2, isOpen, true);
    }

    public void addSwitchItemView(String txt1, String txt2, boolean isOpen, boolean hideDivider) {
        View view = LayoutInflater.from(getContext()).inflate(2131493586, null);
        TextView textView = view.findViewById(2131298838);
        TextView textView1 = view.findViewById(2131298839);
        SwitchButton switchButton = view.findViewById(2131298837);
        // Empty or null text leaves the layout's own text in place.
        if (textView != null && !TextUtils.isEmpty(txt1)) {
            textView.setText(txt1);
        }
        if (textView1 != null && !TextUtils.isEmpty(txt2)) {
            textView1.setText(txt2);
        }
        if (switchButton != null) {
            switchButton.setChangeOnTouch(false);
            switchButton.setChecked(isOpen);
        }
        if (hideDivider) {
            line = view.findViewById(2131297316);
        } else {
            line = view.findViewById(2131297311);
        }
        line.setVisibility(VISIBLE);
        addView(view);
    }

    public void hideDivider() {
        // Does nothing before any row is added; afterwards it hides only the last row's divider,
        // so call it right after adding that row.
        if (line == null) {
            return;
        }
        line.setVisibility(GONE);
    }
}
