/*
 * Runs jobs on the main looper through a Handler. schedule wraps a request in a Scheduled
 * Runnable, adds it to a list and posts it after the request's start delay. When it runs,
 * Scheduled gets a job by tag from the creators and runs it. It then reposts itself, or leaves the
 * list. The cancel and query methods walk that list while holding its lock.
 */
package com.baidu.blink.job;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.blink.utils.BlkLogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs scheduled {@link JobRequest}s on the main looper: each one, when due, gets its
 * {@link Job} from the registered {@link JobCreator}s by tag; periodic requests run again after
 * each interval until cancelled.
 */
public final class JobManager {
    private static final String TAG = "JobManager";

    private static volatile JobManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so creators can be added or removed while createJob is iterating.
     */
    private final List<JobCreator> creators = new CopyOnWriteArrayList<JobCreator>();
    /**
     * Every access is made while synchronized on this list, since cancel calls may come from any
     * thread while runs happen on the main thread.
     */
    private final List<Scheduled> scheduled = new ArrayList<Scheduled>();

    private JobManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the manager once; later calls return the one already made.
     */
    public static JobManager create(Context context) {
        // Only the first call builds the manager. A later create with another context still
        // returns it, and if instance() ran first, that manager has a null context.
        if (instance == null) {
            synchronized (JobManager.class) {
                if (instance == null) {
                    instance = new JobManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The manager, or null when {@link #create} has not run yet.
     */
    public static JobManager getInstance() {
        return instance;
    }

    /**
     * The manager, made with no context when {@link #create} has not run yet.
     */
    public static JobManager instance() {
        JobManager manager = instance;
        return manager != null ? manager : create(null);
    }

    public Context getContext() {
        return context;
    }

    public void addJobCreator(JobCreator creator) {
        if (creator != null && !creators.contains(creator)) {
            creators.add(creator);
        }
    }

    public void removeJobCreator(JobCreator creator) {
        creators.remove(creator);
    }

    void schedule(JobRequest request) {
        // With update-current set, pending requests under the same tag are cancelled first, so the
        // new request replaces them rather than running beside them.
        if (request.isUpdateCurrent()) {
            cancelAllForTag(request.getTag());
        }
        Scheduled entry = new Scheduled(request);
        synchronized (scheduled) {
            scheduled.add(entry);
        }
        // If a cancel lands between the add and this post, the entry's canceled flag makes its run
        // return at once.
        handler.postDelayed(entry, request.getStartMs());
    }

    /**
     * Cancels every pending job with this tag; returns how many were cancelled.
     */
    public int cancelAllForTag(String tag) {
        int count = 0;
        synchronized (scheduled) {
            Iterator<Scheduled> iterator = scheduled.iterator();
            while (iterator.hasNext()) {
                Scheduled entry = iterator.next();
                // Cancels and unlists in one pass under the lock; for example, three entries
                // tagged A and one tagged B leave only B and return 3.
                if (entry.request.getTag().equals(tag)) {
                    entry.cancel();
                    iterator.remove();
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Cancels every pending job; returns how many were cancelled.
     */
    public int cancelAll() {
        int count;
        synchronized (scheduled) {
            count = scheduled.size();
            for (Scheduled entry : scheduled) {
                entry.cancel();
            }
            scheduled.clear();
        }
        return count;
    }

    /**
     * The pending requests with this tag.
     */
    public List<JobRequest> getAllJobRequestsForTag(String tag) {
        List<JobRequest> requests = new ArrayList<JobRequest>();
        synchronized (scheduled) {
            for (Scheduled entry : scheduled) {
                if (entry.request.getTag().equals(tag)) {
                    requests.add(entry.request);
                }
            }
        }
        return requests;
    }

    private Job createJob(String tag) {
        // Creators are asked in the order they were added, and the first non-null job wins.
        for (JobCreator creator : creators) {
            Job job = creator.create(tag);
            if (job != null) {
                return job;
            }
        }
        return null;
    }

    private final class Scheduled implements Runnable {
        final JobRequest request;
        private volatile boolean canceled;
        private Job running;

        Scheduled(JobRequest request) {
            this.request = request;
        }

        void cancel() {
            canceled = true;
            // Unposting stops a queued run. A run already in progress finishes, then sees the flag
            // and does not repost.
            handler.removeCallbacks(this);
            if (running != null) {
                running.cancel();
            }
        }

        @Override
        public void run() {
            if (canceled) {
                return;
            }
            // A fresh job is created for every run, so state kept in a job's fields does not carry
            // over to the next run.
            Job job = createJob(request.getTag());
            Job.Result result = Job.Result.FAILURE;
            if (job == null) {
                BlkLogUtil.w(TAG, "no job for tag " + request.getTag());
            } else {
                running = job;
                try {
                    result = job.runJob(new Job.Params(request));
                } catch (Exception e) {
                    BlkLogUtil.e(TAG, "job " + request.getTag() + " failed", e);
                } finally {
                    running = null;
                }
            }
            // Checked again because a cancel may have happened during the job, for example a job
            // that cancels its own tag. Reposting then would revive a request that is already
            // unlisted.
            if (canceled) {
                return;
            }
            // Periodic requests repeat whatever the result, even FAILURE. Only one-shot requests
            // honour RESCHEDULE, which waits the start delay again.
            if (request.isPeriodic()) {
                handler.postDelayed(this, request.getIntervalMs());
            } else if (result == Job.Result.RESCHEDULE) {
                handler.postDelayed(this, request.getStartMs());
            } else {
                synchronized (scheduled) {
                    scheduled.remove(this);
                }
            }
        }
    }
}
