/*
 * Runs the shared lifecycle and page plumbing for a Swan mini-app controller. It handles moving to
 * the background, app destruction, release and exit, the debug console views, page window
 * configuration, message dispatch to pages, and display and window sizes. Most state is read from
 * global singletons such as Swan, SwanApp and SwanAppCoreRuntime. The controller itself holds the
 * collection policy, the lazily created float view and property window, the base URL, a
 * PageConfigData and a background flag. release2 nulls the collection policy, after which every
 * collecting call becomes a no-op.
 */
package com.baidu.swan.apps.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager;
import com.baidu.swan.apps.aps.SwanAppApsUtils;
import com.baidu.swan.apps.console.ConsoleProvider;
import com.baidu.swan.apps.console.property.SwanAppPropertyWindow;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.event.message.SwanAppBaseMessage;
import com.baidu.swan.apps.event.message.SwanAppNativeMessage;
import com.baidu.swan.apps.event.message.SwanAppWebMessage;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.install.BundleLoadCallback;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.performance.SwanAppPerformanceTrace;
import com.baidu.swan.apps.performance.apis.pending.SwanLaunchApiPendingMgr;
import com.baidu.swan.apps.performance.data.appjson.SwanAppJsonBatchParser;
import com.baidu.swan.apps.process.delegate.observe.observable.SwanAppMessengerObservable;
import com.baidu.swan.apps.process.messaging.SwanAppMessenger;
import com.baidu.swan.apps.process.messaging.SwanMsgCooker;
import com.baidu.swan.apps.res.ui.FullScreenFloatView;
import com.baidu.swan.apps.res.ui.FullScreenFloatViewManager;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.config.PageConfigData;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.runtime.config.WindowConfig;
import com.baidu.swan.apps.storage.filesystem.EmptyFilePaths;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;
import com.baidu.swan.apps.swancookie.SwanCookieManager;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;
import com.baidu.swan.apps.util.SwanActivityTaskManager;
import com.baidu.swan.apps.util.SwanAppRomUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.SwanOnHideIdentify;
import com.baidu.swan.apps.web.SwanWebModeController;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;

/**
 * Swan 应用生命周期管理
 */
public abstract class AiBaseController implements IAiController {
    /**
     * Gates the activity assertion and the debug logging, and is one of the conditions in
     * isDebugOrApsApp.
     */
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**
     * Created lazily by getPropertyWindow and added to the frame container's root view; release2
     * detaches it from its parent.
     */
    protected SwanAppPropertyWindow propertyWindow;

    /**
     * Created once by getFloatView over the activity's content view; releaseViews detaches it from
     * its parent.
     */
    protected FullScreenFloatView floatView;
    /**
     * Released in releaseViews only when it is non-null.
     */
    protected ISwanAppConsoleManager consoleManager;

    /**
     * Raw value from setBaseUrl; it may be null or empty, and getBaseUrl turns both into "".
     */
    protected String baseUrl;
    /**
     * Resolves a per-page WindowConfig from a page URL, a webview id and the app-wide window
     * config.
     */
    protected PageConfigData pageConfigData = new PageConfigData();

    /**
     * Becomes null after release2; every reader copies it to a local and null-checks it before
     * use.
     */
    protected SwanAppCollectionPolicy collectionPolicy;

    /**
     * Set to true by release2 and never reset in this class.
     */
    protected boolean mIsReleased;

    /* App 是否处于后台 */
    protected boolean appInBackground;

    /**
     * The result of getInstance is discarded, so the call matters only for any setup it performs;
     * the policy is then wired back to this controller.
     */
    protected AiBaseController() {
        SwanAppCoreRuntime.getInstance();
        collectionPolicy = new SwanAppCollectionPolicy();
        collectionPolicy.setController(this);
    }

