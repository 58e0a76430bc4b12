/*
 * The base of every scheduled task. JobManager calls runJob, which returns FAILURE once cancel has
 * set the volatile flag and otherwise calls the subclass's onRunJob. Params gives the job
 * read-only access to its request's id, tag and periodic flag.
 */
package com.baidu.blink.job;

/**
 * A unit of background work that {@link JobManager} runs for a scheduled {@link JobRequest}.
 */
public abstract class Job {

    public enum Result {
        SUCCESS,
        FAILURE,
        RESCHEDULE
    }

    /**
     * What the running job is told about its request.
     */
    public static final class Params {
        private final JobRequest request;

        Params(JobRequest request) {
            this.request = request;
        }

        public int getId() {
            return request.getJobId();
        }

        public String getTag() {
            return request.getTag();
        }

        public boolean isPeriodic() {
            return request.isPeriodic();
        }
    }

    /**
     * Volatile so that a cancel from another thread is visible to a running job that polls
     * isCanceled.
     */
    private volatile boolean canceled;

    protected abstract Result onRunJob(Params params);

    final Result runJob(Params params) {
        if (canceled) {
            return Result.FAILURE;
        }
        return onRunJob(params);
    }

    final void cancel() {
        canceled = true;
    }

    public final boolean isCanceled() {
        return canceled;
    }
}
