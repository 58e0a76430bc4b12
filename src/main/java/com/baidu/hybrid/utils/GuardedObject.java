package com.baidu.hybrid.utils;

/**
 * This class gives guarded access to the underlying object. Access can be
 * revoked for good with {@link #revokeAllAccess()}, or checked on every
 * access by a {@link Guard}.
 */
public class GuardedObject<T> {

    /**
     * Implement this interface if you want to have a finer granularity control
     * on the guarded object access. When a client tries to get the underlying
     * object, the object is handed to you via
     * {@link Guard#checkGuard(Object)}. You should return false if you don't
     * want the client to gain access to the underlying object.
     */
    public static interface Guard<T> {
        public boolean checkGuard(T token);
    }

    private final T object;

    private final Guard<T> guard;

    /**
     * This is volatile so that a revocation made on one thread is seen by getObject on other
     * threads.
     */
    private volatile boolean grantAccess = true;

    public GuardedObject(T object) {
        if (null == object) {
            throw new IllegalArgumentException("no need to guard a null object...");
        }
        this.object = object;
        this.guard = null;
    }

    /**
     * A null guard behaves like the one-argument constructor.
     */
    public GuardedObject(T object, Guard<T> guard) {
        if (null == object) {
            throw new IllegalArgumentException("no need to guard a null object...");
        }
        this.object = object;
        this.guard = guard;
    }

    public T getObject() {
        if (false == grantAccess) {
            return null;
        }
        // The guard is consulted on every call, so access can change from call to call. Null
        // always means denied, since the object itself is never null.
        if (null != guard) {
            if (false == guard.checkGuard(object)) {
                return null;
            }
        }
        return object;
    }

    /**
     * This is permanent: nothing sets grantAccess back to true.
     */
    public void revokeAllAccess() {
        grantAccess = false;
    }

}
