package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.Date;

public class BdDatePicker {
    public BdDatePicker() {
    }

    public BdDatePicker(Context context) {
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

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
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
