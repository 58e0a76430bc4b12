/*
 * Maps job tags to the IM library's job classes for JobManager, which asks each registered creator
 * in turn and takes the first non-null job. The three tag constants are the keys, and an unknown
 * tag yields null so another creator may answer.
 */
package com.baidu.blink.application;

import com.baidu.blink.job.Job;
import com.baidu.blink.job.JobCreator;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.net.KeepAliveManager;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.services.NetworkHandler;

/**
 * Makes the IM library's jobs by tag: the heartbeat timeout, the periodic heartbeat wake-up and
 * the connection monitor.
 */
public class BlinkJobCreator implements JobCreator {

    /**
     * Same value as HeartTimeOutJob.TAG, so a job scheduled under either constant reaches
     * HeartTimeOutJob.
     */
    public static final String TAG_HEART_TIMEOUT = "hearttimeout_job_tag";
    public static final String TAG_WAKEUP_HEART = "wakeupheart_job_tag";
    public static final String TAG_ALIVE_MONITOR = "alivemonitor_job_tag";

    @Override
    public Job create(String tag) {
        if (TAG_HEART_TIMEOUT.equals(tag)) {
            return new HeartTimeOutJob();
        } else if (TAG_WAKEUP_HEART.equals(tag)) {
            return new WakeupHeartJob();
        } else if (TAG_ALIVE_MONITOR.equals(tag)) {
            return new AliveMonitorJob();
        }
        // Null tells JobManager to try the next creator. If none answers, the run is logged and
        // counted as failed.
        return null;
    }

    /**
     * Periodic heartbeat: sends one (Tunnel reconnects when the link is down).
     */
    static class WakeupHeartJob extends Job {
        @Override
        protected Result onRunJob(Params params) {
            Tunnel.getInstance().sendKeepAlive();
            // Always SUCCESS, so a periodic request keeps its interval and a one-shot request is
            // dropped after it runs.
            return Result.SUCCESS;
        }
    }

    /**
     * Connection monitor: a logged-in user whose tunnel is neither up nor connecting gets it
     * opened again; otherwise the heartbeat gap is checked.
     */
    static class AliveMonitorJob extends Job {
        @Override
        protected Result onRunJob(Params params) {
            Tunnel tunnel = Tunnel.getInstance();
            // Login is checked first, so a logged-out user never triggers a reopen, only the
            // heartbeat check.
            if (RemoteBus.getInstance().isLogin() && !tunnel.isFutureConnected() && !tunnel.isConnecting()) {
                NetworkHandler.getInstance().openTunnel(null, "alive monitor");
            } else {
                KeepAliveManager.getInstance().checkAliveTaskRemote();
            }
            return Result.SUCCESS;
        }
    }
}
