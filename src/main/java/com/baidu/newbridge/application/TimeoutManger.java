/*
 * Singleton over the parent's timeout tasks. The two addTimeout overloads forward to
 * addTimeoutTask, with or without an explicit delay. TimeoutCallback only gives the parent's task
 * type a name in this package.
 */
package com.baidu.newbridge.application;

/**
 * The app's timeouts keyed by an id (a message, a request or 0 for logout): a callback fires
 * once after its delay unless the id is removed first.
 */
public class TimeoutManger extends com.baidu.blink.application.TimeoutManger {

    public interface TimeoutCallback extends com.baidu.blink.application.TimeoutManger.TimeoutTask {
    }

    private static volatile TimeoutManger instance;

    private TimeoutManger() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static TimeoutManger getInstance() {
        if (instance == null) {
            synchronized (TimeoutManger.class) {
                if (instance == null) {
                    instance = new TimeoutManger();
                }
            }
        }
        return instance;
    }

    public void addTimeout(long id, long timeout, TimeoutCallback callback) {
        addTimeoutTask(id, timeout, callback);
    }

    /**
     * A timeout of the default length ({@link #DEFAULT_TIMEOUT}).
     */
    public void addTimeout(long id, TimeoutCallback callback) {
        addTimeoutTask(id, callback);
    }
}
