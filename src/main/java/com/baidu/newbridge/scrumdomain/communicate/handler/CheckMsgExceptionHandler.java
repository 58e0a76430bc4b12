/*
 * Process-wide single instance that runs the message-setting checks and tells a listener whether
 * none, one or several problems were found. The count from the last run and the tip flag live on
 * this instance, so every screen that uses it sees the same values. The tip flag stays off after
 * the user ignores the card, until reset() turns it back on.
 */
package com.baidu.newbridge.scrumdomain.communicate.handler;

import android.content.Context;

import java.util.List;

public class CheckMsgExceptionHandler {
    private static CheckMsgExceptionHandler instance;
    private boolean tipEnabled = true;
    private List<MsgSettingExceptionType> exceptions;
    private int exceptionCount;

    private CheckMsgExceptionHandler() {
    }

    public static CheckMsgExceptionHandler getInstance() {
        if (instance == null) {
            instance = new CheckMsgExceptionHandler();
        }
        return instance;
    }

    public boolean isTipEnabled() {
        return tipEnabled;
    }

    public void setTipEnabled(boolean tipEnabled) {
        this.tipEnabled = tipEnabled;
    }

    public void checkExceptions(Context context, CheckMsgRemindExceptionListener listener) {
        // The count is cleared first, so a run with no problems or no listener leaves it at zero.
        // For example, [SYSTEM_NOTICE, VOLUME] gives a count of 2 and onMultipleExceptions, while
        // [VOLUME] alone gives onSingleException(VOLUME).
        exceptionCount = 0;
        exceptions = CheckMsgExceptionUtils.getExceptions(context);
        if (exceptions.isEmpty() || listener == null) {
            if (exceptions.isEmpty() && listener != null) {
                listener.onNoExceptions();
            }
            return;
        }
        exceptionCount = exceptions.size();
        // 多个异常
        if (getInstance().getExceptionCount() > 1) {
            listener.onMultipleExceptions();
        } else if (getInstance().getExceptionCount() == 1) {
            // 只有一个异常
            MsgSettingExceptionType exception = exceptions.get(0);
            listener.onSingleException(exception);
        }
    }

    public int getExceptionCount() {
        return exceptionCount;
    }

    public void reset() {
        tipEnabled = true;
        exceptions = null;
        exceptionCount = 0;
    }

    public interface CheckMsgRemindExceptionListener {
        void onMultipleExceptions();

        void onSingleException(MsgSettingExceptionType exception);

        void onNoExceptions();
    }
}
