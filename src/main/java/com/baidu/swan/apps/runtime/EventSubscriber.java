/*
 * Routes each SwanEvent.Impl to the single callback registered for its id, but only after every
 * added filter accepts the event. Because it is itself a TypedCallback, onCallback forwards into
 * dispatch. addSubscriber, removeSubscriber and addFilter return this so setup can be chained.
 */
package com.baidu.swan.apps.runtime;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.util.typedbox.TypedBox;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apps.util.typedbox.TypedMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件订阅管理者
 * 管理和分发事件
 */
public final class EventSubscriber implements TypedCallback {

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**
     * Holds one callback per event id. Registering a second subscriber for an id overwrites the
     * first. Unsynchronized HashMap.
     */
    private final Map<String, TypedCallback<SwanEvent.Impl>> subscribers = new HashMap<>();
    /**
     * Filters run in insertion order; the first one returning false stops dispatch for that event.
     */
    private final List<TypedMapping<SwanEvent.Impl, Boolean>> filters = new ArrayList<>();

    @Override
    public void onCallback(Object data) {
        // Data that is not a SwanEvent.Impl throws ClassCastException here. A null passes through
        // and is rejected by matchesFilters.
        dispatch((SwanEvent.Impl) data);
    }

    /**
     * 添加订阅
     * @param subscriber 订阅者 回调引用
     * @param ids 事件ID
     */
    public EventSubscriber addSubscriber(final TypedCallback<SwanEvent.Impl> subscriber,
                                         String... ids) {

        // With a null subscriber or no ids nothing is registered, but this is still returned so
        // chained calls keep working.
        if (subscriber == null || ids == null || ids.length <= 0) {
            return this;
        }

        TypedBox.forEach(new TypedCallback() {
            @Override
            public void onCallback(Object data) {
                registerKey((String) data);
            }

            public void registerKey(String id) {
                // Null or empty ids are skipped, so no empty key ever enters the map.
                if (!TextUtils.isEmpty(id)) {
                    subscribers.put(id, subscriber);
                }
            }
        }, ids);

        return this;
    }

    /**
     * 移除订阅
     * @param ids 事件ID
     */
    public EventSubscriber removeSubscriber(String... ids) {
        if (ids != null && ids.length > 0) {
            TypedBox.forEach(new TypedCallback() {
                @Override
                public void onCallback(Object data) {
                    unregisterKey((String) data);
                }

                public void unregisterKey(String id) {
                    // Removing an id that was never registered leaves the map unchanged.
                    subscribers.remove(id);
                }
            }, ids);
        }
        return this;
    }

    /**
     * 添加事件过滤器
     * @param filter 事件过滤器
     */
    public EventSubscriber addFilter(TypedMapping<SwanEvent.Impl, Boolean> filter) {
        if (filter != null) {
            filters.add(filter);
        }
        return this;
    }

    public void dispatch(SwanEvent.Impl event) {
        if (DEBUG) {
            Log.i("EventHandler", "handle: " + event);
        }
        if (matchesFilters(event)) {
            // An event whose id has no subscriber is dropped without notice.
            TypedCallback<SwanEvent.Impl> subscriber = subscribers.get(event.id);
            if (subscriber != null) {
                subscriber.onCallback(event);
            }
        }
    }

    /**
     * A null event never passes. With no filters, every non-null event passes.
     */
    private boolean matchesFilters(SwanEvent.Impl event) {
        if (event == null) {
            return false;
        }
        for (TypedMapping<SwanEvent.Impl, Boolean> filter : filters) {
            // Each filter must return a non-null Boolean, since the result is unboxed by the
            // negation.
            if (filter != null && !filter.map(event)) {
                return false;
            }
        }
        return true;
    }
}
