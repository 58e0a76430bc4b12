package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import java.util.Date;

public class BdTimePicker extends LinearLayout {
    public BdTimePicker(Context context) {
        super(context);
    }

    public BdTimePicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BdTimePicker(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public int getHour() {
        return 0;
    }

    public int getMinute() {
        return 0;
    }

    public void setDisabled(boolean flag) {
    }

    public void setHour(int value) {
    }

    public void setMinute(int value) {
    }

    public void setScrollCycle(boolean flag) {
    }

    public void setStartDate(Date date) {
    }

    public void setmEndDate(Date date) {
    }

    public void updateWheels() {
    }
}
