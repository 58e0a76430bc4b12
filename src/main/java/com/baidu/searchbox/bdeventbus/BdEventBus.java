/*
 * Keeps, for each subscriber object, a list of subscriptions, each pairing an event class with a
 * thread mode and an action. Each posted event goes to every subscription whose class the event is
 * an instance of. register appends to the subscriber's list, and unregister drops the whole list.
 * post copies the matches while holding the map's lock, then calls them after releasing it. A
 * process-wide instance comes from Companion.getDefault, built lazily on first use.
 */
package com.baidu.searchbox.bdeventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event bus: subscribers register an action per event class; post hands an event to every action
 * registered for its class (or a superclass of it), on the posting thread or on the main thread.
 */
public class BdEventBus {

    /** Delivery on the thread that posts. */
    public static final int THREAD_POSTING = 0;
    /** Delivery on the main thread. */
    public static final int THREAD_MAIN = 1;

    public static final Companion Companion = new Companion();
    /** The same companion as Companion. */
    public static final Companion ciC = Companion;

    /**
     * Keyed by the subscriber object itself, so one key holds all its subscriptions. The
     * LinkedHashMap keeps the order in which subscribers first registered, and post delivers in
     * that order. Every access goes through synchronized (subscriptions).
     */
    private final Map<Object, List<Subscription>> subscriptions = new LinkedHashMap<>();
    /**
     * Bound to the main looper rather than the creating thread's looper, so the bus can be built
     * on any thread and still hand THREAD_MAIN deliveries to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class Companion {
        private static volatile BdEventBus sDefault;

        private Companion() {
        }

        public BdEventBus getDefault() {
            // Double-checked locking: the volatile field makes the instance built inside the lock
            // visible to threads that skip the lock on later calls.
            if (sDefault == null) {
                synchronized (BdEventBus.class) {
                    if (sDefault == null) {
                        sDefault = new BdEventBus();
                    }
                }
            }
            return sDefault;
        }

        /**
         * Same as getDefault.
         */
        public BdEventBus Um() {
            return getDefault();
        }
    }

    private static final class Subscription {
        final Class<?> eventType;
        final int threadMode;
        final Action<Object> action;

        Subscription(Class<?> eventType, int threadMode, Action<Object> action) {
            this.eventType = eventType;
            this.threadMode = threadMode;
            this.action = action;
        }
    }

    public <T> void register(Object subscriber, Class<T> eventType, Action<T> action) {
        register(subscriber, eventType, THREAD_POSTING, action);
    }

    @SuppressWarnings("unchecked")
    public <T> void register(Object subscriber, Class<T> eventType, int threadMode, Action<T> action) {
        if (subscriber == null || eventType == null || action == null) {
            return;
        }
        synchronized (subscriptions) {
            List<Subscription> list = subscriptions.get(subscriber);
            if (list == null) {
                list = new ArrayList<>();
                subscriptions.put(subscriber, list);
            }
            // Duplicates are kept: registering the same action twice for one subscriber makes post
            // call it twice. Any threadMode other than THREAD_MAIN behaves as THREAD_POSTING in
            // post.
            list.add(new Subscription(eventType, threadMode, (Action<Object>) action));
        }
    }

    /**
     * Same as register with a thread mode.
     */
    public <T> void a(Object subscriber, Class<T> eventType, int threadMode, Action<T> action) {
        register(subscriber, eventType, threadMode, action);
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            // Removes every subscription of this subscriber at once; deliveries already queued on
            // the main handler still run.
            subscriptions.remove(subscriber);
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // Matches are copied under the lock and called after it is released, so an action may
        // register, unregister or post again without holding the lock or disturbing the iteration.
        // Example: with subscriptions for Object and String, posting a String reaches both, while
        // posting an Integer reaches only the Object one.
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (List<Subscription> list : subscriptions.values()) {
                for (Subscription subscription : list) {
                    if (subscription.eventType.isInstance(event)) {
                        targets.add(subscription);
                    }
                }
            }
        }
        for (final Subscription subscription : targets) {
            // A THREAD_MAIN action runs inline when post is already on the main thread and is
            // queued to run later otherwise. An action that runs inline and throws stops delivery
            // to the remaining targets.
            if (subscription.threadMode == THREAD_MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        subscription.action.call(event);
                    }
                });
            } else {
                subscription.action.call(event);
            }
        }
    }
}
