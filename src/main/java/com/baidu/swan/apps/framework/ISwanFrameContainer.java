package com.baidu.swan.apps.framework;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLaunchState;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.view.SwanAppLoadingView;

public interface ISwanFrameContainer {
    void close(boolean flag, int value);

    Context getContext();

    SwanFrameConfig getFrameConfig();

    ISwanAppLaunchState getLaunchState();

    SwanAppLoadingView getLoadingView();

    ISwanPageManager getPageManager();

    Object getRootView();

    ISwanPageManager getSwanPageManager();

    void hideLoadingView();

    boolean isContainerFinishing();

    boolean isDestroyed();

    void onFrameUpdated();

    void onLaunchFailed();

    void registerCallback(Object obj);

    void setDisplayMode(String text);

    void showLoadingView();

    void unregisterCallback(Object obj);

    void updateOrientation(Object obj, int value);
}
