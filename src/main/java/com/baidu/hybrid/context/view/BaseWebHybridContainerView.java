/*
 * Base for web-based hybrid container views; it passes host lifecycle events on to registered
 * listeners and forwards activity results to a hybrid controller. The listener list is guarded by
 * a read-write lock. Register and remove take the write lock, while each lifecycle dispatch holds
 * the read lock for its whole loop. onDestroy notifies the listeners and then empties the list, so
 * later dispatches reach nobody until listeners register again.
 */
package com.baidu.hybrid.context.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.baidu.hybrid.HybridController;
import com.baidu.hybrid.context.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * webview容器的基类
 */
public abstract class BaseWebHybridContainerView extends HybridContainerView {

    /**
     * Listeners are called in the order they registered, and registration rejects one that is
     * already present by equals.
     */
    protected List<LifeCycleListener> lifeCycleListeners = new ArrayList<LifeCycleListener>();

    /**
     * Dispatches share the read lock, so several can run at once, while a register or remove waits
     * until no loop is iterating. This keeps the list from changing under a for-each, which would
     * throw ConcurrentModificationException.
     */
    protected ReadWriteLock lifecycleLock = new ReentrantReadWriteLock();

    protected Lock lifecycleReadLock = lifecycleLock.readLock();

    protected Lock lifecycleWriteLock = lifecycleLock.writeLock();

    private HybridController hybridController;

    public BaseWebHybridContainerView(Context context)
    {
        super(context);
    }

    public BaseWebHybridContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseWebHybridContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The list is cleared only after every listener has been told, so each registered listener
     * sees onDestroy once.
     */
    public void onDestroy() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onDestroy();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        lifeCycleListeners.clear();
    }

    public void onPause() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onPause();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    public void onResume() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onResume();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    public void onStart() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onStart();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    public void onStop() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener lifeCycleListener : lifeCycleListeners) {
                lifeCycleListener.onStop();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    @Override
    public void registerLifeCycleListener(LifeCycleListener lifeCycleListener) {
        lifecycleWriteLock.lock();
        try {
            // The contains check makes registering the same listener twice a no-op, so it is never
            // notified twice per event.
            if (!lifeCycleListeners.contains(lifeCycleListener))
                lifeCycleListeners.add(lifeCycleListener);
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public void removeLifeCycleListener(LifeCycleListener lifeCycleListener) {
        lifecycleWriteLock.lock();
        try {
            lifeCycleListeners.remove(lifeCycleListener);
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before setHybridController has been called are dropped.
        if (hybridController != null)
            hybridController.onActivityResult(requestCode, resultCode, data);
    }

    protected void setHybridController(HybridController hybridController) {
        this.hybridController = hybridController;
    }

    public HybridController getHybridController() {
        return this.hybridController;
    }

    /**
     * This base implementation ignores backFromBanner and always reports true.
     */
    public boolean onBackPressed(boolean backFromBanner) {
        return true;
    }

}
