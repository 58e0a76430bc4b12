/*
 * Shows a countdown, split into days, hours, minutes and seconds, to the coming midnight plus a
 * given number of whole days. startCountDown derives the length in milliseconds, cancels any
 * ticker already running and starts a new LeftTimeTicker that fires every second. Each tick splits
 * the remaining time and hands the parts to the listener passed to startCountDown. setTimeText
 * writes the four parts into the inflated text views, and the size and width setters keep those
 * views consistent.
 */
package com.baidu.newbridge.config.market.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class LeftTimeDownCounterView extends FrameLayout {

    private LeftTimeTicker ticker;
    private LeftTimeTicker.CountDownListener listener;

    private TextView dayText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;

    /**
     * Only remembered for getLeftDays; changing it never restarts or alters a running ticker.
     */
    private int leftDays = 0;

    public LeftTimeDownCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Stores leftDays but starts no countdown; startCountDown must still be called.
     */
    public LeftTimeDownCounterView(Context context, AttributeSet attrs, int leftDays) {
        super(context, attrs);
        this.leftDays = leftDays;
        init(context);
    }

    public void startCountDown(int leftDays, LeftTimeTicker.CountDownListener countDownListener) {
        this.leftDays = leftDays;
        long countDownMillis = computeCountDownMillis(leftDays);
        // Replaces the listener built in init, so ticks go only to the caller's listener.
        listener = countDownListener;
        // Cancels a previous ticker first; without it two timers would keep firing at once.
        finish();
        // One tick per 1000 ms; CountDownTimer also calls onFinish once the full span has elapsed.
        ticker = new LeftTimeTicker(countDownMillis, 1000, listener);
        ticker.start();
    }

    /**
     * Does nothing when no ticker runs; clearing the field lets a second call skip the cancel.
     */
    public void finish() {
        if(ticker != null) {
            ticker.cancel();
            ticker = null;
        }
    }

    private void init(Context context) {
        // Attaches the layout to this view, which the findViewById lookups below rely on; any id
        // missing from the layout leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.layout_left_time_down_counter, this, true);
        dayText = (TextView) findViewById(R.id.day_tv);
        hourText = (TextView) findViewById(R.id.hour_tv);
        minuteText = (TextView) findViewById(R.id.minute_tv);
        secondText = (TextView) findViewById(R.id.second_tv);

        listener = new LeftTimeTicker.CountDownListener() {
            @Override
            public void onTick2(int day, int hour, int minute, int second) {
                try
                {
                    dayText.setText(String.format("%d天", day));
                    hourText.setText(String.format("%02d", hour));
                    minuteText.setText(String.format("%02d", minute));
                    secondText.setText(String.format("%02d", second));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Cancels without clearing the field, so ticker stays non-null until finish or a
                // new startCountDown.
                if(ticker != null) {
                    ticker.cancel();
                }
            }
        };
    }

    /**
     * The day count is unpadded with a 天 suffix and the rest are two digits, so (2, 5, 7, 9) shows
     * 2天, 05, 07, 09; exceptions are printed, not thrown.
     */
    public void setTimeText(int day, int hour, int minute, int second) {
        try
        {
            dayText.setText(String.format("%d天", day));
            hourText.setText(String.format("%02d", hour));
            minuteText.setText(String.format("%02d", minute));
            secondText.setText(String.format("%02d", second));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 计算离今天结束的0点再加leftDays天，还有多少毫秒
     */
    private long computeCountDownMillis(int leftDays) {
        Calendar calendar = Calendar.getInstance();

        //zero 0点
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // At 22:00 the time since midnight is 22 h, so this is 2 h; with leftDays 3 the result is
        // 74 h, first shown as 3天 02:00:00.
        long zeroCountDownTimeForToday = DateUtils.DAY_IN_MILLIS - (System.currentTimeMillis() - calendar.getTimeInMillis());
        return DateUtils.DAY_IN_MILLIS * leftDays + zeroCountDownTimeForToday;
    }

    /**
     * TextView.setTextSize(float) takes scaled pixels, so this applies sp to all four fields.
     */
    public void setTextSize(int size){
        try
        {
            dayText.setTextSize(size);
            hourText.setTextSize(size);
            minuteText.setTextSize(size);
            secondText.setTextSize(size);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setTextSizeWithUnit(int unit, int size){
        try
        {
            hourText.setTextSize(unit, size);
            minuteText.setTextSize(unit, size);
            secondText.setTextSize(unit, size);
            dayText.setTextSize(unit, size);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the hour field's size in pixels, which matches the others when set through these
     * setters.
     */
    public float getTextSize(){
        return hourText.getTextSize();
    }

    /**
     * Zero until the view has been measured by layout.
     */
    public float getTextWidth(){
        return hourText.getMeasuredWidth();
    }

    /**
     * Leaves the day field's width alone; only the two-digit fields get the fixed width.
     */
    public void setTextWidth(int width){
        try
        {
            hourText.setWidth(width);
            minuteText.setWidth(width);
            secondText.setWidth(width);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int getLeftDays() {
        return leftDays;
    }

    public void setLeftDays(int leftDays) {
        this.leftDays = leftDays;
    }

    public static class LeftTimeTicker extends CountDownTimer {

        CountDownListener listener;

        public interface CountDownListener {
            void onTick2(int day, int hour, int minute, int second);
            void onFinish();
        }

        public LeftTimeTicker(long millisInFuture, long countDownInterval, CountDownListener listener) {
            super(millisInFuture, countDownInterval);
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With no listener the tick computes nothing.
            if (listener != null) {
                try
                {
                    // For 93,784,000 ms: 1 day; 26 h minus 24 gives 2; 1,563 min minus 1,560 gives
                    // 3; 93,784 s minus 93,780 gives 4.
                    int day = (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    int hour = (int) (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) -
                            TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
                    int minute = (int) (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                    int second = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    listener.onTick2(day, hour, minute, second);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFinish() {
            Log.d("LeftTimeDownCounter", "on time tick finished");
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

}
