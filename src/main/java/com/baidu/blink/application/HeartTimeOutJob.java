/*
 * Counts missed heartbeat replies in a static counter shared by every job instance, escalating
 * from resending a heartbeat to reopening the tunnel. With MAX_TIMEOUT_COUNT at 2, the first miss
 * sends another heartbeat, and the second reopens the tunnel and sets the count back to 0.
 */
package com.baidu.blink.application;

import com.baidu.blink.job.Job;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * Runs when a heartbeat got no reply in time ("hearttimeout_job_tag"). A reply cancels it and
 * resets the count. After MAX_TIMEOUT_COUNT misses in a row the tunnel is reopened; before that
 * another heartbeat is sent.
 */
public class HeartTimeOutJob extends Job {
    public static final String TAG = "hearttimeout_job_tag";
    private static final int MAX_TIMEOUT_COUNT = 2;

    public static int timeOutCount = 0;

    @Override
    protected Result onRunJob(Params params) {
        timeOutCount++;
        BlkLogUtil.i("HeartTimeOutJob", "heartbeat timeout, count " + timeOutCount);
        if (timeOutCount >= MAX_TIMEOUT_COUNT) {
            timeOutCount = 0;
            Tunnel.getInstance().reOpen("heartbeat timeout");
        } else {
            Tunnel.getInstance().sendKeepAlive();
        }
        return Result.SUCCESS;
    }
}
