/*
 * Date picker dialog. Builder.build copies the range, initial date, fields and disabled flag into
 * the dialog; onCreate, run when the dialog is first created, builds a BdDatePicker from those
 * values and installs it as the builder's custom view. The setters therefore take effect only if
 * called before that first creation, and the getters and formatDate read the picker, so they need
 * onCreate to have run.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.res.ui.BdDatePicker;

import java.util.Date;

/**
 * 时间选择控件，提供日期的选择。
 *
 */
public class DatePickerDialog extends SwanAppPickerDialog {

    /**
     * Null until onCreate, so getYear, getMonth, getDay and formatDate can only be used after the
     * dialog has been created.
     */
    private BdDatePicker picker;
    private Date startDate;
    private Date endDate;
    private int year;
    private int month;
    private int day;
    private String fields;
    private boolean disabled;

    DatePickerDialog(Context context) {
        super(context, R.style.PickerDialogTheme);
    }

    /**
     * Returns the picker's current selection, not the value given to setYear; the same holds for
     * getMonth and getDay.
     */
    public int getYear() {
        return picker.getYear();
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return picker.getMonth();
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return picker.getDay();
    }

    public void setDay(int day) {
        this.day = day;
    }

    private boolean hasField(String field) {
        return picker.containsField(field);
    }

    /**
     * Adds only the fields the picker shows, as year with "%d-" and month and day with two digits.
     * For example, year and month only gives the year, a dash and "03" for month 3, after the
     * trailing dash is cut; no fields gives an empty string.
     */
    public String formatDate() {
        StringBuilder date = new StringBuilder();
        if (hasField("year")) {
            date.append(String.format("%d-", getYear()));
        }
        if (hasField("month")) {
            date.append(String.format("%02d-", getMonth()));
        }
        if (hasField("day")) {
            date.append(String.format("%02d", getDay()));
        }

        String temp = date.toString();
        // Removes the dash left when the day is not shown, so the year-and-month and year-only
        // forms end cleanly.
        if (temp.endsWith("-")) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp;
    }

    /**
     * Creates a new picker from the current field values each time it runs. Cycling scroll is on,
     * and the picker is horizontally centered at its own size.
     */
    private void createPicker() {
        picker = new BdDatePicker(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        picker.setLayoutParams(layoutParams);
        picker.setScrollCycle(true);
        picker.setStartDate(startDate);
        picker.setEndDate(endDate);
        picker.setYear(year);
        picker.setMonth(month);
        picker.setDay(day);
        picker.updateDates();
        picker.setFields(fields);
        picker.setDisabled(disabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The picker must exist before it can be handed to the builder as the custom view.
        createPicker();
        getBuilder().setCustomView(picker);
    }

    @Override
    public void show() {
        super.show();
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

    /**
     * 自定义dialog实体
     */
    public static class Builder extends SwanAppPickerDialog.Builder {
        /**
         * Public fields that the setters below also fill; build reads them once.
         */
        public Date startDate;
        public Date endDate;
        public Date initialDate;
        /**
         * Passed through unchanged to the picker, which decides the format.
         */
        private String fields;
        private boolean disabled;

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected SwanAppPickerDialog createDialog(Context context) {
            return new DatePickerDialog(context);
        }

        public Builder setStartDate2(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder setEndDate2(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        /**
         * 设置展示的字段，如"year", "month", "day"
         *
         * @param fields 展示的字段
         */
        public Builder setFields2(String fields) {
            this.fields = fields;
            return this;
        }

        public Builder setDisabled2(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        @Override
        public SwanAppPickerDialog build() {
            // Dialog fields are set after the base build returns, before the caller shows the
            // dialog, so onCreate sees them.
            DatePickerDialog dialog = (DatePickerDialog) super.build();
            dialog.setFields(fields);
            dialog.setDisabled(disabled);
            // Date.getYear counts from 1900 and Date.getMonth counts from 0, so both are shifted;
            // for example a month index of 0 becomes 1 for the picker.
            if (initialDate != null) {
                dialog.setYear(initialDate.getYear() + 1900);
                dialog.setMonth(initialDate.getMonth() + 1);
                dialog.setDay(initialDate.getDate());
            }
            // A null start or end leaves the dialog's field unset (null), and the picker gets that
            // null in createPicker.
            if (startDate != null) {
                dialog.setStartDate(startDate);
            }
            if (endDate != null) {
                dialog.setEndDate(endDate);
            }
            return dialog;
        }
    }
}
