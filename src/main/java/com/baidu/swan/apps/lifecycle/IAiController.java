/*
 * Declares the contract for the mini-app controller. It covers the hosting Activity, exit and
 * finish, launch, app config and per-page window config, and web views looked up by a webViewId
 * string. It also covers message delivery, the loading view, foreground and background marks, and
 * the collecting switches. Lookups without arguments answer for the current app, page or web view;
 * lookups for a particular page take its webViewId.
 */
package com.baidu.swan.apps.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager;
import com.baidu.swan.apps.console.property.SwanAppPropertyWindow;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.event.message.SwanAppBaseMessage;
import com.baidu.swan.apps.event.message.SwanAppNativeMessage;
import com.baidu.swan.apps.install.BundleLoadCallback;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.res.ui.FullScreenFloatView;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.runtime.config.WindowConfig;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;

public interface IAiController {
    void dispatchIntent(Intent intent);

    void exit();

    void finishActivity(int resultCode);

    /**
     * Takes the same launch info and BundleLoadCallback as prepareLaunch.
     */
    void finishLaunch(SwanAppLaunchInfo swanAppLaunchInfo, BundleLoadCallback bundleLoadCallback);

    Activity getActivity();

    String getBaseUrl();

    SwanAppConfigData getConfigData();

    String getConfigString();

    ISwanAppConsoleManager getConsoleManager();

    SwanCoreVersion getCoreVersion();

    SwanAppFragment getCurrentFragment();

    String getCurrentPageId();

    ISwanAppWebView getCurrentWebView();

    Pair<Integer,Integer> getDisplaySize();

    ISwanFilePaths getFilePaths();

    FullScreenFloatView getFloatView(Activity activity);

    String getLaunchInfoString();

    /**
     * getPageWindowConfig and obtainNewWindowConfig both key on a webViewId. resolveWindowConfig
     * instead works from raw config text, the full app config and a page URL.
     */
    WindowConfig getPageWindowConfig(String webViewId);

    SwanAppPropertyWindow getPropertyWindow(Activity activity);

    SwanApp getSwanApp();

    View getWebView(String webViewId);

    ISwanAppWebViewManager getWebViewManager(String webViewId);

    Pair<Integer,Integer> getWindowSize();

    void handleNativeMessage(SwanAppNativeMessage swanAppNativeMessage, boolean needEncode);

    void hideLoadingView();

    boolean isDebugOrApsApp();

    boolean isGameEnabled();

    void markBackground();

    void markForeground();

    WindowConfig obtainNewWindowConfig(String webViewId);

    void onDestroyApp();

    void onEnterBackground();

    void prepareLaunch(SwanAppLaunchInfo swanAppLaunchInfo, BundleLoadCallback bundleLoadCallback);

    void release2();

    WindowConfig resolveWindowConfig(String configStr, SwanAppConfigData fullConfig, String pageUrl);

    void sendMessage(SwanAppBaseMessage swanAppBaseMessage);

    void sendMessageToPage(String message, SwanAppBaseMessage swanAppBaseMessage);

    void setBaseUrl(String baseUrl);

    void showLoadingView();

    /**
     * Like SwanAppCollectionPolicy.startCollection and stopCollection, the collecting switches
     * take a Context.
     */
    void startCollecting(Context context);

    void stopCollecting(Context context);

    void stopCollectionIfActive();
}
