package com.baidu.swan.apps.framework;

import android.content.Context;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;

public interface ISwanFrameContainer {
    void close(boolean flag, int value);

    Context getContext();

    SwanFrameConfig getFrameConfig();

    // TODO-I14 unknown: ["deref:reset", "deref:reset"] com/baidu/swan/apps/animator/SwanAppLoadingAnimator.java:130 com/baidu/swan/apps/animator/SwanAppLoadingAnimator.java:172
    Object getLaunchState();

    Object getLoadingView();

    ISwanPageManager getPageManager();

    Object getRootView();

    ISwanPageManager getSwanPageManager();

    void hideLoadingView();

    boolean isContainerFinishing();

    boolean isDestroyed();

    void onFrameUpdated();

    void onLaunchFailed();

    void registerCallback(DefaultActivityCallback iSwanAppActivityCallback*/);

    void setDisplayMode(String text);

    void showLoadingView();

    void unregisterCallback(DefaultActivityCallback iSwanAppActivityCallback*/);

    void updateOrientation(SwanAppLaunchInfo.Impl.getOrientation getOrientation*/, Object obj);
}