    /**
     * Throws only in debug builds; in release builds a missing activity passes silently, so
     * callers still see whatever getActivity returns.
     */
    protected void assertActivityReady() {
        if (getActivity() == null && DEBUG) {
            throw new IllegalStateException(
                    "AiBaseController: This method should be called after setActivityRef");
        }
    }

    /**
     * Becomes a no-op once release2 has cleared the policy; the activity check runs only after the
     * policy is known to exist.
     */
    @Override
    public void startCollecting(Context context) {
        if (collectionPolicy == null) {
            return;
        }
        assertActivityReady();
        collectionPolicy.startCollection(context);
    }

    @Override
    public void stopCollecting(Context context) {
        // Reading the field once into a local means the null check and the call act on the same
        // reference, even if release2 nulls the field in between.
        SwanAppCollectionPolicy collectionPolicy = this.collectionPolicy;
        if (collectionPolicy == null) {
            return;
        }
        collectionPolicy.stopCollection(context);
    }

    /**
     * Marks the controller released first, then resets and drops the policy so no pending reclaim
     * can run, then frees observers, views and the property window, and last clears per-app data.
     */
    @Override
    public void release2() {
        mIsReleased = true;

        if (collectionPolicy != null) {
            collectionPolicy.reset();
            collectionPolicy = null;
        }

        SwanAppMessengerObservable.getInstance().release();
        releaseViews();
        removePropertyWindow();

        // release all data
        SwanAppJsonBatchParser.getInstance().clearCache(Swan.getInstance().getAppId());
        SwanCookieManager.release(true);
        SwanLaunchApiPendingMgr.getInstance().clear();
    }

