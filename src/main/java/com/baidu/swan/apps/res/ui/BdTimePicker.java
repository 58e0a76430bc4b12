package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.Date;

public class BdTimePicker {
    public BdTimePicker() {
    }

    public BdTimePicker(Context context) {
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

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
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
