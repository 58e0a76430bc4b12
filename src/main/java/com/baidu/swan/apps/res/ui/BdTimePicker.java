/*
 * LinearLayout subclass that holds a time picker's selected hour and minute, its start date and
 * its disabled and scroll-cycle flags as plain fields. The constructors only forward to
 * LinearLayout. Setters store values without checking them.
 */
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

    private boolean disabled;
    /**
     * No range checks: setHour(25) makes getHour return 25, and both read 0 before any set.
     */
    private int hour;
    private int minute;
    private boolean scrollCycle;
    /**
     * Held by reference, not copied, so later changes made through the caller's Date also show
     * here.
     */
    private Date startDate;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    public void setmEndDate(Date date) {
    }

    public void updateWheels() {
    }
}