    /**
     * Each view is removed only when its parent is a ViewGroup; the field itself is left set.
     */
    private void releaseViews() {
        if (floatView != null) {
            ViewParent parent = floatView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(floatView);
            }
        }
        if (consoleManager != null) {
            consoleManager.releaseConsole();
        }
        ConsoleProvider.release();
    }

    private void removePropertyWindow() {
        if (propertyWindow != null) {
            ViewParent parent = propertyWindow.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(propertyWindow);
            }
        }
    }

    /**
     * With no app id it returns before touching any state. Otherwise it marks the app as
     * backgrounded, resets any collection, sends messenger code 9 with the app id and task id, and
     * notifies the host lifecycle.
     */
    @Override
    public void onEnterBackground() {
        assertActivityReady();

        String appId = SwanApp.getSwanAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        appInBackground = true;
        SwanAppCollectionPolicy collectionPolicy = this.collectionPolicy;
        if (collectionPolicy != null) {
            collectionPolicy.reset();
        }

        Bundle bundle = new Bundle();
        bundle.putString("app_id", appId);
        // Dereferences the activity directly, so an activity must be attached whenever an app id
        // exists.
        bundle.putInt("task_id", getActivity().getTaskId());
        SwanAppMessenger.getInstance().send(new SwanMsgCooker(9, bundle)
                .cook());

        // The host receives an empty key when no current app exists.
        String appKey = SwanApp.getCurrent() == null ? "" : SwanApp.getCurrent().getAppKey();
        SwanAppRuntime.getLifecycle().onAppEnterBackground(appKey);
    }

    /**
     * Cancels a pending collection, tells the state manager the app is destroyed, sends messenger
     * code 10 and reports the finish to the host. The task id comes from SwanOnHideIdentify, so
     * this path never reads the activity.
     */
    @Override
    public void onDestroyApp() {
        String appId = SwanApp.getSwanAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        stopCollectionIfActive();

        SwanApp app = SwanApp.getCurrent();
        if (app != null) {
            app.getAppStateManager().onAppDestroyed(app.getAppId());
        }
        Bundle bundle = new Bundle();
        bundle.putString("app_id", appId);
        bundle.putInt("task_id", SwanOnHideIdentify.getInstance().getTaskId());
        SwanAppMessenger.getInstance().send(new SwanMsgCooker(10, bundle)
                .cook());

        String appKey = SwanApp.getCurrent() == null ? "" : SwanApp.getCurrent().getAppKey();
        SwanAppRuntime.getLifecycle().onAppFinish(appKey);

        Context context = AppRuntime.getAppContext();
        // Asks the ad-download component to stop its service; no URL or callback is passed.
        SwanAppRuntime.getAdDownload().handleDownload(context, null,
                DownloadParams.SwanAppDownloadType.TYPE_STOP_SERVICE, null);
    }

    /**
     * Whether a reclaim of the backgrounded app is pending.
     */
    public boolean isActive() {
        // Uses a local copy so the null check and isCollecting use the same policy.
        SwanAppCollectionPolicy collectionPolicy = this.collectionPolicy;
        return collectionPolicy != null && collectionPolicy.isCollecting();
    }

    /**
     * Reads the field again after isActive, because release2 may have nulled it between the two
     * reads.
     */
    @Override
    public void stopCollectionIfActive() {
        if (isActive()) {
            SwanAppCollectionPolicy collectionPolicy = this.collectionPolicy;
            if (collectionPolicy != null) {
                collectionPolicy.cancelCollection();
            }
        }
    }

    @Override
    public void exit() {
        exit(true);
    }

    /**
     * Returns at once when no activity exists. The runnable fetches the activity again on the UI
     * thread, since it may have changed by then, and it finishes only a SwanAppActivity.
     */
    private void exit(final boolean withAnim) {
        if (Swan.getInstance().getActivity() == null) {
            return;
        }
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = Swan.getInstance().getActivity();
                if (activity instanceof SwanAppActivity) {
                    // The task id is captured before finish so that the task manager entry can be
                    // removed afterwards.
                    int taskId = activity.getTaskId();
                    activity.finish();
                    if (withAnim) {
                        // Plays no enter animation and uses exit_anim for the closing activity;
                        // finishActivity passes false to skip this.
                        activity.overridePendingTransition(0, R.anim.exit_anim);
                    }
                    SwanActivityTaskManager.getInstance().removeTask(taskId);
                }
            }
        });
    }

    /**
     * Only flips the flag; unlike onEnterBackground it sends no message and leaves the policy
     * untouched.
     */
    @Override
    public void markForeground() {
        appInBackground = false;
    }

    @Override
    public void markBackground() {
        appInBackground = true;
    }

    @Override
    public SwanApp getSwanApp() {
        return SwanApp.get();
    }

    @Override
    public void prepareLaunch(SwanAppLaunchInfo info, BundleLoadCallback callback) {
        assertActivityReady();
    }

    @Override
    public void finishLaunch(SwanAppLaunchInfo info, BundleLoadCallback callback) {
        assertActivityReady();
    }

    @Override
    public ISwanAppConsoleManager getConsoleManager() {
        // Fetches the manager from ConsoleProvider on each call and binds it to the frame
        // container's root view whenever one exists.
        ISwanAppConsoleManager managerProvider = ConsoleProvider.obtainConsoleManager();
        if (Swan.getInstance().getFrameContainer() != null) {
            managerProvider.setRootView(Swan.getInstance().getFrameContainer().getRootView());
        }
        return managerProvider;
    }

    @Override
    public FullScreenFloatView getFloatView(final Activity activity) {
        assertActivityReady();

        if (activity == null) {
            return null;
        }
        if (floatView == null) {
            floatView = FullScreenFloatViewManager.createFloatView(activity, (ViewGroup) activity
                    .findViewById(android.R.id.content), 2);
            floatView.setFloatButtonText(activity.getString(R.string.console_float_button_text));
            floatView.setFloatImageBackground(R.drawable.console_float_button_bg);
            floatView.setVisibility(View.GONE);
            floatView.setDragImageListener(new FullScreenFloatView.DragImageClickListener() {
                @Override
                public void onClick() {
                    getConsoleManager().showConsole();
                }

                @Override
                public void onDrag() {

                }
            });
        }
        return floatView;
    }

    @Override
    public SwanAppPropertyWindow getPropertyWindow(final Activity activity) {
        assertActivityReady();

        if (activity == null) {
            return null;
        }
        ISwanFrameContainer frameContainer = Swan.getInstance().getFrameContainer();
        if (frameContainer == null) {
            return null;
        }
        if (propertyWindow == null) {
            ViewGroup rootView = frameContainer.getRootView();
            if (rootView != null) {
                propertyWindow = new SwanAppPropertyWindow(activity);
                propertyWindow.setVisibility(View.GONE);

                rootView.addView(propertyWindow);
            }
        }
        return propertyWindow;
    }

    @Override
    public boolean isDebugOrApsApp() {

        SwanApp swanApp = SwanApp.get();
        SwanAppLaunchInfo info = null;
        if (swanApp != null) {
            info = swanApp.getLaunchInfo();
        }

        return info != null
                && (DEBUG && info.isDebug() || SwanAppApsUtils.isApsDebug(info) || SwanAppApsUtils
                .isApsPreview(info));
    }

    @Override
    public void dispatchIntent(Intent intent) {
        SwanAppCoreRuntime.getInstance().handleIntent(intent);
    }

    @Override
    public SwanAppConfigData getConfigData() {
        Swan swan = Swan.getInstance();
        // Null when Swan has no app, which callers treat as "no config yet".
        return swan.hasApp() ? swan.getApp().getConfig() : null;
    }

    /**
     * Without config data it returns the default WindowConfig, logging the call stack in debug
     * builds only; otherwise it resolves against the normalized base URL.
     */
    @Override
    public WindowConfig getPageWindowConfig(String webViewId) {
        SwanAppConfigData swanAppConfigData = getConfigData();
        if (swanAppConfigData == null) {
            if (DEBUG) {
                Log.w("AiBaseController",
                        "#getPageWindowConfig mConfigData=null stack=" + Log.getStackTraceString
                                (new Exception()));
            }
            return WindowConfig.createDefault();
        }
        return pageConfigData.getWindowConfig(getBaseUrl(), webViewId, swanAppConfigData.windowConfig);
    }

    /**
     * The fallback passes configStr as the webview id to getPageWindowConfig. The full path uses
     * the caller's page URL and config instead of the controller's base URL and app config.
     */
    @Override
    public WindowConfig resolveWindowConfig(String configStr, SwanAppConfigData fullConfig,
                                            String pageUrl) {
        // 获取从当前swanapp实例中获取config
        if (fullConfig == null || TextUtils.isEmpty(pageUrl)) {
            return getPageWindowConfig(configStr);
        }
        return pageConfigData.getWindowConfig(pageUrl, configStr, fullConfig.windowConfig);
    }

    @Override
    public WindowConfig obtainNewWindowConfig(String webViewId) {
        SwanAppConfigData swanAppConfigData = getConfigData();
        if (swanAppConfigData == null) {
            if (DEBUG) {
                Log.w("AiBaseController", "#obtainNewWindowConfig mConfigData=null stack=" +
                        Log.getStackTraceString(new Exception()));
            }
            return WindowConfig.createDefault();
        }
        return pageConfigData.createWindowConfig(getBaseUrl(), webViewId, swanAppConfigData.windowConfig);
    }

    @Override
    public final ISwanFilePaths getFilePaths() {
        SwanApp app = SwanApp.getCurrent();
        if (app == null) {
            return new EmptyFilePaths();
        }
        return app.getSwanFilePaths();
    }

    /**
     * Never returns null; both null and "" come back as "".
     */
    @Override
    public String getBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        return baseUrl;
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Returns null when there is no app or no launch info. The config comes from the
     * SwanAppController singleton, not from this instance.
     */
    @Override
    public String getLaunchInfoString() {
        SwanApp app = SwanApp.getCurrent();

        if (app != null && app.getLaunchInfo() != null) {
            return SwanAppLaunchInfo.buildLaunchString(app.getLaunchInfo(), SwanAppController.getInstance().getConfigData());
        }
        return null;
    }

    @Override
    public String getConfigString() {
        SwanAppConfigData configData = getConfigData();
        return configData == null ? "" : configData.toConfigString();
    }

    /**
     * Null when no frame container is attached, which getCurrentFragment passes on as a null
     * fragment.
     */
    public ISwanPageManager getPageManager() {
        ISwanFrameContainer frameContainer = Swan.getInstance().getFrameContainer();
        if (frameContainer == null) {
            return null;
        }
        return frameContainer.getSwanPageManager();
    }

    @Override
    public Activity getActivity() {
        return Swan.getInstance().getActivity();
    }

    @Override
    public ISwanAppWebViewManager getWebViewManager(String webViewId) {
        return SwanAppCoreRuntime.getInstance().findWebViewManager(webViewId);
    }

    /**
     * Walks from the manager to the Swan webview to the current view, returning null at the first
     * missing link.
     */
    @Override
    public View getWebView(String webViewId) {
        ISwanAppWebViewManager manager = getWebViewManager(webViewId);
        if (manager == null) {
            return null;
        }
        ISwanAppWebView webView = manager.getSwanAppWebView();
        return webView == null ? null : webView.getCurrentWebView();
    }

    /**
     * The start trace is recorded before the null check, so a null message logs a start with no
     * end. The data and encode flag are copied into a web message sent to message.webViewId.
     */
    @Override
    public void handleNativeMessage(SwanAppNativeMessage message,
                                    boolean needEncode) {
        SwanAppPerformanceTrace.trace("postMessage", "handleNativeMessage start.");
        if (message == null) {
            return;
        }
        // Swan postMessage post the message to relate web view.
        SwanAppWebMessage webViewMsg = new SwanAppWebMessage<>();
        webViewMsg.mData = message.mData;
        webViewMsg.needEncode = needEncode;

        if (DEBUG) {
            Log.d("AiBaseController", "handleNativeMessage data: "
                    + message.mData + " ; needEncode = " + needEncode);
        }

        sendMessageToPage(message.webViewId, webViewMsg);
        SwanAppPerformanceTrace.trace("postMessage", "handleNativeMessage end.");
    }

    @Override
    public void sendMessage(SwanAppBaseMessage message) {
        // Outside web mode the runtime dispatches the message itself. In web mode it goes only to
        // the webview that SwanWebModeController reports as current.
        if (!Swan.getInstance().getApp().isWebMode()) {
            SwanAppCoreRuntime.getInstance().dispatchMessage(message);
            return;
        }
        String currentWebViewId = SwanWebModeController.getInstance().getCurrentWebViewId();
        SwanAppCoreRuntime.getInstance().dispatchMessageToPage(currentWebViewId, message);
    }

    /**
     * Despite its name, message is the target webview id; handleNativeMessage passes
     * message.webViewId here.
     */
    @Override
    public void sendMessageToPage(String message, SwanAppBaseMessage messageInfo) {
        SwanAppCoreRuntime.getInstance().dispatchMessageToPage(message, messageInfo);
    }

    /**
     * Takes the page manager's home fragment as the current one, or null when there is no frame
     * container.
     */
    @Override
    public SwanAppFragment getCurrentFragment() {
        ISwanPageManager pageManager = getPageManager();
        if (pageManager == null) {
            return null;
        }
        return pageManager.getHomeFragment();
    }

    /**
     * Returns "" when there is no fragment; getCurrentWebView then looks up a manager under "".
     */
    @Override
    public String getCurrentPageId() {
        SwanAppFragment currentFrag = getCurrentFragment();
        if (currentFrag != null) {
            return currentFrag.getWebViewId();
        }
        return "";
    }

    @Override
    public ISwanAppWebView getCurrentWebView() {
        ISwanAppWebViewManager manager = getWebViewManager(getCurrentPageId());
        return manager == null ? null : manager.getSwanAppWebView();
    }

    /**
     * 获取当前页面区域大小，取不到时使用屏幕尺寸。
     */
    @Override
    public Pair<Integer, Integer> getDisplaySize() {
        // Each dimension falls back on its own. A fragment size of (1080, 0) gives 1080 by the
        // screen's content height.
        Pair<Integer, Integer> pair = getFragmentSize();
        int frameWidth = pair.first;
        int frameHeight = pair.second;
        if (frameWidth == 0) {
            frameWidth = SwanAppUIUtils.getDisplayWidth(AppRuntime.getAppContext());
        }
        if (frameHeight == 0) {
            frameHeight = SwanAppUIUtils.getContentHeight(AppRuntime.getAppContext());
        }
        return new Pair<>(frameWidth, frameHeight);
    }

    /**
     * Yields (0, 0) when there is no fragment, which getDisplaySize treats as unknown in both
     * dimensions.
     */
    public Pair<Integer, Integer> getFragmentSize() {
        SwanAppFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return new Pair<>(0, 0);
        }
        return fragment.getFrameSize();
    }

    /**
     * 获取窗口 Window 区域大小，取 content 视图的测量高度，不足屏幕高度时使用屏幕尺寸。
     */
    @Override
    public Pair<Integer, Integer> getWindowSize() {
        // The content view's height is used only if it reaches the display height. For a display
        // height of 2340: a content of 2400 returns 2400, while a content of 2200 returns 2340,
        // plus the status bar on Android P and later.
        Context appContext = AppRuntime.getAppContext();
        int displayHeight = SwanAppUIUtils.getDisplayHeight(appContext);
        int windowHeight = 0;

        // fetch window height
        if (Swan.getInstance().getActivity() != null) {
            Window window = Swan.getInstance().getActivity().getWindow();
            if (window != null) {
                ViewGroup contentView =
                        (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
                // A view that is not yet laid out has no reliable measured height, so windowHeight
                // stays 0 and the display height is used.
                if (contentView != null && contentView.isLaidOut()) {
                    windowHeight = contentView.getMeasuredHeight();
                }
            }
        }

        if (windowHeight >= displayHeight) {
            return new Pair<>(SwanAppUIUtils.getDisplayWidth(appContext), windowHeight);
        } else {
            // Android P 及以上加上 statusBar 的高度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                displayHeight += SwanAppRomUtils.getStatusBarHeight(appContext);
            }

            return new Pair<>(SwanAppUIUtils.getDisplayWidth(appContext), displayHeight);
        }
    }

    /**
     * Finishes the activity's task through the task manager, then exits without the closing
     * animation.
     */
    @Override
    public void finishActivity(int resultCode) {
        assertActivityReady();

        SwanActivityTaskManager.getInstance().finishTask(Swan.getInstance().getActivity());
        exit(false);
    }

    /**
     * Skips a destroyed or missing frame container, so calls that arrive after teardown do
     * nothing.
     */
    @Override
    public void showLoadingView() {
        ISwanFrameContainer frameContainer = Swan.getInstance().getFrameContainer();
        if (frameContainer != null && !frameContainer.isDestroyed()) {
            frameContainer.showLoadingView();
        }
    }

    /**
     * Shares showLoadingView's guard against a missing or destroyed container.
     */
    @Override
    public void hideLoadingView() {
        ISwanFrameContainer frameContainer = Swan.getInstance().getFrameContainer();
        if (frameContainer != null && !frameContainer.isDestroyed()) {
            frameContainer.hideLoadingView();
        }
    }

    /**
     * This base class reports no core version.
     */
    @Override
    public SwanCoreVersion getCoreVersion() {
        return null;
    }
}
