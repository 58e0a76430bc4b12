package com.baidu.tuan.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 仿照AsyncTask的异步任务，由调用方指定Executor执行，结果和进度在主线程回调。
 */
public abstract class MyTask<Params, Progress, Result> {

    /**
     * Set when the worker starts. done() posts only while this is still false, so exactly one
     * result is posted: by the worker after doInBackground, or by done() if the task was cancelled
     * before it started.
     */
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Carries the task and its payload to the shared main-thread handler. For a result, mData[0]
     * is the value.
     */
    private static class AsyncTaskResult<Data> {
        final MyTask task;
        final Data[] mData;

        AsyncTaskResult(MyTask task, Data... data) {
            this.task = task;
            mData = data;
        }
    }

    private volatile Status status = Status.PENDING;

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link MyTask#onPostExecute} or {@link MyTask#onCancelled} has finished.
         */
        FINISHED,
    }

    // Callback functions
    // ------------------

    /**
     * Override this method to perform a computation on a background thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     */
    protected abstract Result doInBackground(Params... params);


    /**
     * Runs on the calling thread before {@link #doInBackground}.
     */
    protected void onPreExecute() {
    }


    /**
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Override this method to indicate that a task initiated by <code>publishProgress</code> has completed.
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     *
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled() {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Returns <tt>true</tt> if this task was cancelled before it completed
     * normally. If you are calling <tt>cancel(true)</tt> on the task, you
     * should be checking the return value of this method frequently from
     * within the background task to terminate the task as soon as possible.
     * 
     * @return <tt>true</tt> if task was cancelled before it completed
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    /**
     * Attempts to cancel execution of this task. The attempt will fail if the task has already completed, already been
     * cancelled, or could not be cancelled for some other reason. If successful, and this task has not started when
     * <tt>cancel</tt> is called, this task should never run. If the task has already started, then the
     * <tt>mayInterruptIfRunning</tt> parameter determines whether the thread executing this task should be interrupted
     * in an attempt to stop the task. After this method returns, subsequent calls to {@link #isCancelled} will always
     * return <tt>true</tt>.
     * 
     * @param mayInterruptIfRunning
     *            <tt>true</tt> if the thread executing this task should be interrupted; otherwise, in-progress tasks are
     *            allowed to complete
     * @return <tt>false</tt> if the task could not be cancelled, typically because it has already completed normally;
     *         <tt>true</tt> otherwise
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Executes the task with the specified parameters. The task returns itself (this) so that the caller can keep a
     * reference to it.
     * 
     * @param executor
     *            The executor that runs the task.
     * @param params
     *            The parameters of the task.
     * 
     * @return This instance of MyTask.
     * 
     * @throws IllegalStateException
     *             If the task is already running or has already been executed.
     * 
     * @see #cancel(boolean)
     */
    public final MyTask<Params, Progress, Result> execute(Executor executor, Params... params) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        // Set before onPreExecute, so any later execute() throws.
        status = Status.RUNNING;

        // Runs on the calling thread, before the task is handed to the executor.
        onPreExecute();

        // Params must be stored before submission, because the worker may run at once.
        worker.mParams = params;
        executor.execute(mFuture);
        return this;
    }

    /**
     * This method can be invoked from {@link #doInBackground} to publish updates on the UI thread while the background
     * computation is still running. Each call to this method will trigger the execution of {@link #onProgressUpdate} on
     * the UI thread.
     *
     * @see #onProgressUpdate
     */
    protected final void publishProgress(Progress... values) {
        // Progress published after cancel() is dropped. Progress that is already queued is still
        // delivered.
        if (!isCancelled()) {
            handler.obtainMessage(MSG_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish(Result result) {
        // Runs on the main thread. A task cancelled while running still gets its computed result,
        // but it goes to onCancelled instead of onPostExecute.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set only after the callback returns.
        status = Status.FINISHED;
    }

    // task.id
    // ---------------
    private final static AtomicLong idCounter = new AtomicLong(0);
    /**
     * Ids are unique across all tasks and rise with creation order.
     */
    private final long mId = idCounter.getAndIncrement();

    protected long getTaskId() {
        return mId;
    }

    // state switcher
    // --------------
    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        Message message = handler.obtainMessage(MSG_POST_RESULT, new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    // future control, callable, handler
    // ----------------------------------
    private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            // Bound to the main looper, so callbacks land on the main thread no matter which
            // thread loads the class.
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MSG_POST_RESULT:
                    result.task.finish(result.mData[0]);
                    break;
                case MSG_PROGRESS:
                    result.task.onProgressUpdate(result.mData);
                    break;
            }
        }
    }

    private static final int MSG_POST_RESULT = 0x1;
    private static final int MSG_PROGRESS = 0x2;
    private static final InternalHandler handler = new InternalHandler();

    private final WorkerRunnable<Params, Result> worker = new WorkerRunnable<Params, Result>() {
        @Override
        public Result call() throws Exception {
            // Marked before doInBackground, so done() will not post a second result.
            mTaskInvoked.set(true);
            return postResult(doInBackground(mParams));
        }
    };

    private final FutureTask<Result> mFuture = new ComparableFutureTask<Result>(worker) {
        @Override
        protected long getPriority() {
            // Returns the creation-order id, so earlier tasks report lower values.
            return getTaskId();
        }

        @Override
        protected void done() {
            try {
                // get() does not block here, because done() runs only after completion.
                Result result = get();
                postResultIfNotInvoked(result);
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
                // A failure in doInBackground is rethrown on the executor thread with its original
                // cause. No result is posted, so neither callback runs and status stays RUNNING.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // Covers a task cancelled before it started: onCancelled(null) is posted. For a
                // task cancelled while running, the worker posts instead.
                postResultIfNotInvoked(null);
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }
        }
    };

}
