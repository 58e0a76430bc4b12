/*
 * Abstracts the host that shows a frame: its context, root view, loading view, page managers and
 * launch state, plus closing, orientation and callback registration. SwanActivityFrame calls
 * close, hideLoadingView, getLoadingView and getSwanPageManager on it.
 */
package com.baidu.swan.apps.framework;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLaunchState;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.view.SwanAppLoadingView;

/**
 * What shows a mini app's frame: an activity or a view embedded in one. The frame provider drives
 * the frame through it.
 */
public interface ISwanFrameContainer {

    /**
     * Closes the container.
     *
     * @param notifyExit whether the host is told the app exited
     * @param exitType   why it closes
     */
    void close(boolean notifyExit, int exitType);

    Context getContext();

    SwanFrameConfig getFrameConfig();

    ISwanAppLaunchState getLaunchState();

    /**
     * SwanActivityFrame treats a null result as no loading view and skips showing it.
     */
    SwanAppLoadingView getLoadingView();

    ISwanPageManager getPageManager();

    ViewGroup getRootView();

    /**
     * SwanActivityFrame.getPageManager returns this one, not getPageManager.
     */
    ISwanPageManager getSwanPageManager();

    /**
     * Called by SwanActivityFrame.notifyFrameReady once the frame is ready.
     */
    void hideLoadingView();

    boolean isContainerFinishing();

    boolean isDestroyed();

    void onFrameUpdated();

    void onLaunchFailed();

    void registerCallback(ISwanAppActivityCallback callback);

    void setDisplayMode(String displayMode);

    void showLoadingView();

    void unregisterCallback(ISwanAppActivityCallback callback);

    void updateOrientation(int orientation, int frameType);
}
