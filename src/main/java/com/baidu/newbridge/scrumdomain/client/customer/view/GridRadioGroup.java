/*
 * A GridLayout that keeps its RadioButton children mutually exclusive, the way a RadioGroup does.
 * A hierarchy listener installed in init gives each added RadioButton an id if it lacks one and
 * attaches the shared CheckedStateTracker. When a button changes state, the tracker unchecks the
 * button stored in checkedId and stores the new id. checkingFlag is raised around every
 * programmatic setChecked so the tracker ignores the callbacks those calls cause. A listener set
 * from outside through setOnHierarchyChangeListener is chained after the internal one.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class GridRadioGroup extends GridLayout {

    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    private CompoundButton.OnCheckedChangeListener                checkedChangeListener;
    // when true, checkedChangeListener discards events
    private boolean checkingFlag                    = false;

    /**
     * Wraps any caller-supplied hierarchy listener so that the internal listener stays installed.
     */
    private PassThroughHierarchyChangeListener passThroughListener;

    public GridRadioGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        checkedChangeListener = new CheckedStateTracker();
        passThroughListener = new PassThroughHierarchyChangeListener();
        // super is called directly because the overridden setter only stores the caller's listener
        // inside passThroughListener.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // Callers' listeners are forwarded rather than installed, so the internal id and tracker
        // setup keeps running.
        passThroughListener.mOnHierarchyChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // checks the button recorded as checked while the children were added
        if (checkedId != -1) {
            checkingFlag = true;
            setCheckedStateForView(checkedId, true);
            checkingFlag = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A button added already checked (for example, checked in XML) becomes the selection. The
        // previous selection is unchecked with the flag raised, so the tracker does not react to
        // it.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                checkingFlag = true;
                if (checkedId != -1) {
                    setCheckedStateForView(checkedId, false);
                }
                checkingFlag = false;
                setCheckedId(button.getId());
            }
        }
        // The hierarchy listener attaches the tracker during this call, after the checked-state
        // handling above.
        super.addView(child, index, params);
    }

    /**
     * 设置radioButton的checked状态
     */
    private void setCheckedStateForView(int checkedId, boolean checked) {
        // findViewById searches this view's subtree; an id that is missing or not a RadioButton is
        // skipped.
        View checkedView = findViewById(checkedId);
        if (null != checkedView && checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The callback came from a programmatic setChecked, so only the click is tracked and
            // the selection is left alone.
            if (checkingFlag) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }

            // Example: with button A stored in checkedId, the user taps B. A is unchecked under
            // the flag, so A's callback returns early, and then B's id is stored.
            checkingFlag = true;
            if (checkedId != -1) {
                setCheckedStateForView(checkedId, false);
            }
            checkingFlag = false;
            int id = buttonView.getId();
            setCheckedId(id);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    }

    private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {

        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == GridRadioGroup.this && child instanceof RadioButton) {
                // Selection is remembered by id, so a button without one gets a generated id.
                if (child.getId() == -1) {
                    child.setId(View.generateViewId());
                }
                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            }
            if (null != mOnHierarchyChangeListener) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == GridRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }

    }
}
