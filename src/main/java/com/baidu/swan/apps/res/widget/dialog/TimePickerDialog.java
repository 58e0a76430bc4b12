/*
 * Builds a bottom picker dialog that hosts a BdTimePicker. The Builder collects a default time, a
 * date range, a fields string and a disabled flag, and build copies them onto the dialog. onCreate
 * then builds the picker from those copied values and places it in the builder's custom view
 * container. Because that happens at creation, build must run before the first show for the
 * settings to reach the picker.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.res.ui.BdTimePicker;

import java.util.Date;

public class TimePickerDialog extends SwanAppPickerDialog {

    private boolean keepScreenOn = false;
    private BdTimePicker timePicker;
    private int hour;
    private int minute;
    private Date startDate;
    private Date endDate;

    private String fields;
    private boolean disabled;

    TimePickerDialog(Context context) {
        super(context, R.style.BottomDialogTheme);
    }

    /**
     * Stores the value only; an already created picker picks it up on the next show.
     */
    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * Reads the picker's current selection, not the stored field, so it reflects what the user
     * scrolled to.
     */
    public int getHour() {
        return timePicker.getHour();
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMinute() {
        return timePicker.getMinute();
    }

    private void initTimePicker() {
        timePicker = new BdTimePicker(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        timePicker.setLayoutParams(params);
        timePicker.setScrollCycle(true);
        timePicker.setStartDate(startDate);
        timePicker.setmEndDate(endDate);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        // The wheels are refreshed after the range and the hour and minute are set, so they open
        // within the given bounds on the stored time.
        timePicker.updateWheels();
        timePicker.setDisabled(disabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (keepScreenOn) {
            // These flags let the dialog dismiss the keyguard and appear over the lock screen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        initTimePicker();
        // The picker is placed through the builder, whose container drops any earlier custom view.
        getBuilder().setCustomView(timePicker);
    }

    @Override
    public void show() {
        // On the first show the picker does not exist yet and onCreate builds it from the fields,
        // so this sync only matters on later shows.
        if (timePicker != null) {
            // The stored hour is pushed only when it differs from the picker, so the user's
            // unchanged selection is not reset needlessly.
            if (hour != timePicker.getHour()) {
                timePicker.setHour(hour);
            }
            if (minute != timePicker.getMinute()) {
                timePicker.setMinute(minute);
            }
        }
        super.show();
    }

    public static class Builder extends SwanAppPickerDialog.Builder {

        private String fields;
        private boolean disabled;
        public Date startDate;
        public Date endDate;
        public Date defaultTime;

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected SwanAppPickerDialog createDialog(Context context) {
            return new TimePickerDialog(context);
        }

        public Builder setStartDate3(Date date) {
            this.startDate = date;
            return this;
        }

        public Builder setEndDate3(Date date) {
            this.endDate = date;
            return this;
        }

        public Builder setDefaultTime(Date date) {
            this.defaultTime = date;
            return this;
        }

        public Builder setFields3(String fields) {
            this.fields = fields;
            return this;
        }

        public Builder setDisabled3(boolean disable) {
            this.disabled = disable;
            return this;
        }

        @Override
        public SwanAppPickerDialog build() {
            TimePickerDialog ret = (TimePickerDialog) super.build();
            ret.setFields(fields);
            ret.setDisabled(disabled);
            if (defaultTime != null) {
                // Date's hour and minute follow the default time zone; a default time of 14:30
                // gives hour 14 and minute 30.
                ret.setHour(defaultTime.getHours());
                ret.setMinute(defaultTime.getMinutes());
            }
            // Null bounds are skipped, leaving the dialog's current value (null until set) in
            // place.
            if (startDate != null) {
                ret.setStartDate(startDate);
            }
            if (endDate != null) {
                ret.setEndDate(endDate);
            }

            return ret;
        }
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
