/*
 * Schedules the periodic heartbeat wake-up job and tracks when the last heartbeat reply arrived.
 * startKeepAlive clears the stamp, cancels both the wake-up and timeout jobs by tag, then
 * schedules a fresh periodic wake-up job. cancelTimeoutAlarm runs when a heartbeat reply comes
 * back: it cancels pending timeout jobs and stamps the reply time. checkAliveTaskRemote compares
 * that stamp with the clock and sends a manual heartbeat through the tunnel once it is more than
 * 140 seconds old. The stamp is a static field shared by all these calls, and zero in it means
 * "not yet stamped".
 */
package com.baidu.blink.net;

import com.baidu.blink.application.HeartTimeOutJob;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;
import com.baidu.blink.utils.BlkLogUtil;

import java.util.concurrent.TimeUnit;

/**
 * desc  : 心跳定时器管理类
 */
public class KeepAliveManager {
    private static volatile KeepAliveManager instance = null;

    /**
     * Wall-clock milliseconds of the last heartbeat reply or check stamp; 0 makes the next check
     * record the time instead of testing for a timeout.
     */
    private static long lastReceiveTime;
    private static final String TAG = "KeepAliveManager";

    private KeepAliveManager() {
    }

    public static KeepAliveManager getInstance() {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager();
                }
            }
        }
        return instance;
    }


    /**
     * 启动线程唤醒保活进程
     */
    public void startKeepAlive() {
        lastReceiveTime = 0;
        // Cancelling first also clears any pending timeout job, so after a restart only the new
        // periodic wake-up job remains.
        stopWakeupProcess();
        startWakeupProcess();
    }

    /**
     * 手动发送一次心跳
     */
    public void startManualKeepAlive() {
        lastReceiveTime = 0;
        BlkLogUtil.i(TAG, "======手动心跳任务执行=====");
        Tunnel.getInstance().sendKeepAlive();
    }

    /**
     * 心跳有返回时取消心跳的超时监听
     * 取消定时器timeout
     */
    public void cancelTimeoutAlarm() {
        BlkLogUtil.d(TAG, "cancel time out !");
        JobManager.instance().cancelAllForTag("hearttimeout_job_tag");
        lastReceiveTime = System.currentTimeMillis();
        // Clears the timeout counter kept on HeartTimeOutJob so the next timeout is counted from
        // zero.
        HeartTimeOutJob.timeOutCount = 0;
    }

    /**
     * 检测心跳超时，超过140秒就手动触发心跳
     * 触发心跳
     */
    public void checkAliveTaskRemote() {
        // After a reset the first check only records the time, e.g. a check at t=0 stamps, and a
        // later check at t=150000 exceeds 140000 ms and fires.
        if (lastReceiveTime == 0) {
            lastReceiveTime = System.currentTimeMillis();
            return;
        }
        if ((System.currentTimeMillis() - lastReceiveTime > 140000L)) {
            BlkLogUtil.i(TAG, "checkAliveTask time out start waker");
            lastReceiveTime = System.currentTimeMillis();
            // startManualKeepAlive sets the stamp back to 0, so the check after this one only
            // records the time again.
            startManualKeepAlive();
        }
    }

    /**
     * 唤醒，开启定时唤醒保活进程的线程任务
     * 开启定时器唤醒
     */
    private void startWakeupProcess() {
        // Periodic job every 90000 ms, with 30 seconds converted to milliseconds as the second
        // argument, no charging or idle requirement, persisted, and updating a job with the same
        // tag.
        new JobRequest.Builder("wakeupheart_job_tag")
                .setPeriodic(90000L, TimeUnit.SECONDS.toMillis
                        (30L))
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setPersisted(true)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    /**
     * 停止线程，取消所有的唤醒和超时任务
     * 关闭定时器
     */
    public void stopWakeupProcess() {
        JobManager.instance().cancelAllForTag("wakeupheart_job_tag");
        JobManager.instance().cancelAllForTag("hearttimeout_job_tag");
    }
}
