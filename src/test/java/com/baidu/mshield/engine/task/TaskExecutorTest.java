/*
 * Checks TaskExecutor's singleton pool: queued PriorityTasks run highest priority first, and
 * nothing runs while EngineImpl.stopped is set. The ordering test first blocks every core thread
 * on a semaphore so new tasks must wait in the queue, then frees one worker to drain it.
 */
package com.baidu.mshield.engine.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mshield.x6.EngineImpl;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class TaskExecutorTest {

    @After
    public void tearDown() {
        // stopped is static; left true it would drop the next test's tasks.
        EngineImpl.stopped = false;
        TaskExecutor.getInstance().shutdown();
    }

    /**
     * The task records its priority when run and counts down the latch.
     */
    private static PriorityTask task(final int priority, final List<Integer> ran, final CountDownLatch latch) {
        PriorityTask task = new PriorityTask() {
            @Override
            public void run() {
                synchronized (ran) {
                    ran.add(priority);
                }
                latch.countDown();
            }
        };
        task.priority = priority;
        return task;
    }

    @Test
    public void queuedTasksRunHighestPriorityFirst() throws Exception {
        TaskExecutor executor = TaskExecutor.getInstance();
        final Semaphore gate = new Semaphore(0);
        // One blocker per core thread leaves none free, so the next three tasks are queued, not
        // started.
        int threads = executor.executor.getCorePoolSize();
        final CountDownLatch busy = new CountDownLatch(threads);
        for (int i = 0; i < threads; i++) {
            executor.execute(new PriorityTask() {
                @Override
                public void run() {
                    busy.countDown();
                    try {
                        // The 5 s bound frees blocked workers even if the test fails before
                        // releasing them.
                        gate.tryAcquire(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
            });
        }
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        List<Integer> ran = new ArrayList<Integer>();
        CountDownLatch done = new CountDownLatch(3);
        executor.execute(task(1, ran, done));
        executor.execute(task(5, ran, done));
        executor.execute(task(3, ran, done));
        // One worker is let go: it takes the queued tasks one by one, so they run in the order taken.
        gate.release();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The remaining blockers are freed so the pool can shut down in tearDown.
        gate.release(threads - 1);
        // Submitted as 1, 5, 3 but run as 5, 3, 1.
        assertEquals(Arrays.asList(5, 3, 1), ran);
    }

    @Test
    public void tasksAreDroppedWhileTheEngineIsStopped() throws Exception {
        EngineImpl.stopped = true;
        List<Integer> ran = new ArrayList<Integer>();
        CountDownLatch done = new CountDownLatch(1);

        TaskExecutor.getInstance().execute(task(1, ran, done));

        // 200 ms without a run is taken as the task being dropped.
        assertTrue(!done.await(200, TimeUnit.MILLISECONDS));
        assertTrue(ran.isEmpty());
    }
}
