/*
 * Runs an app inside a host activity. loadApp builds a SwanFrameProvider on first use; the host
 * then forwards lifecycle, key, back, result and permission calls, which reach the provider and
 * the registered ISwanAppActivityCallback objects. The destroyed flag is one-way: after release or
 * close, loads are refused and back presses return false. Host events are posted to the UI thread,
 * addressed to whichever embed view is current.
 */
package com.baidu.swan.apps.embed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLaunchState;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.embed.page.SwanEmbedPageManager;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;
import com.baidu.swan.apps.framework.ISwanAppActivityCallback;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanFrameConfig;
import com.baidu.swan.apps.framework.SwanFrameProvider;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.view.SwanAppLoadingView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The frame container of the embed views: it shows the running app inside the host's activity. It
 * drives a frame provider with the activity's lifecycle, keeps the pages of the embed views, and
 * tells the current embed view's host when the app exits or fails to launch.
 */
public class SwanEmbedContainer implements ISwanFrameContainer {

    /**
     * One page stack for the container's whole life; getPageManager and getSwanPageManager both
     * return it.
     */
    private final SwanEmbedPageManager pageManager = new SwanEmbedPageManager();
    /**
     * Copy-on-write, so a callback may register or unregister callbacks during a dispatch loop
     * without ConcurrentModificationException; each loop sees the list as it was when the loop
     * started.
     */
    private final List<ISwanAppActivityCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Fetched once when the container is built; every load reports to this same object.
     */
    private final ISwanAppLaunchState launchState = SwanAppRuntime.getLaunchState();

    /**
     * Null until the first accepted loadApp; until then getContext returns null and
     * isContainerFinishing returns true.
     */
    private Activity activity;
    private SwanFrameConfig frameConfig;
    private SwanFrameProvider frameProvider;
    /**
     * Set by onStop and cleared by onResume; it decides whether a resume is also a return to the
     * foreground.
     */
    private boolean inBackground;
    /**
     * Becomes true only in release and is never reset.
     */
    private boolean destroyed;

    public SwanEmbedContainer() {
    }

    public void setFrameConfig(SwanFrameConfig frameConfig) {
        this.frameConfig = frameConfig;
    }

    @Override
    public SwanFrameConfig getFrameConfig() {
        // A default config is created lazily, so this getter never returns null.
        if (frameConfig == null) {
            frameConfig = new SwanFrameConfig();
        }
        return frameConfig;
    }

