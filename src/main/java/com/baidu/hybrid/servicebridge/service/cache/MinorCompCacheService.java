/*
 * Implements the cache service API by forwarding each operation through
 * BasicActionService.callRemoteW, tagged with an integer action code followed by the call's own
 * arguments. Replies are checked with isInstance, so a null or mistyped reply becomes a fixed
 * default instead of a cast error: -1 for getTime, false for insert, put and touch, 0 for counts
 * and size. The action service is named "cache" and its callWithToken throws IllegalAccessError,
 * so this object sends calls but rejects incoming ones. close does nothing and sends nothing.
 */
package com.baidu.hybrid.servicebridge.service.cache;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.service.CompCacheService;
import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.BasicActionService;

public class MinorCompCacheService extends CompCacheService {
    public static final String TAG = "MinorCompCacheService";
    /**
     * getActionService exposes this instance, so anything routing a token request to it gets an
     * IllegalAccessError with an empty message.
     */
    private BasicActionService actionService = new BasicActionService(this, "cache") {
        @Override
        public byte[] callWithToken(String token, int action, byte[] argbyte) {
            throw new IllegalAccessError("");
        }
    };

    public MinorCompCacheService() {
        super(null, TAG);
    }

    @Override
    public long getTime(String key, Component component) {
        Object r = actionService.callRemoteW(1, key, component);
        if (Long.class.isInstance(r)) {
            // The isInstance check guarantees r is a non-null Long, so casting and unboxing here
            // cannot throw.
            return (long)r;
        } else {
            return -1;
        }
    }

    @Override
    public Object get(String key, Component component) {
        // Raw reply with no type check; the caller receives whatever object or null came back.
        return actionService.callRemoteW(2, key, component);
    }

    @Override
    public void remove(String key, Component component) {
        actionService.callRemoteW(3, key, component);
    }

    @Override
    public boolean insert(String key, Component component, long createOrUpdateTime, byte[] binaryValue, long expire) {
        // Both insert overloads share action 4, told apart only by the number and order of the
        // arguments, so that order must stay as shown.
        final Object r = actionService.callRemoteW(4, key, component, createOrUpdateTime, binaryValue, expire);
        if (Boolean.class.isInstance(r)) {
            return (boolean) r;
        } else {
            return false;
        }
    }

    @Override
    public boolean insert(String key, Component component, byte[] binaryValue, long expire) {
        final Object r = actionService.callRemoteW(4, key, component, binaryValue, expire);
        if (Boolean.class.isInstance(r)) {
            return (boolean) r;
        } else {
            return false;
        }
    }

    @Override
    public int count() {
        final Object r = actionService.callRemoteW(5);
        if (Integer.class.isInstance(r)) {
            return (int) r;
        } else {
            return 0;
        }
    }

    @Override
    public boolean put(String key, Component component, long createOrUpdateTime, Object object, long expire) {
        // Action 6 is likewise shared by both put overloads, which differ only in whether
        // createOrUpdateTime is sent.
        final Object r = actionService.callRemoteW(6, key, component, createOrUpdateTime, object, expire);
        if (Boolean.class.isInstance(r)) {
            return (boolean) r;
        } else {
            return false;
        }
    }

    @Override
    public boolean put(String key, Component component, Object object, long expire) {
        final Object r = actionService.callRemoteW(6, key, component, object, expire);
        if (Boolean.class.isInstance(r)) {
            return (boolean) r;
        } else {
            return false;
        }
    }

    @Override
    public boolean touch(String key, Component component, long expire) {
        final Object r = actionService.callRemoteW(7, key, component, expire);
        if (Boolean.class.isInstance(r)) {
            return (boolean) r;
        } else {
            return false;
        }
    }

    @Override
    public synchronized void close() {
    }

    @Override
    public synchronized int trimToCount(int count) {
        // synchronized serialises the trim methods and close on this instance with each other;
        // get, put, insert and the rest take no lock.
        final Object r = actionService.callRemoteW(9,count);
        if (Integer.class.isInstance(r)) {
            return (int) r;
        } else {
            return 0;
        }
    }

    @Override
    public synchronized int trimToTime(long time) {
        final Object r = actionService.callRemoteW(10, time);
        if (Integer.class.isInstance(r)) {
            return (int) r;
        } else {
            return 0;
        }
    }

    @Override
    public synchronized void trimToSize(long maxSize) {
        actionService.callRemoteW(11, maxSize);
    }

    @Override
    public synchronized void trim() {
        actionService.callRemoteW(12);
    }

    @Override
    public synchronized void trim(int percentage, int threshold) {
        // Same action 12 as trim(), with percentage and threshold appended.
        actionService.callRemoteW(12, percentage, threshold);
    }

    @Override
    public long size() {
        // A reply that is not a Long, including null, reads as size 0.
        final Object r = actionService.callRemoteW(13);
        if (Long.class.isInstance(r)) {
            return (long) r;
        } else {
            return 0;
        }
    }

    @Override
    public void clear() {
        actionService.callRemoteW(14);
    }

    public ActionService getActionService() {
        return actionService;
    }
}
