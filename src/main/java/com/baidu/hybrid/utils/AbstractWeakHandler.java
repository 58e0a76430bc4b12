/*
 * Handler base that holds its owner only through a WeakReference, so queued messages do not keep
 * the owner reachable. getOwner returns null once the owner is collected, and both constructors
 * reject a null owner.
 */
package com.baidu.hybrid.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Objects;

public abstract class AbstractWeakHandler<T> extends Handler {
    private final WeakReference<T> ownerRef;

    protected AbstractWeakHandler(T owner) {
        super();
        Objects.requireNonNull(owner, "T not allow null");
        ownerRef = new WeakReference<T>(owner);
    }

    protected AbstractWeakHandler(Looper looper, T owner) {
        super(looper);
        Objects.requireNonNull(owner, "T not allow null");
        ownerRef = new WeakReference<T>(owner);
    }

    public final T getOwner() {
        return ownerRef.get();
    }
}
