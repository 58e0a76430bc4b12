package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import java.util.Date;

public class BdDatePicker extends LinearLayout {
    public BdDatePicker(Context context) {
        super(context);
    }

    public BdDatePicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BdDatePicker(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public boolean containsField(String text) {
        return false;
    }

    public int getDay() {
        return 0;
    }

    public int getMonth() {
        return 0;
    }

    public int getYear() {
        return 0;
    }

    public void setDay(int value) {
    }

    public void setDisabled(boolean flag) {
    }

    public void setEndDate(Date date) {
    }

    public void setFields(String text) {
    }

    public void setMonth(int value) {
    }

    public void setScrollCycle(boolean flag) {
    }

    public void setStartDate(Date date) {
    }

    public void setYear(int value) {
    }

    public void updateDates() {
    }
}
