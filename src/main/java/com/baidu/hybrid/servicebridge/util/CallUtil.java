/*
 * Runs work on the thread that owns a given Looper. callAsync runs it directly when the caller is
 * already on that thread and otherwise posts it; call does the same but blocks the caller until
 * the posted Callable finishes, then returns its value.
 */
package com.baidu.hybrid.servicebridge.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public class CallUtil {
    public static void callAsync(Looper targetThreadLooper, Runnable runnable) {
        if(Looper.myLooper() == targetThreadLooper) {
            runnable.run();
        } else {
            new Handler(targetThreadLooper).post(runnable);
        }
    }

    public interface Callable<T> {
        T call();
    }

    private static class ValueRef<T> {
        private T value;

        private T getValue() {
            return value;
        }

        private void setValue(T value) {
            this.value = value;
        }
    }

    public static <T> T call(Looper targetThreadLooper, final Callable<T> callable) {
        if(Looper.myLooper() == targetThreadLooper) {
            return callable.call();
        } else {
            final Object lock = new Object();
            final AtomicBoolean done = new AtomicBoolean(false);
            final ValueRef<T> holder = new ValueRef<>();
            // The lock is taken before posting, so the target thread cannot notify until the
            // caller is inside wait(), which releases the lock; a notify sent any earlier would be
            // missed.
            synchronized (lock) {
                boolean posted = new Handler(targetThreadLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            try {
                                T result = callable.call();
                                holder.setValue(result);
                            } finally {
                                // Set in finally so a throwing callable still wakes the caller,
                                // which then gets null.
                                done.set(true);
                                lock.notify();
                            }
                        }
                    }
                });
                // If post fails, the loop is skipped and null is returned; an interrupt is only
                // printed and waiting resumes.
                while(posted && !done.get()) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return holder.getValue();
        }
    }
}
