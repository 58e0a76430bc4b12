/*
 * Shows a full-screen popup with a date picker and a 24-hour time picker, and reports the chosen
 * moment as a "yyyy-MM-dd HH:mm:ss" string. Five int fields hold the current selection.
 * setDateTime copies them from the pickers, and the picker listeners overwrite them on each
 * change, so createDateBySelect reads only these fields. Confirm builds the string, dismisses the
 * popup and passes the string to the delegate. Cancel dismisses and calls onCancelClick.
 * setMinDate parses a string in the same format to limit the earliest selectable day.
 */
package com.baidu.newbridge.view.popwindow;

import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DateTimePickerUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;

public class DateTimePickerPopupWindow extends BasePopupWindow {
    /**
     * 是
     */
    private TextView mTextViewOk;
    /**
     * 否
     */
    private TextView mTextViewCancel;
    /**
     * 类型
     */
    private TextView mTextViewShowType;
    /**
     * 日历
     */
    private DatePicker mDatePicker;
    /**
     * 时间
     */
    private TimePicker mTimePicker;
    /**
     * 代理
     */
    private PopupWindowDelegate mDelegate;

    public DateTimePickerPopupWindow(Activity context, View anchorView) {
        super(context, R.layout.view_time_picker_pw, anchorView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void findView() {
        mDatePicker = (DatePicker) getViewById(R.id.datepicker);
        mTimePicker = (TimePicker) getViewById(R.id.timepicker);
        DateTimePickerUtils.setPickerColor(mDatePicker, ResourcesManager.getColor(R.color.text_dark_cc));
        DateTimePickerUtils.setPickerColor(mTimePicker, ResourcesManager.getColor(R.color.text_dark_cc));
        mTextViewOk = (TextView) getViewById(R.id.tv_sure);
        mTextViewCancel = (TextView) getViewById(R.id.tv_cancel);
        mTextViewShowType = (TextView) getViewById(R.id.tv_show_type);
    }


    /**
     * 设置名字
     *
     * @param title 类型
     */
    public void setTitle(String title) {
        // A null or empty title is ignored, so the layout's existing text stays.
        if (!TextUtils.isEmpty(title)) {
            mTextViewShowType.setText(title);
        }
    }

    @Override
    protected void processLogic() {
        // The fields are seeded first, so confirming without touching either picker still returns
        // the pickers' starting values.
        setDateTime();
        // init keeps the picker's current date and only attaches the listener; DatePicker months
        // are zero-based, so the listener adds 1 just as setDateTime does.
        mDatePicker.init(mDatePicker.getYear(), mDatePicker.getMonth(),
                mDatePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myear = year;
                        month = monthOfYear + 1;
                        day = dayOfMonth;
                    }
                });

        // 24-hour mode keeps hour in 0 to 23, which createDateBySelect writes directly into the HH
        // part.
        mTimePicker.setIs24HourView(true);

        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                mmintue = minute;
            }
        });
        mTextViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string is built before dismiss, from the fields the listeners kept current.
                String date = createDateBySelect();
                dismiss();
                if (mDelegate != null) {
                    mDelegate.onOkClick(date);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mDelegate != null) {
                    mDelegate.onCancelClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * These fields hold the selection: month 1 to 12, day of month, hour 0 to 23 and minute 0 to
     * 59, as copied from the pickers or their listeners.
     */
    private int myear, month, day, hour, mmintue;


    /**
     * Month, day, hour and minute are padded to two digits, and seconds are always 00; the year is
     * appended as it is. Example: month 3, day 5, hour 9 and minute 7 produce a string ending in
     * "-03-05 09:07:00".
     */
    public String createDateBySelect() {
        StringBuilder builder = new StringBuilder();
        //将选中的年份追加到字符串构建器末尾
        builder.append(myear);
        //添加分隔符
        builder.append('-');
        //月份小于10时补0，保证为2位数 如02
        if (month < 10) {
            builder.append(0);
        }
        builder.append(month);
        builder.append('-');
        //追加选中的几号，小于10时补0
        if (day < 10) {
            builder.append(0);
        }
        builder.append(day);
        builder.append(" ");
        if (hour < 10) {
            builder.append(0);
        }
        builder.append(hour);
        builder.append(":");
        if (mmintue < 10) {
            builder.append(0);
        }
        builder.append(mmintue);
        builder.append(":");
        builder.append("00");
        return builder.toString();
    }


    @Override
    protected void setListener() {

    }


    @Override
    public void show() {
        // Width and height come from the default display, so the popup covers the screen, and the
        // host window is dimmed to half opacity after showing.
        int popWidth = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        int popHeight = SystemManager.getWindowManager().getDefaultDisplay().getHeight();
        setWidth(popWidth);
        setHeight(popHeight);
        showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha float
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // 获取当前窗口的WindowManager.LayoutParams
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // 设置背景图片的透明度
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public void allAlpha() {
        setBackgroundAlpha(1.0f);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * This needs both pickers, so it must run after findView; it refreshes all five fields at once
     * from the pickers' current values.
     */
    public void setDateTime() {
        myear = mDatePicker.getYear();
        month = mDatePicker.getMonth() + 1;
        day = mDatePicker.getDayOfMonth();
        hour = mTimePicker.getCurrentHour();
        mmintue = mTimePicker.getCurrentMinute();
    }


    public interface PopupWindowDelegate {
        /**
         * 回调
         *
         * @param date String
         */
        void onOkClick(String date);

        /**
         * 回调
         */
        void onCancelClick();
    }

    /**
     * The pattern matches what createDateBySelect builds, so a string returned through onOkClick
     * can be passed back into setMinDate.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //显示最小时间
    private long showMinTime;

    /**
     * 最小时间
     *
     * @param date
     */
    public void setMinDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            try {
                showMinTime = sdf.parse(date).getTime();
                // Only a positive time is applied; zero or a time before the epoch leaves the
                // picker's minimum as it was.
                if (showMinTime > 0) {
                    mDatePicker.setMinDate(showMinTime);
                }
                // The fields are re-read because a later minimum can move the picker's shown date
                // forward, and the fields would otherwise keep the old day.
                setDateTime();
            } catch (Exception e) {
                // A string that fails to parse is logged and otherwise ignored, leaving the
                // minimum and the fields unchanged.
                e.printStackTrace();
            }
        }
    }
}
