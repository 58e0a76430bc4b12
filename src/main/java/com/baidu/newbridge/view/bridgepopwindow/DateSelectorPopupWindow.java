package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.commonkit.app.SystemManager;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Bottom popup with a date picker and an optional 24-hour time picker. OK hands the choice to the
 * delegate as a zero-padded string.
 */
public class DateSelectorPopupWindow extends BasePopupWindow {
    private DatePicker mDatePicker;
    private PopupWindowDelegate mDelegate;
    private TextView mTextViewOk;
    private TextView mTextViewCancel;
    private boolean mCanNotSelectBefore;
    private boolean mShowTimePick;
    private TimePicker mTimePicker;
    /**
     * The current selection, kept in step by the picker listeners. month is 1-based (January is
     * 1), unlike Calendar and DatePicker.
     */
    private int year, month, day, hour, minute;

    public DateSelectorPopupWindow(Activity activity, View anchorView) {
        super(activity, 2131493754, anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置默认值
     */
    public void setDefaultDate(String defaultDateStr) {
        // Input must match the current mode's format, so call setTimePickerVisiable first. Empty
        // input or a parse failure leaves the pickers and fields unchanged, because parse throws
        // before anything is assigned.
        if (!TextUtils.isEmpty(defaultDateStr)) {
            try {
                Date defaultDate = null;
                if (mShowTimePick) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    defaultDate = format.parse(defaultDateStr);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    defaultDate = format.parse(defaultDateStr);
                }
                Calendar defaultCalendar = new GregorianCalendar();
                defaultCalendar.setTime(defaultDate);
                year = defaultCalendar.get(Calendar.YEAR);
                // The field stores the 1-based month, while DatePicker below still gets the
                // 0-based Calendar value.
                month = defaultCalendar.get(Calendar.MONTH) + 1;
                day = defaultCalendar.get(Calendar.DAY_OF_MONTH);
                mDatePicker.updateDate(defaultCalendar.get(Calendar.YEAR), defaultCalendar.get(Calendar.MONTH), defaultCalendar.get(Calendar.DAY_OF_MONTH));
                int hour = defaultCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = defaultCalendar.get(Calendar.MINUTE);
                // setHour and setMinute only exist from API 23; older devices need the deprecated
                // setters.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    mTimePicker.setHour(hour);
                    mTimePicker.setMinute(minute);
                }else{
                    mTimePicker.setCurrentHour(hour);
                    mTimePicker.setCurrentMinute(minute);
                }
                this.hour = hour;
                this.minute = minute;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void findView() {
        mDatePicker = (DatePicker) getViewById(R.id.date_picker);
        //防止弹出键盘
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mTextViewOk = (TextView) getViewById(R.id.tv_ok);
        mTextViewCancel = (TextView) getViewById(R.id.tv_cancel);
        mTimePicker = (TimePicker) getViewById(R.id.time_picker);
        // 24-hour view keeps hour in 0-23, which matches the HH part of the output string.
        mTimePicker.setIs24HourView(true);
        mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Keeps the selected time in the fields that createDateBySelect reads.
                hour = hourOfDay;
                DateSelectorPopupWindow.this.minute = minute;
                LogUtil.d("onTimeChanged", "onTimeChanged=" + hourOfDay + "--" + minute);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Seeds the fields with the picker's starting date, because the listener only fires on
        // later changes.
        year = mDatePicker.getYear();
        month = mDatePicker.getMonth() + 1;
        day = mDatePicker.getDayOfMonth();
        // init re-applies the current date only to attach the change listener.
        mDatePicker.init(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DateSelectorPopupWindow.this.year = year;
                month = monthOfYear + 1;
                day = dayOfMonth;
            }
        });

        mTextViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = createDateBySelect();
                // With the time picker shown, the check compares to the minute against now, so any
                // past minute is refused.
                if (mCanNotSelectBefore && mShowTimePick) {
                    Date currentDate = DateUtil.stringtoDate(date, "yyyy-MM-dd HH:mm");
                    Date nowDate = new Date();
                    if(currentDate != null){
                        if(nowDate.getTime()>currentDate.getTime()){
                            ToastUtil.showToast("选中时间不能早于当前时间");
                            // The click is tracked even when the choice is refused.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                }

                if (mCanNotSelectBefore && !mShowTimePick) {
                    Date currentDate = DateUtil.stringtoDate(date, "yyyy-MM-dd");
                    Date nowDate = new Date();
                    // Whole days, truncated toward zero. At 15:00, choosing today (midnight) gives
                    // -15 h, which is 0 days, so today passes. Yesterday gives -39 h, which is -1,
                    // so it is refused.
                    int time = differentDaysByMillisecond(nowDate,currentDate);
                    if(time < 0){
                        ToastUtil.showToast("选中时间不能早于当前时间");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                // The delegate is optional; the popup closes either way.
                if (mDelegate != null) {
                    mDelegate.onOkClick(date);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * date2比date1多的天数
     * @param date1
     * @param date2
     * @return
     */
    public static int differentDaysByMillisecond(Date date1,Date date2)
    {
        // Division truncates toward zero, so a gap under 24 h counts as 0 days in either
        // direction. 1000*3600*24 = 86,400,000 fits in an int.
        return (int) ((date2.getTime() - date1.getTime()) / (1000*3600*24));
    }

    @Override
    protected void setListener() {

    }

    public void setCanNotSelectBefore(boolean canNotSelectBefor) {
        mCanNotSelectBefore = canNotSelectBefor;
    }

    /**
     * Builds yyyy-MM-dd, plus HH:mm when the time picker is shown. Single digits get a leading
     * zero: year Y, month 3, day 5, hour 9, minute 7 gives "Y-03-05 09:07".
     */
    private String createDateBySelect() {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append('-');
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month);
        sb.append('-');
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        if (mShowTimePick) {
            sb.append(" ");
            if (hour < 10) {
                sb.append(0);
            }
            sb.append(hour);
            sb.append(":");
            if (minute < 10) {
                sb.append(0);
            }
            sb.append(minute);
        }
        return sb.toString();
    }

    public void setTimePickerVisiable(boolean visiable) {
        // This flag also picks the parse format in setDefaultDate and which past-date check OK
        // applies.
        mShowTimePick = visiable;
        if (visiable) {
            mTimePicker.setVisibility(View.VISIBLE);
        } else {
            mTimePicker.setVisibility(View.GONE);
        }
    }

    /**
     * 显示popupWindow
     */
    @Override
    public void show() {
        // Full screen width, shown at the bottom; the height stays as already configured.
        int width = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        int height = SystemManager.getWindowManager().getDefaultDisplay().getHeight();
        setWidth(width);
        setHeight(getHeight());
        // Dims the activity window while the popup shows; allAlpha sets it back to 1.0.
        setBackgroundAlpha(0.5f);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        // Until dismiss, the anchor consumes every key event it receives.
        mAnchorView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        mAnchorView.setOnKeyListener(null);
        super.dismiss();
    }

    private void setBackgroundAlpha(float alpha) {
        // Alpha applies to the whole activity window: 0.5 is half dimmed, 1.0 is fully opaque.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public void allAlpha() {
        // Undoes the dimming that show() applied.
        setBackgroundAlpha(1.0f);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Receives the createDateBySelect string, and only after the past-date check passes.
     */
    public interface PopupWindowDelegate {
        void onOkClick(String dateStr);
    }
}
