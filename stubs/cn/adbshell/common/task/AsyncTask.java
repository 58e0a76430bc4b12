// Stand-in for the adbshell common library's AsyncTask (no registry serves it): runs
// doInBackground on a worker thread and the pre/post callbacks on the main thread.
package cn.adbshell.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "AsyncTask");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return true;
    }

    /**
     * Runs the task: onPreExecute where called, doInBackground on a worker thread, then
     * onPostExecute (or onCancelled) on the main thread.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute2(final Params... params) {
        onPreExecute();
        EXECUTOR.execute(() -> {
            final Result result = doInBackground(params);
            mainHandler.post(() -> {
                if (cancelled) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            });
        });
        return this;
    }
}
