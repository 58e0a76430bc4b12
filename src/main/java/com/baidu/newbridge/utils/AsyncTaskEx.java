/*
 * Runs a task's doInBackground on a shared thread pool and reports back through one static
 * handler. execute calls onPreExecute on the calling thread, stores the params and submits a
 * FutureTask. That task's done() posts either the result or a cancel message. The handler then
 * calls onPostExecute through finish, or onCancelled; publishProgress reaches onProgressUpdate the
 * same way. sHandler binds to the Looper of the thread that first loads this class, so every
 * callback runs there. Each task object can be executed only once, as status moves from PENDING to
 * RUNNING.
 */
package com.baidu.newbridge.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTaskEx<ParamsT, ProgressT, ResultT> {
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAXIMUM_POOL_SIZE = 60;
    private static final int KEEP_ALIVE = 10;
    /**
     * One handler serves every task; each message carries its own task.
     */
    private static final InternalHandler sHandler = new InternalHandler();
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(
            10);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named "AsyncTask #1", "AsyncTask #2" and so on, and run at maximum
            // priority.
            Thread tt = new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
            tt.setPriority(Thread.MAX_PRIORITY);
            return tt;
        }
    };
    /**
     * Runs up to 4 core threads. Once the 10-slot queue is full, extra threads start, up to 60,
     * and idle threads above the core count end after 10 seconds. With 60 running and 10 waiting,
     * the 71st task makes execute throw RejectedExecutionException.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            poolWorkQueue, threadFactory);

    /**
     * Written by execute on the calling thread and by finish on the handler thread.
     */
    private volatile Status status = Status.PENDING;

    /**
     * Reads mParams when the pool runs it; execute sets them before submitting.
     */
    private final WorkerRunnable<ParamsT, ResultT> worker = new WorkerRunnable<ParamsT, ResultT>() {
        @Override
        public ResultT call() throws Exception {
            return doInBackground(mParams);
        }
    };

    @SuppressWarnings("unchecked")
    private final FutureTask<ResultT> mFuture = new FutureTask<ResultT>(worker) {
        @Override
        protected void done() {
            // done() runs on the pool thread, or on the thread that called cancel, so it only
            // posts messages and never calls the callbacks itself.
            ResultT resultT = null;
            try {
                resultT = get();
            }
            catch (InterruptedException e) {
                // An interrupt leaves resultT null, which is then posted as a normal result.
                Log.w(getClass().getSimpleName(), e);
            }
            catch (ExecutionException e) {
                // A failure in doInBackground is rethrown on the thread running done(), so neither
                // onPostExecute nor onCancelled is called.
                throw new RuntimeException(
                        "An error occured while executing doInBackground()",
                        e.getCause());
            }
            catch (CancellationException e) {
                // Cancelling posts null data, so the handler calls onCancelled and never finish.
                sHandler.obtainMessage(InternalHandler.MESSAGE_POST_CANCEL,
                        new AsyncTaskResult<ResultT>(AsyncTaskEx.this, (ResultT[]) null)).sendToTarget();
                return;
            }
            catch (Throwable t) {
                throw new RuntimeException(
                        "An error occured while executing doInBackground()", t);
            }

            // The result is wrapped as a one-element array, which finish reads as mData[0].
            sHandler.obtainMessage(InternalHandler.MESSAGE_POST_RESULT,
                    new AsyncTaskResult<ResultT>(AsyncTaskEx.this, resultT))
                    .sendToTarget();
        }
    };

    protected abstract ResultT doInBackground(ParamsT... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(ResultT result) {
    }

    protected void onProgressUpdate(ProgressT... values) {

    }

    protected void onCancelled() {

    }

    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * A second call throws IllegalStateException. For example, after one execute the status is
     * RUNNING and the message says the task is already running. onPreExecute runs on the calling
     * thread before the pool can see the task.
     */
    public final AsyncTaskEx<ParamsT, ProgressT, ResultT> execute(ParamsT... params) {
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException(
                            "Cannot execute task:"
                                    + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException(
                            "Cannot execute task:"
                                    + " the task has already been executed "
                                    + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;

        onPreExecute();

        worker.mParams = params;
        if (executor != null) {
            executor.execute(mFuture);
            return this;
        }
        else {
            return null;
        }

    }

    protected final void publishProgress(ProgressT... values) {
        // Progress values are posted as given and arrive at onProgressUpdate on the handler
        // thread, in posting order.
        sHandler.obtainMessage(InternalHandler.MESSAGE_POST_PROGRESS,
                new AsyncTaskResult<ProgressT>(this, values)).sendToTarget();
    }

    /**
     * Reached only through MESSAGE_POST_RESULT. A task cancelled after its result was posted gets
     * onPostExecute(null).
     */
    private void finish(ResultT result) {
        if (isCancelled()) {
            onPostExecute(null);
        }
        else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    private static class InternalHandler extends Handler {
        static final int MESSAGE_POST_RESULT = 0x1;
        static final int MESSAGE_POST_PROGRESS = 0x2;
        static final int MESSAGE_POST_CANCEL = 0x3;

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Every message carries an AsyncTaskResult naming its task, which lets one handler
            // call back into any task.
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_CANCEL:
                    result.task.onCancelled();
                    break;
                case MESSAGE_POST_RESULT:
                    result.task.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.mData);
                    break;
            }
        }
    }

    private static abstract class WorkerRunnable<ParamsT, ResultT> implements
            Callable<ResultT> {
        /**
         * Set once by execute before submission.
         */
        ParamsT[] mParams;
    }

    public enum Status {
        PENDING, RUNNING, FINISHED,
    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private static class AsyncTaskResult<DataT> {
        // Raw type, so one handler can call back into tasks of any type parameters.
        final AsyncTaskEx task;
        final DataT[] mData;

        AsyncTaskResult(AsyncTaskEx task, DataT... data) {
            this.task = task;
            mData = data;
        }
    }
}