    /**
     * Starts the app the launch bundle names, in the given activity. The first load sets up the
     * frame provider; later loads update the running app.
     */
    public void loadApp(Bundle launchBundle, Activity activity) {
        // With a null bundle or activity, or after release, the call is ignored and no launch
        // start is recorded.
        if (destroyed || launchBundle == null || activity == null) {
            return;
        }
        // Replaced on every load, but the provider keeps the activity it was created with.
        this.activity = activity;
        // Every accepted load, including an update of a running app, starts a new launch in the
        // launch state.
        launchState.onLaunchBegin();
        if (frameProvider == null) {
            // Created, then onCreate, then attach, all before the first updateSwanApp.
            frameProvider = new SwanFrameProvider(this, activity);
            frameProvider.onCreate(activity);
            frameProvider.attach();
        }
        frameProvider.updateSwanApp(launchBundle, false, "update_tag_by_embed_load_app");
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void onStart() {
        if (frameProvider != null) {
            frameProvider.onStart();
        }
        for (ISwanAppActivityCallback callback : callbacks) {
            callback.onStart();
        }
    }

    public void onResume() {
        // Example: onPause, onStop, onResume gives each callback onResume then onForeground, while
        // onPause then onResume with no stop gives onResume only.
        boolean wasInBackground = inBackground;
        inBackground = false;
        // In every lifecycle method the provider hears the step before the callbacks do.
        if (frameProvider != null) {
            frameProvider.onResume();
        }
        for (ISwanAppActivityCallback callback : callbacks) {
            callback.onResume();
            if (wasInBackground) {
                callback.onForeground();
            }
        }
    }

    public void onPause() {
        if (frameProvider != null) {
            frameProvider.onPause();
        }
        for (ISwanAppActivityCallback callback : callbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        // Set before dispatch, so isInBackground already returns true inside the callbacks.
        inBackground = true;
        if (frameProvider != null) {
            frameProvider.onStop();
        }
        for (ISwanAppActivityCallback callback : callbacks) {
            callback.onStop();
            // Every stop is also reported as a move to the background.
            callback.onBackground();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first callback that returns true consumes the key, and neither the later callbacks
        // nor the provider see it.
        for (ISwanAppActivityCallback callback : callbacks) {
            if (callback.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return frameProvider != null && frameProvider.onKeyDown(keyCode, event);
    }

    /**
     * Goes back one page; with a single page left the host handles the back press.
     */
    public boolean onBackPressed() {
        // Returning false hands the back press to the host. Otherwise a transaction with exit
        // animation 1 is committed and the press is consumed.
        if (destroyed || pageManager.getFragmentCount() <= 1) {
            return false;
        }
        pageManager.beginTransaction().setExitAnimation(1).commit();
        return true;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false before the first load, while there is no provider or activity.
        return frameProvider != null && activity != null
                && frameProvider.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Hands the result to the page on top, which asked for the permissions.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With no pages, the result is dropped.
        SwanAppBaseFragment top = pageManager.getTopFragment();
        if (top != null) {
            top.getPageContainer().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onTrimMemory(int level) {
        if (frameProvider != null) {
            frameProvider.onTrimMemory(level);
        }
    }

    public ActivityResultDispatcher getResultDispatcher() {
        return frameProvider == null ? null : frameProvider.getResultDispatcher();
    }

    @Override
    public SwanEmbedPageManager getPageManager() {
        return pageManager;
    }

    @Override
    public SwanEmbedPageManager getSwanPageManager() {
        return pageManager;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public ISwanAppLaunchState getLaunchState() {
        return launchState;
    }

    @Override
    public SwanAppLoadingView getLoadingView() {
        return frameProvider == null ? null : frameProvider.getLoadingView();
    }

    /**
     * The current embed view, which the loading view and the console are laid over.
     */
    @Override
    public ViewGroup getRootView() {
        // Read from SwanEmbedFrameManager on each call, so it follows the current embed view and
        // may be null.
        return SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
    }

    @Override
    public void showLoadingView() {
        if (frameProvider != null) {
            frameProvider.showLoadingView();
        }
    }

    @Override
    public void hideLoadingView() {
        // Goes through getLoadingView, so before the first load this does nothing.
        SwanAppLoadingView loadingView = getLoadingView();
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    @Override
    public boolean isContainerFinishing() {
        // True before the first load, after release, or once the activity is finishing.
        return destroyed || activity == null || activity.isFinishing();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onFrameUpdated() {
        // Any frame update counts as a launch success.
        launchState.onLaunchSuccess();
    }

    /**
     * The app could not start: the loading stops and the host hears the app exited.
     */
    @Override
    public void onLaunchFailed() {
        // Marks the failure, stops the loading, then tells the host; destroyed stays false, so a
        // later loadApp is still accepted.
        launchState.onLaunchFailed();
        hideLoadingView();
        notifyHost("onAppExit");
    }

    @Override
    public void close(boolean notifyExit, int exitType) {
        // The host hears onCloseApp only when notifyExit is true; release runs either way.
        if (notifyExit) {
            notifyHost("onCloseApp");
        }
        release();
    }

    @Override
    public void registerCallback(ISwanAppActivityCallback callback) {
        // Null and already registered callbacks are ignored, so each callback receives each event
        // once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(ISwanAppActivityCallback callback) {
        // Removing a callback that is not registered does nothing.
        callbacks.remove(callback);
    }

    /**
     * The half- or full-screen mode the app asked for; embedded apps take the space of their view.
     */
    @Override
    public void setDisplayMode(String displayMode) {
    }

    /**
     * An embedded app follows the host activity's orientation.
     */
    @Override
    public void updateOrientation(int orientation, int frameType) {
    }

    /**
     * Tears the frame down once; the container cannot load again afterwards.
     */
    public void release() {
        // Repeated calls return here, so the callbacks and the provider are torn down only once.
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Callbacks get onDestroy before the list is cleared, so later lifecycle calls reach none;
        // the provider is released last.
        for (ISwanAppActivityCallback callback : callbacks) {
            callback.onDestroy();
        }
        callbacks.clear();
        if (frameProvider != null) {
            frameProvider.release();
        }
    }

    private void notifyHost(final String type) {
        // The view and the app id are read on the calling thread, so the event names the app as it
        // was at notify time. With no current embed view, nothing is sent.
        final SwanAppEmbedView embedView = SwanEmbedFrameManager.getInstance().getCurrentEmbedView();
        if (embedView == null) {
            return;
        }
        final String appId = Swan.getInstance().getAppId();
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the runnable runs, not when it is posted.
                SwanLifecycleCallback callback = embedView.getEmbedCallback();
                if (callback != null) {
                    callback.onEvent(new SwanAppLifecycleEvent(appId, type));
                }
            }
        });
    }
}
