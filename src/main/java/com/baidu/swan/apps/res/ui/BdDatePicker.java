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

    private int day;
    private boolean disabled;
    private Date endDate;
    private String fields;
    private int month;
    private boolean scrollCycle;
    private Date startDate;
    private int year;

    public boolean containsField(String text) {
        return false;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int value) {
        this.day = value;
    }

    public void setDisabled(boolean flag) {
        this.disabled = flag;
    }

    public void setEndDate(Date date) {
        this.endDate = date;
    }

    public void setFields(String text) {
        this.fields = text;
    }

    public void setMonth(int value) {
        this.month = value;
    }

    public void setScrollCycle(boolean flag) {
        this.scrollCycle = flag;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    public void setYear(int value) {
        this.year = value;
    }

    public void updateDates() {
    }
}
