/*
 * Checks that starting keep-alive schedules exactly one periodic wake-up job and clears any
 * pending heartbeat timeout, and that stopping removes the wake-up. The JobManager is a process
 * singleton, so the test creates it only once and gives it the app's job creator.
 */
package com.baidu.blink.net;

import com.baidu.blink.application.BlinkJobCreator;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The heartbeat schedule the IM service keeps through the job manager. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveManagerTest {

    @Test
    public void keepAliveKeepsOnePeriodicWakeupUntilStopped() {
        if (JobManager.getInstance() == null) {
            JobManager.create(RuntimeEnvironment.getApplication()).addJobCreator(new BlinkJobCreator());
        }
        // A pending timeout job, due exactly 20 seconds out, that startKeepAlive is expected to
        // cancel.
        new JobRequest.Builder("hearttimeout_job_tag").setExact(20000L).setUpdateCurrent(true).build().schedule();

        KeepAliveManager.getInstance().startKeepAlive();
        // The second start checks that repeated calls do not add another wake-up.
        KeepAliveManager.getInstance().startKeepAlive();

        List<JobRequest> wakeups = JobManager.getInstance().getAllJobRequestsForTag("wakeupheart_job_tag");
        assertEquals(1, wakeups.size());
        assertTrue(wakeups.get(0).isPeriodic());
        // 90000 ms means a wake-up every 90 seconds.
        assertEquals(90000L, wakeups.get(0).getIntervalMs());
        assertTrue(JobManager.getInstance().getAllJobRequestsForTag("hearttimeout_job_tag").isEmpty());

        KeepAliveManager.getInstance().stopWakeupProcess();
        assertTrue(JobManager.getInstance().getAllJobRequestsForTag("wakeupheart_job_tag").isEmpty());
    }
}
