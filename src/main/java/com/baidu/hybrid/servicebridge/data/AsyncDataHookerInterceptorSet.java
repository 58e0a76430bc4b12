/*
 * Combines any number of AsyncDataHookerInterceptor objects into one. It holds each one only
 * through a WeakReference, so registering here does not keep an interceptor alive. A list keeps
 * the references in insertion order for lookups, and a WeakHashMap maps each interceptor to its
 * own reference so removal can find the exact entry. Both lookup methods copy the list under the
 * lock, walk the copy without it, drop references whose target was collected, and return the first
 * non-null hooker an interceptor offers.
 */
package com.baidu.hybrid.servicebridge.data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class AsyncDataHookerInterceptorSet implements
        AsyncDataHookerInterceptor {
    /**
     * Insertion order decides which interceptor is asked first. Every change to this list and to
     * interceptorMap happens while holding this list as the lock.
     */
    private final List<WeakReference<AsyncDataHookerInterceptor>> interceptors = new LinkedList<WeakReference<AsyncDataHookerInterceptor>>();

    /**
     * Keys are weak, so an entry disappears once its interceptor is collected. The matching list
     * reference is then removed lazily on the next lookup.
     */
    private final Map<AsyncDataHookerInterceptor, WeakReference<AsyncDataHookerInterceptor>> interceptorMap
            = new WeakHashMap<AsyncDataHookerInterceptor, WeakReference<AsyncDataHookerInterceptor>>();

    /**
     * Adding the same interceptor twice puts two references in the list, while the map keeps only
     * the second. A single removal then takes out just that second reference.
     */
    void addAsyncDataHookerInterceptor(final AsyncDataHookerInterceptor interceptor) {
        synchronized (interceptors) {
            final WeakReference<AsyncDataHookerInterceptor> ref = new WeakReference<AsyncDataHookerInterceptor>(
                    interceptor);
            interceptors.add(ref);
            interceptorMap.put(interceptor, ref);
        }
    }

    /**
     * Interceptors that are unknown or already collected are ignored. List removal matches by
     * reference identity, because WeakReference does not override equals.
     */
    void removeAsyncDataHookerInterceptor(final AsyncDataHookerInterceptor interceptor) {
        synchronized (interceptors) {
            final WeakReference<AsyncDataHookerInterceptor> ref = interceptorMap
                    .remove(interceptor);
            if (ref == null) {
                return;
            }
            interceptors.remove(ref);
        }
    }

    private void pruneReference(final WeakReference<AsyncDataHookerInterceptor> ref) {
        synchronized (interceptors) {
            interceptors.remove(ref);
        }
    }

    @Override
    public AsyncDataHooker interceptor(String tag, boolean isMainProcess) {
        final Iterator<WeakReference<AsyncDataHookerInterceptor>> iterator;
        synchronized (interceptors) {
            // Iterating a copy lets interceptor callbacks run without the lock held. Those
            // callbacks may then add or remove interceptors without disturbing this loop.
            iterator = new ArrayList<WeakReference<AsyncDataHookerInterceptor>>(interceptors).iterator();
        }
        if (iterator == null) {
            return null;
        }
        while (iterator.hasNext()) {
            final WeakReference<AsyncDataHookerInterceptor> ref = iterator.next();
            if (ref == null) {
                pruneReference(ref);
                continue;
            }
            // A cleared reference means the interceptor was collected. Its stale list entry is
            // pruned under the lock and the search moves on to the next one.
            final AsyncDataHookerInterceptor interceptor = ref.get();
            if (interceptor == null) {
                pruneReference(ref);
                continue;
            }
            AsyncDataHooker hooker = interceptor.interceptor(tag, isMainProcess);
            if (hooker != null) {
                return hooker;
            }
        }
        return null;
    }

    @Override
    public AsyncDataHooker onGetAsyncDataHookerFailed(String tag, boolean isMainProcess) {
        final Iterator<WeakReference<AsyncDataHookerInterceptor>> iterator;
        synchronized (interceptors) {
            iterator = new ArrayList<WeakReference<AsyncDataHookerInterceptor>>(interceptors).iterator();
        }
        if (iterator == null) {
            return null;
        }
        while (iterator.hasNext()) {
            final WeakReference<AsyncDataHookerInterceptor> ref = iterator.next();
            if (ref == null) {
                pruneReference(ref);
                continue;
            }
            final AsyncDataHookerInterceptor interceptor = ref.get();
            if (interceptor == null) {
                pruneReference(ref);
                continue;
            }
            AsyncDataHooker hooker = interceptor.onGetAsyncDataHookerFailed(tag, isMainProcess);
            if (hooker != null) {
                return hooker;
            }
        }
        return null;
    }
}
