/*
 * Runs queued tasks on whichever thread calls runLoop: execute, from any thread, adds tasks to a
 * LinkedBlockingQueue, and runLoop blocks taking and running them in order until a quit task ends
 * it. onSucceeded and onFailed queue that quit task, so the loop returns only after the work
 * queued before them has run.
 */
package com.baidu.ultranet.engine.cronet.bridge;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;

public final class LoopExecutor implements Executor {

    private final BlockingQueue<Runnable> queue;

    private boolean running = false;
    /**
     * Set once the loop ends by an exception; runLoop then refuses to start again.
     */
    private boolean failed = false;
    private long deadline = -1L;

    public LoopExecutor() {
        queue = new LinkedBlockingQueue<>();
    }

    public final void runLoop() throws IOException {
        if (failed) {
            throw new IllegalStateException(
                    "Cannot run loop as an exception has occurred previously.");
        }
        if (running) {
            throw new IllegalStateException("Cannot run loop when it is already running.");
        }
        running = true;

        while (running) {
            try {
                queue.take().run();
            } catch (InterruptedException | RuntimeException e) {
                // An interrupt surfaces as an IOException and a task's RuntimeException is
                // rethrown as is; both end the loop and mark it failed, leaving any queued tasks
                // unrun.
                running = false;
                failed = true;
                if (e instanceof InterruptedException) {
                    throw new IOException(e);
                }
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
            }
        }
    }

    @Override
    public final void execute(Runnable command) throws RejectedExecutionException {
        if (command == null)  {
            throw new IllegalArgumentException();
        }
        try {
            queue.put(command);
        } catch (InterruptedException e) {
            RejectedExecutionException rejected = new RejectedExecutionException(e);
            throw rejected;
        }
    }

    /**
     * The request succeeded: the loop ends after the tasks queued before this.
     */
    public final void onSucceeded(org.chromium.net.UrlRequest request, org.chromium.net.UrlResponseInfo info) {
        quit();
    }

    /**
     * The request failed: the loop ends after the tasks queued before this.
     */
    public final void onFailed(org.chromium.net.UrlRequest request, org.chromium.net.UrlResponseInfo info,
            org.chromium.net.CronetException error) {
        quit();
    }

    private void quit() {
        execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the loop thread, so the loop stops right after this task and later tasks
                // stay queued.
                running = false;
            }
        });
    }
}
