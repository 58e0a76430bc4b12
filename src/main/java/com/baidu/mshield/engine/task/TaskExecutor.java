/*
 * Runs PriorityTask instances on one shared ThreadPoolExecutor. getInstance creates the pool
 * lazily, and shutdown discards it, so the next getInstance builds a new one. The core size comes
 * from the CPU entries counted under /sys/devices/system/cpu/. Waiting tasks sit in a
 * PriorityBlockingQueue, which releases them in the queue's priority order rather than arrival
 * order. execute drops tasks while EngineImpl.stopped is set and routes every Throwable to
 * ExceptionHandler instead of throwing.
 */
package com.baidu.mshield.engine.task;

import com.baidu.mshield.x6.EngineImpl;
import com.baidu.mshield.x6.engine.ExceptionHandler;

import java.io.File;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @explain 任务池线程池
 */
public class TaskExecutor {
    public static int MAX_POOL_SIZE = Integer.MAX_VALUE;
    public static long KEEP_ALIVE_SECONDS = 120L; // 线程存活的时间
    // 单例实例
    public static TaskExecutor instance;

    public ThreadPoolExecutor executor;

    public TaskExecutor() {
        // Example: 8 counted entries give 8/2+2 = 6, which is capped to 5 below; 4 entries give 4;
        // the fallback count of 2 gives 3.
        int core = getCpuCount() / 2 + 2;
        if (core > 5) {  // 核心线程数最多为5
            core = 5;
        }
        executor = new ThreadPoolExecutor(
                core,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        // Every thread the pool starts comes from TaskThreadFactory, which is set here in the
        // constructor before any task can be submitted.
        executor.setThreadFactory(new TaskThreadFactory());
    }

    public static TaskExecutor getInstance() {
        synchronized (TaskExecutor.class) {
            if (instance == null) { // 确保线程池单例
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    public void execute(PriorityTask task) {
        try {
            // While the engine is flagged stopped, the task is dropped without notice rather than
            // queued.
            if (EngineImpl.stopped) {
                return;
            }
            executor.execute(task);
        } catch (Throwable t) {
            // A rejected task, such as one submitted after shutdownNow, ends up here instead of
            // reaching the caller.
            ExceptionHandler.handle(t);
        }
    }

    public void shutdown() {
        try {
            // shutdownNow interrupts running tasks and discards queued ones. Clearing instance
            // lets getInstance start a fresh pool later.
            executor.shutdownNow();
            instance = null;
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
    }

    /**
     * 获取系统处理器个数
     */
    public int getCpuCount() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter(this));
            // listFiles returns null when the directory cannot be read. The resulting
            // NullPointerException falls into the catch, and the method then returns 2.
            return files.length;
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
        return 2;
    }
}
