/*
 * Process-wide event bus that finds subscriber methods by name and parameter type and routes
 * posted events to them on a chosen thread. register records a subscription for each matching
 * method under its parameter class. post walks the event's class chain, copies each matching
 * subscription with the event attached, and delivers it directly, through the main-thread poster,
 * or through the background thread started at creation. The map is guarded by this instance's
 * lock, while each per-type copy-on-write list is iterated without it.
 */
package com.baidu.browser.core.event;

import android.content.Context;

import com.baidu.browser.core.BdApplicationWrapper;

import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BdEventBus {
    public static final String LOG_TAG = "BdEventBus";
    
    private Context mContext = BdApplicationWrapper.getInstance();
    private Map<Class<?>, CopyOnWriteArrayList<BdSubscription>> subscriptionsByType;
    
    private BdEventBackgroundPoster backgroundPoster;
    private BdEventMainThreadPoster mainThreadPoster;
    
    private BdEventBus(){
        init();
    }
    
    private void init() {
        subscriptionsByType = new HashMap<Class<?>, CopyOnWriteArrayList<BdSubscription>>();
        backgroundPoster = new BdEventBackgroundPoster(LOG_TAG);
        backgroundPoster.start();
        mainThreadPoster = new BdEventMainThreadPoster();
    }

    private static BdEventBus sInstance;

    public static synchronized BdEventBus getInstance() {
        if (sInstance == null) {
            sInstance = new BdEventBus();
        }
        return sInstance;
    }

    /**
     * Subscribes the public one-argument methods of the subscriber whose argument is an event:
     * onEvent runs on the posting thread, onEventMainThread on the main thread and
     * onEventBackgroundThread on the bus's background thread.
     */
    public void register(Object subscriber) {
        // getMethods covers only public methods, inherited ones included. Registering the same
        // subscriber twice adds duplicate subscriptions, so each event would then arrive twice.
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            String name = method.getName();
            if (!(name.equals(METHOD_PREFIX) || name.equals(METHOD_PREFIX + "MainThread")
                    || name.equals(METHOD_PREFIX + "BackgroundThread")) || params.length != 1
                    || !BdAbsEvent.class.isAssignableFrom(params[0])
                    || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            synchronized (this) {
                CopyOnWriteArrayList<BdSubscription> subscriptions = subscriptionsByType.get(params[0]);
                if (subscriptions == null) {
                    subscriptions = new CopyOnWriteArrayList<BdSubscription>();
                    subscriptionsByType.put(params[0], subscriptions);
                }
                subscriptions.add(new BdSubscription(subscriber, method, params[0]));
            }
        }
    }

    /**
     * Removes every subscription of the subscriber.
     */
    public synchronized void unregister(Object subscriber) {
        // Removing while iterating works because the copy-on-write iterator walks a snapshot.
        // remove matches by subscriber identity through BdSubscription.equals.
        for (CopyOnWriteArrayList<BdSubscription> subscriptions : subscriptionsByType.values()) {
            for (BdSubscription subscription : subscriptions) {
                if (subscription.subscriber == subscriber) {
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    /**
     * Hands the event to every subscription of its class and of its superclasses.
     */
    public void post(BdAbsEvent event) {
        if (event == null) {
            return;
        }
        // The walk stops before Object, so for a BdThemeEvent the lookup tries BdThemeEvent, then
        // BdAbsEvent and its superclasses. A method taking BdAbsEvent therefore also receives
        // theme events; interfaces are not searched.
        for (Class<?> type = event.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            List<BdSubscription> subscriptions;
            synchronized (this) {
                subscriptions = subscriptionsByType.get(type);
            }
            if (subscriptions == null) {
                continue;
            }
            for (BdSubscription subscription : subscriptions) {
                // Each delivery gets its own copy, so concurrent posts or queued deliveries never
                // overwrite the event of a shared subscription.
                BdSubscription delivery = subscription.copy();
                delivery.event = event;
                String name = subscription.mMethod.getName();
                if (name.equals(METHOD_PREFIX + "MainThread")) {
                    // On the main thread the call is made at once; otherwise it is queued as
                    // message 0 to the main-thread poster.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        delivery.deliver();
                    } else {
                        Message.obtain(mainThreadPoster, 0, delivery).sendToTarget();
                    }
                } else if (name.equals(METHOD_PREFIX + "BackgroundThread")) {
                    backgroundPoster.enqueue(delivery);
                } else {
                    // Plain onEvent methods run synchronously on the posting thread before post
                    // moves on.
                    delivery.deliver();
                }
            }
        }
    }

    private static final String METHOD_PREFIX = "onEvent";
}
