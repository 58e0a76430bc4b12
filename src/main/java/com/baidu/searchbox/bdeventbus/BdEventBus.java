package com.baidu.searchbox.bdeventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An event bus: an action registered under a subscriber for an event class hears every posted
 * event of that class until the subscriber is unregistered. Thread mode 0 runs the action on the
 * posting thread, 1 on the main thread.
 */
public class BdEventBus {
    public static final int THREAD_POSTING = 0;
    public static final int THREAD_MAIN = 1;

    private static final BdEventBus DEFAULT = new BdEventBus();

    /** The companion the app reaches the default bus through. */
    public static final Companion ciC = new Companion();

    private final List<Registration> registrations = new ArrayList<>();

    public BdEventBus() {
    }

    public <T> void register(Object subscriber, Class<T> eventType, Action<T> action) {
        register(subscriber, eventType, THREAD_POSTING, action);
    }

    public <T> void register(Object subscriber, Class<T> eventType, int threadMode, Action<T> action) {
        synchronized (registrations) {
            registrations.add(new Registration(subscriber, eventType, threadMode, action));
        }
    }

    /** The name some callers use for register. */
    public <T> void a(Object subscriber, Class<T> eventType, int threadMode, Action<T> action) {
        register(subscriber, eventType, threadMode, action);
    }

    public void unregister(Object subscriber) {
        synchronized (registrations) {
            Iterator<Registration> iterator = registrations.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().subscriber.equals(subscriber)) {
                    iterator.remove();
                }
            }
        }
    }

    public void post(Object event) {
        List<Registration> targets = new ArrayList<>();
        synchronized (registrations) {
            for (Registration registration : registrations) {
                if (registration.eventType.isInstance(event)) {
                    targets.add(registration);
                }
            }
        }
        for (Registration registration : targets) {
            deliver(registration, event);
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final Registration registration, final Object event) {
        if (registration.threadMode == THREAD_MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((Action<Object>) registration.action).call(event);
                }
            });
        } else {
            ((Action<Object>) registration.action).call(event);
        }
    }

    private static final class Registration {
        final Object subscriber;
        final Class<?> eventType;
        final int threadMode;
        final Action<?> action;

        Registration(Object subscriber, Class<?> eventType, int threadMode, Action<?> action) {
            this.subscriber = subscriber;
            this.eventType = eventType;
            this.threadMode = threadMode;
            this.action = action;
        }
    }

    public static class Companion {
        public Companion() {
        }

        public static BdEventBus getDefault() {
            return DEFAULT;
        }

        /** The name some callers use for getDefault. */
        public BdEventBus Um() {
            return DEFAULT;
        }
    }
}
