/*
 * Limits retries of one method call by the total time spent in failed attempts, measured with
 * SystemClock.elapsedRealtime from beforeMethodRunning to methodRunningFailed. The caller loops
 * while next() returns true, that is, while the accumulated cost in milliseconds is below
 * maxTimeCost. A success, a FatalException or oops() sets cost to Long.MAX_VALUE to stop the loop.
 */
package com.baidu.hybrid.servicebridge.policy;

import android.os.SystemClock;

import com.baidu.hybrid.servicebridge.util.FatalException;

import java.util.concurrent.TimeoutException;

/**
 * <p>
 *     超时时间优先策略，检测方法执行总消耗超过{@link #MAX_TIME_COST}
 * </p>
 */
public class MethodSupervisorByTime implements MethodSupervisor {
    public static final String TAG = "MethodTimeSupervisor";
    public static final long MAX_TIME_COST = 3000L;
    private final long maxTimeCost;
    private long cost = 0;
    private long lastRunningTimeStamp;
    private Exception failedException = null;
    /**
     * Shared instance stored for every non-fatal failure, whatever exception was passed in.
     */
    public static final Exception TIME_OUT_EXCEPTION = new TimeoutException();

    public MethodSupervisorByTime() {
        this.maxTimeCost = MAX_TIME_COST;
    }

    public MethodSupervisorByTime(long maxTimeCost) {
        this.maxTimeCost = maxTimeCost;
    }

    /**
     * 询问是否需要继续运行方法
     *
     * @return true 继续
     */
    @Override
    public boolean next() {
        return maxTimeCost > cost;
    }

    @Override
    public void beforeMethodRunning() {
        lastRunningTimeStamp = SystemClock.elapsedRealtime();
    }

    @Override
    public void afterMethodRunning() {
        lastRunningTimeStamp = 0;
        // Forces next() to false so a successful caller does not run the method again.
        cost = Long.MAX_VALUE;
        failedException = null;
    }

    @Override
    public void methodRunningFailed(Exception e) {
        if (FatalException.class.isInstance(e)) {
            failedException = e;
            cost = Long.MAX_VALUE;
            lastRunningTimeStamp = -1L;
        } else {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Each failure adds at least 1 ms, so even instant failures use up the budget; 3000 of
            // them exhaust the default limit. Time between a failure and the next
            // beforeMethodRunning is not counted.
            cost = plus(cost, Math.max(1L, elapsedRealtime - lastRunningTimeStamp));
            lastRunningTimeStamp = -1L;
            failedException = TIME_OUT_EXCEPTION;
        }
    }

    @Override
    public void oops() {
        // Only cost changes here; failedException keeps whatever an earlier failure stored.
        cost = Long.MAX_VALUE;
    }

    @Override
    public Exception getException() {
        return failedException;
    }

    private static long plus(long now, long s) {
        if (Long.MAX_VALUE - now > s) {
            return now + s;
        }
        return Long.MAX_VALUE;
    }

}
