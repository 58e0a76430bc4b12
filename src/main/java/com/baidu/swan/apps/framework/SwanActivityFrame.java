/*
 * Tracks one app's frame inside an ISwanFrameContainer. The container pushes lifecycle states in
 * through update or dispatchLifeState, and the frame turns each jump into start, resume, pause,
 * stop and destroy calls on every registered ISwanAppActivityCallback. Key events go to the same
 * callbacks until one consumes them. A frame-ready flag keeps the loading view from showing again,
 * and release marks the frame dead, clears its callbacks and makes later dispatches and exits do
 * nothing.
 */
package com.baidu.swan.apps.framework;

import android.view.KeyEvent;

import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.statistic.event.SwanAppUBCEvent;
import com.baidu.swan.apps.system.memory.TrimMemoryDispatcher;
import com.baidu.swan.apps.view.SwanAppLoadingView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The frame of one running app in its container. It follows the container's lifecycle state and
 * passes the activity events on to the callbacks that registered for them.
 */
public abstract class SwanActivityFrame {

    /**
     * Kept as given; nothing here checks it against the running app.
     */
    public final String appId;
    protected final ISwanFrameContainer container;

    /**
     * Copy-on-write, so a callback may add or remove callbacks while events are being delivered.
     * The running loop keeps its snapshot, so a callback removed mid-dispatch still gets the
     * current event.
     */
    private final List<ISwanAppActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();
    private final TrimMemoryDispatcher trimMemoryDispatcher = new TrimMemoryDispatcher();
    /**
     * Starts at INACTIVATED, so a first dispatch to JUST_RESUMED delivers onStart and then
     * onResume.
     */
    private FrameLifeState lifeState = FrameLifeState.INACTIVATED;
    /**
     * Set once by notifyFrameReady and never cleared. It stops showLoadingView from showing the
     * view again.
     */
    private boolean frameReady;
    /**
     * Set by release and never cleared. Once it is true, dispatchLifeState and exitFrame do
     * nothing and canUpdate returns false.
     */
    private boolean released;

    protected SwanActivityFrame(ISwanFrameContainer container, String appId) {
        this.container = container;
        this.appId = appId;
    }

    /**
     * Usage statistics are reported by the host; the framework keeps none.
     */
    public static void recordUbcEvent(SwanAppUBCEvent event) {
    }

    /**
     * 0 for a mini app, 1 for a mini game.
     */
    public abstract int getFrameType();

    public void addActivityCallback(ISwanAppActivityCallback callback) {
        // Null and an already registered callback are ignored, so each callback gets every event
        // once. Registration order is the order of delivery and of key handling.
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void removeActivityCallback(ISwanAppActivityCallback callback) {
        activityCallbacks.remove(callback);
    }

    public boolean canUpdate() {
        return !released;
    }

    /**
     * Steps from the current state to the new one, telling the callbacks each step on the way.
     */
    public synchronized void dispatchLifeState(FrameLifeState nextState) {
        // A released frame or a null state is ignored, and the stored state stays as it was.
        if (released || nextState == null) {
            return;
        }
        FrameLifeState previous = lifeState;
        // The new state is stored before any callback runs, so a callback reading getLifeState
        // sees the target. Other threads calling getLifeState wait on the same lock until every
        // callback has run.
        lifeState = nextState;
        int from = previous.ordinal();
        int to = nextState.ordinal();
        // Each callback gets every step of the jump before the next callback gets any. Steps come
        // from comparing ordinals with JUST_STARTED (2) and JUST_RESUMED (3). INACTIVATED (0) to
        // JUST_RESUMED gives onStart, then onResume. JUST_RESUMED to INACTIVATED gives onPause,
        // onStop, then onDestroy. JUST_CREATED (1) to JUST_STARTED gives only onStart, and the
        // same state twice gives nothing.
        for (ISwanAppActivityCallback callback : activityCallbacks) {
            if (from < FrameLifeState.JUST_STARTED.ordinal() && to >= FrameLifeState.JUST_STARTED.ordinal()) {
                callback.onStart();
            }
            if (from < FrameLifeState.JUST_RESUMED.ordinal() && to >= FrameLifeState.JUST_RESUMED.ordinal()) {
                callback.onResume();
            }
            if (from >= FrameLifeState.JUST_RESUMED.ordinal() && to < FrameLifeState.JUST_RESUMED.ordinal()) {
                callback.onPause();
            }
            if (from >= FrameLifeState.JUST_STARTED.ordinal() && to < FrameLifeState.JUST_STARTED.ordinal()) {
                callback.onStop();
            }
            // onDestroy fires only on a change into INACTIVATED. For example, JUST_CREATED to
            // INACTIVATED gives onDestroy without onStop, because the frame never reached
            // JUST_STARTED.
            if (to == FrameLifeState.INACTIVATED.ordinal() && from != to) {
                callback.onDestroy();
            }
        }
    }

    /**
     * Closes the container and tells the host the app exited.
     */
    public boolean exitFrame(int exitCode) {
        if (released) {
            return false;
        }
        // Passing true asks the container to notify the host, and exitCode goes on as the exit
        // type.
        container.close(true, exitCode);
        return true;
    }

    public SwanAppLaunchInfo.Impl getLaunchInfo() {
        // Read from the app held by Swan.getInstance(), not from this frame's appId or container.
        return Swan.getInstance().getApp().getLaunchInfo();
    }

    public synchronized FrameLifeState getLifeState() {
        return lifeState;
    }

    public ISwanPageManager getPageManager() {
        return container.getSwanPageManager();
    }

    public TrimMemoryDispatcher getTrimMemoryDispatcher() {
        return trimMemoryDispatcher;
    }

    public boolean isFrameReady() {
        return frameReady;
    }

    public void notifyFrameReady() {
        // The flag is set before the view is hidden, so any later showLoadingView call returns
        // without showing it.
        frameReady = true;
        container.hideLoadingView();
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        // With the callbacks cleared, later key events return false and the onForeground loop in
        // update reaches nobody.
        released = true;
        activityCallbacks.clear();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (ISwanAppActivityCallback callback : activityCallbacks) {
            // The first callback that returns true wins, and the callbacks after it never see the
            // key.
            if (callback.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Memory is released by the pages themselves; the frame holds nothing to trim.
     */
    public void onTrimMemory(int level) {
    }

    public void showLoadingView() {
        SwanAppLoadingView loadingView = container.getLoadingView();
        // Returns quietly when the container has no loading view or the frame is already ready.
        if (loadingView != null && !frameReady) {
            // The first argument is true only for frame type 1, which getFrameType documents as a
            // mini game.
            loadingView.show(getFrameType() == 1, false, null);
        }
    }

    /**
     * Brings the frame to the container's state; with resume, the app's pages are shown again.
     */
    public void update(FrameLifeState state, boolean resume) {
        dispatchLifeState(state);
        // onForeground fires only when resume is set and the target is JUST_RESUMED. It runs after
        // the lifecycle steps, so a callback coming up from a lower state has already had
        // onResume.
        if (resume && state == FrameLifeState.JUST_RESUMED) {
            for (ISwanAppActivityCallback callback : activityCallbacks) {
                callback.onForeground();
            }
        }
    }
}
