package com.baidu.blink.job;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A job to run once after a delay ({@link Builder#setExact}) or again and again at an interval
 * ({@link Builder#setPeriodic}), under a tag that names the job to its {@link JobCreator}.
 */
public final class JobRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int jobId;
    private final String tag;
    private final long startMs;
    private final long intervalMs;
    private final long flexMs;
    private final boolean requiresCharging;
    private final boolean requiresDeviceIdle;
    private final boolean persisted;
    private final boolean updateCurrent;

    private JobRequest(Builder builder) {
        jobId = NEXT_ID.getAndIncrement();
        tag = builder.tag;
        startMs = builder.startMs;
        intervalMs = builder.intervalMs;
        flexMs = builder.flexMs;
        requiresCharging = builder.requiresCharging;
        requiresDeviceIdle = builder.requiresDeviceIdle;
        persisted = builder.persisted;
        updateCurrent = builder.updateCurrent;
    }

    public int getJobId() {
        return jobId;
    }

    public String getTag() {
        return tag;
    }

    public boolean isPeriodic() {
        return intervalMs > 0;
    }

    /** Delay before the first run: the exact delay, or one interval for a periodic job. */
    public long getStartMs() {
        return isPeriodic() ? intervalMs : startMs;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public long getFlexMs() {
        return flexMs;
    }

    public boolean requiresCharging() {
        return requiresCharging;
    }

    public boolean requiresDeviceIdle() {
        return requiresDeviceIdle;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public boolean isUpdateCurrent() {
        return updateCurrent;
    }

    /**
     * Hands this request to the job manager; returns the job id.
     */
    public int schedule() {
        JobManager.instance().schedule(this);
        return jobId;
    }

    public static final class Builder {
        private final String tag;
        private long startMs;
        private long intervalMs;
        private long flexMs;
        private boolean requiresCharging;
        private boolean requiresDeviceIdle;
        private boolean persisted;
        private boolean updateCurrent;

        public Builder(String tag) {
            if (tag == null || tag.length() == 0) {
                throw new IllegalArgumentException("tag must not be empty");
            }
            this.tag = tag;
        }

        public Builder setExact(long exactInMs) {
            if (exactInMs <= 0) {
                throw new IllegalArgumentException("exactInMs must be greater than 0");
            }
            startMs = exactInMs;
            intervalMs = 0;
            return this;
        }

        public Builder setPeriodic(long intervalMs, long flexMs) {
            if (intervalMs <= 0) {
                throw new IllegalArgumentException("intervalMs must be greater than 0");
            }
            this.intervalMs = intervalMs;
            this.flexMs = flexMs;
            this.startMs = 0;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setRequiresDeviceIdle(boolean requiresDeviceIdle) {
            this.requiresDeviceIdle = requiresDeviceIdle;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        /** With true, scheduling cancels the jobs pending under the same tag first. */
        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public JobRequest build() {
            if (startMs <= 0 && intervalMs <= 0) {
                throw new IllegalArgumentException("call setExact or setPeriodic");
            }
            return new JobRequest(this);
        }
    }
}
