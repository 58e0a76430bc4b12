/*
 * Holds one eagerly created, process-wide fixed thread pool and hands tasks to it through execute.
 */
package com.baidu.newbridge.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    /**
     * Sized at twice the processor count, e.g. 16 threads on 8 cores; nothing here shuts it down,
     * so its threads live with the process.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    private static final ThreadPoolManager instance = new ThreadPoolManager();

    private ThreadPoolManager() {
    }


    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
