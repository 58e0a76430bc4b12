/*
 * Vertical LinearLayout used as a container. Both XML-style constructors route through init, which
 * caches a LayoutInflater for the view's context and fixes the orientation to vertical. The click
 * listeners in this package use its context to open pages.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class SchedulePeopleView extends LinearLayout {

    private LayoutInflater mInflater;

    public SchedulePeopleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public SchedulePeopleView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

}
