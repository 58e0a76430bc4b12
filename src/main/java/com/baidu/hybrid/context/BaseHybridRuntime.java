/*
 * Base runtime that a hybrid page fragment hands its lifecycle to. It passes each lifecycle
 * callback on to the registered listeners, records an end-to-end start time, and forwards view,
 * fragment, activity and journal lookups to the runtime context given at construction. The
 * listener list is shared state guarded by a read-write lock: callbacks and back handling iterate
 * under the read lock, while register and remove take the write lock. Back handling first lets
 * listeners veto, then runs the onBack hook and the context's back, either at once or after a
 * short delay. Many callbacks are empty so subclasses override only what they need.
 */
package com.baidu.hybrid.context;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.hybrid.context.view.HybridContainerView;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * 运行环境
 */
public abstract class BaseHybridRuntime implements DcpsFragmentDelegate, HybridContainerView.ContainerEventHandler {

    /**
     * Required and non-null (the constructor throws otherwise); every lookup accessor below
     * delegates to it.
     */
    private DcpsRuntimeContext mRuntimeContext;

    private OnActivityResultListener    onActivityResultListener;
    /**
     * Read by the lifecycle fan-out and by back(), changed only by register/remove; duplicates are
     * rejected on register.
     */
    protected List<LifeCycleListener>   lifeCycleListeners = new ArrayList<LifeCycleListener>();

    private ReadWriteLock lifecycleLock = new ReentrantReadWriteLock();
    protected Lock lifecycleReadLock = lifecycleLock.readLock();
    protected Lock lifecycleWriteLock = lifecycleLock.writeLock();

    /**
     * Elapsed-realtime milliseconds at construction, used by onAttach as the fallback start time.
     */
    private long mFragmentCreateTime;
    /**
     * Start of the end-to-end timing window; stays 0 until onAttach sets it.
     */
    private long mE2EStartTS;

    public BaseHybridRuntime(DcpsRuntimeContext runtimeContext) {
        if (runtimeContext == null) {
            throw new IllegalArgumentException();
        }
        mRuntimeContext = runtimeContext;
        mFragmentCreateTime = SystemClock.elapsedRealtime();
    }

    public final DcpsRuntimeContext getRuntimeContext() {
        return mRuntimeContext;
    }

    @Override
    public void onResume() {
        // The read lock lets dispatches overlap with each other but keeps register/remove from
        // changing the list during iteration.
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onResume();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    @Override
    public void onPause() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onPause();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    @Override
    public void onStart() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onStart();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    @Override
    public void onStop() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onStop();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
    }

    @Override
    public void onDestroy() {
        lifecycleReadLock.lock();
        try {
            for (LifeCycleListener listener : lifeCycleListeners) {
                listener.onDestroy();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        // After the destroy fan-out the list is emptied, so no listener is notified again or kept
        // by this runtime.
        lifeCycleListeners.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Activity activity) {
        // The intent's _startTime extra wins when positive; a missing extra reads as -1. Example:
        // extra absent gives -1, so mFragmentCreateTime (say 52000) is used; extra 48000 is kept
        // as is. With no intent, startTime stays 0 and the same fallback applies.
        long startTime = 0;
        if (activity.getIntent() != null) {
            startTime = activity.getIntent().getLongExtra("_startTime", -1);
        }
        if (startTime <= 0 && mFragmentCreateTime > 0) {
            startTime = mFragmentCreateTime;
        }
        mE2EStartTS = startTime;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one result listener is held; a later set replaces it, and results are dropped while
        // none is set.
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the selection to the auto-tracking helper, then returns false so the item is not
        // consumed here.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return false;
    }

    @Override
    public NativeResponse onHybridActionCall(String action, JSONObject data) {
        return null;
    }

    @Override
    public void onHybridActionAsyncCall(String action, JSONObject data, BaseAction.AsyncCallback callback) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled, even when a listener vetoes the pop inside
        // back().
        back(true, true);
        return true;
    }

    /**
     * Returns false only when some listener's onBack returns true, and then nothing is popped.
     * With giveupCurFrag true, the onBack hook and the context's back run 400 ms later, yet true
     * is returned at once.
     */
    @Override
    public boolean back(boolean doBackListener, boolean giveupCurFrag) {
        if (doBackListener) {
            lifecycleReadLock.lock();
            try {
                for (LifeCycleListener listener : lifeCycleListeners) {
                    if (listener.onBack() == true) {
                        // Returning inside the try still releases the read lock through finally;
                        // listeners after this one are not asked.
                        return false;
                    }
                }
            } finally {
                lifecycleReadLock.unlock();
            }
        }
        if (giveupCurFrag) {
            // new Handler() binds to the calling thread's Looper, so this path must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBack();
                    mRuntimeContext.back();
                }
            }, 400);
        } else {
            onBack();
            mRuntimeContext.back();
        }
        return true;
    }

    /**
     * Subclass hook run just before the context's back, on both the immediate and the delayed
     * path.
     */
    public void onBack() {
    }

    @Override
    public final void setOnActivityResultListener(OnActivityResultListener listener) {
        this.onActivityResultListener = listener;
    }

    @Override
    public final void registerLifeCycleListener(LifeCycleListener listener) {
        lifecycleWriteLock.lock();
        try {
            // contains() compares with equals, so registering the same listener twice keeps a
            // single entry.
            if (!lifeCycleListeners.contains(listener)) {
                lifeCycleListeners.add(listener);
            }
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public final void removeLifeCycleListener(LifeCycleListener listener) {
        lifecycleWriteLock.lock();
        try {
            // Removing a listener that was never registered changes nothing.
            lifeCycleListeners.remove(listener);
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public View getContentView() {
        return mRuntimeContext.getView();
    }

    @Override
    public final Fragment getFragment() {
        return mRuntimeContext.getFragment();
    }

    @Override
    public final Bundle getArguments() {
        // Null when the context has no fragment.
        return mRuntimeContext.getFragment() == null ? null
                : mRuntimeContext.getFragment().getArguments();
    }

    @Override
    public final FragmentActivity getActivity() {
        return mRuntimeContext.getActivity();
    }

    @Override
    public RuntimeJournalRecorder getJournalRecorder() {
        return mRuntimeContext.getJournalRecorder();
    }

    /**
     * Returns 0 if onAttach has not run yet.
     */
    protected long getE2EStartTS() {
        return mE2EStartTS;
    }
}
