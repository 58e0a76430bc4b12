/*
 * Countdown for a verification-code button: each tick writes the remaining whole seconds to the
 * given TextView. At the end the callback runs first and the text is reset. Counting begins only
 * when the caller invokes start().
 */
package com.baidu.newbridge.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerView extends CountDownTimer {

    private StatusCallBack mStatusCallBack;
    private TextView mTextViewClick;

    public CountDownTimerView(long millisInFuture, long countDownInterval, TextView textViewClick, StatusCallBack statusCallBack) {
        super(millisInFuture, countDownInterval);
        mStatusCallBack = statusCallBack;
        mTextViewClick = textViewClick;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextViewClick != null) {
            // Integer division truncates, so 59500 ms shows 59S.
            String time = millisUntilFinished / 1000 + "S";
            mTextViewClick.setText(time);
        }
    }

    @Override
    public void onFinish() {
        if (mStatusCallBack != null) {
            mStatusCallBack.onFinish();
        }
        if (mTextViewClick != null) {
            mTextViewClick.setText("获取验证码");
        }
    }

    public interface StatusCallBack {
        void onFinish();
    }
}
