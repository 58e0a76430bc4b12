/*
 * LinearLayout subclass that keeps a date picker's settings in plain fields: the selected year,
 * month and day, the start and end dates, a field string, and the disabled and scroll-cycle flags.
 * Setters store what they are given without validation or clamping. Each getter returns exactly
 * the last value set, or 0 before any set.
 */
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

    /**
     * Selected values; nothing checks their ranges, so a month of 0 or 13 passed to setMonth comes
     * back unchanged from getMonth.
     */
    private int day;
    private boolean disabled;
    /**
     * Stored by reference, so later changes made through the caller's Date object also show here.
     */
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

    public void setDay(int day) {
        this.day = day;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setEndDate(Date date) {
        this.endDate = date;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void updateDates() {
    }
}
