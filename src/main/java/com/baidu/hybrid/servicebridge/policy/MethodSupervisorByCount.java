/*
 * Limits retries of one method call by counting. Both next() and each non-fatal failure advance a
 * saturating counter, and the caller keeps running the method while next() returns true. A
 * success, a FatalException or oops() pushes the counter to Integer.MAX_VALUE, so the following
 * next() ends the loop. getException() then reports the stored failure.
 */
package com.baidu.hybrid.servicebridge.policy;

import android.util.AndroidException;

import com.baidu.hybrid.servicebridge.util.FatalException;

/**
 * <p>
 *     失败次数优先策略，检测方法调用三次失败{@link #MAX_TIMES}
 * </p>
 */
public class MethodSupervisorByCount implements MethodSupervisor {
    public static final String TAG = "MethodTimesSupervisor";
    public static final int MAX_TIMES = 3;
    /**
     * One shared instance is stored for every non-fatal failure, including a null exception, since
     * isInstance(null) is false.
     */
    public static final Exception COUNT_OUT_EXCEPTION = new CountOutException();
    private final int maxTimes;
    private int   times = 0;
    private Exception failedException = null;

    public MethodSupervisorByCount() {
        maxTimes = MAX_TIMES;
    }

    public MethodSupervisorByCount(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    /**
     * 询问是否需要继续运行方法
     *
     * @return true 继续
     */
    @Override
    public boolean next() {
        // The comparison is read before incrementing, and each failure adds one more, so with
        // maxTimes 3 a method failing each time runs twice: 0→1→2, 2→3→4, then 4 < 3 is false.
        boolean next = times < maxTimes;
        times = plus(times, 1);
        return next;
    }

    @Override
    public void beforeMethodRunning() {
        //do nothing
    }

    /**
     * 方法执行之后回调，表示方法执行成功。
     */
    @Override
    public void afterMethodRunning() {
        // Saturating the counter makes the next next() return false; clearing failedException
        // makes a success report no error.
        times = Integer.MAX_VALUE;
        failedException = null;
    }

    /**
     * 方法执行失败回调
     * @param e 引起失败的异常
     */
    @Override
    public void methodRunningFailed(Exception e) {
        if (FatalException.class.isInstance(e)) {
            failedException = e;
            // Jumping to the maximum ends retries at once; the fatal exception itself is kept for
            // getException().
            times = Integer.MAX_VALUE;
        } else {
            failedException = COUNT_OUT_EXCEPTION;
            times = plus(times, 1);
        }
    }

    @Override
    public void oops() {
        times = Integer.MAX_VALUE;
    }

    @Override
    public Exception getException() {
        return failedException;
    }

    /**
     * Saturating add: for now = Integer.MAX_VALUE - 1 and s = 1 the gap is not greater than s, so
     * it returns Integer.MAX_VALUE instead of wrapping negative; repeated next() calls after a
     * stop stay at the maximum.
     */
    private static int plus(int now, int s) {
        if (Integer.MAX_VALUE - now > s) {
            return now + s;
        }
        return Integer.MAX_VALUE;
    }

   public static class CountOutException extends AndroidException {
        public CountOutException() {
        }

        public CountOutException(String detailMessage) {
            super(detailMessage);
        }

        public CountOutException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public CountOutException(Exception cause) {
            super(cause);
        }
    }


}
