/*
 * Connects one Android activity, reached through an ISwanFrameContainer, to the process-wide Swan
 * runtime, and holds at most one SwanActivityFrame at a time in activeFrame. Activity callbacks
 * (onStart, onResume, onPause, onStop, onDestroy) become FrameLifeState values; these are stored
 * in lifeState and pushed to the active frame. attach must run first, because it registers the
 * event subscribers and hands them to the runtime. Runtime events (app occupied, app updated,
 * package maintenance finished, web mode launched) then drive showLoading, updateFrame and
 * buildFrame, which create or replace the frame through SwanAppFrameFactory. Most remaining public
 * methods forward to activeFrame when it is non-null, and onDestroy tears everything down once.
 */
package com.baidu.swan.apps.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcherHolder;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.adaptation.webview.impl.SwanAppKernelAdapterProducer;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.console.debugger.localdebug.LocalDebugViewHelper;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.core.fragment.SwanAppWebModeFragment;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.event.message.SwanAppLifecycleMessage;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.ioc.SwanGameRuntime;
import com.baidu.swan.apps.launch.error.LaunchError;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.launch.model.property.Properties;
import com.baidu.swan.apps.launch.tracer.LaunchTracer;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.lifecycle.SwanAppLifecycle;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.performance.HybridUbcFlow;
import com.baidu.swan.apps.performance.SwanAppPerformanceUBC;
import com.baidu.swan.apps.performance.apis.thread.SwanThreadDispatch;
import com.baidu.swan.apps.process.messaging.service.SwanAppPreloadHelper;
import com.baidu.swan.apps.res.widget.floatlayer.FloatLayer;
import com.baidu.swan.apps.runtime.EventSubscriber;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.SwanEvent;
import com.baidu.swan.apps.runtime.SwanProperties;
import com.baidu.swan.apps.scheme.actions.route.FirstPageAction;
import com.baidu.swan.apps.setting.oauth.OAuthUtils;
import com.baidu.swan.apps.setting.opendata.OpenData;
import com.baidu.swan.apps.stability.SwanAppStabilityDataUtil;
import com.baidu.swan.apps.stable.SwanAppStabilityTracer;
import com.baidu.swan.apps.statistic.SwanAppRouteUbc;
import com.baidu.swan.apps.statistic.SwanAppStatsUtils;
import com.baidu.swan.apps.statistic.SwanAppUBCStatistic;
import com.baidu.swan.apps.statistic.event.SwanAppStabilityEvent;
import com.baidu.swan.apps.statistic.event.SwanAppUBCEvent;
import com.baidu.swan.apps.system.memory.TrimMemoryDispatcher;
import com.baidu.swan.apps.system.memory.TrimMemoryDispatcherHolder;
import com.baidu.swan.apps.textarea.SoftKeyboardHelper;
import com.baidu.swan.apps.trace.ErrCode;
import com.baidu.swan.apps.trace.Tracer;
import com.baidu.swan.apps.util.SwanAppExecutorUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.SwanOnHideIdentify;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apps.util.typedbox.TypedMapping;
import com.baidu.swan.apps.view.SwanAppLoadingView;
import com.baidu.swan.apps.web.SwanWebModeController;
import com.baidu.swan.apps.web.SwanWebModeUtils;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.node.common.SwanWebModeAppManager;
import com.baidu.swan.pms.node.host.HostNodeDataManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Serves the trim-memory dispatcher from the active frame and the activity-result dispatcher from
 * a lazily created field, so both holder interfaces are backed by the activity this provider
 * wraps.
 */
public class SwanFrameProvider implements TrimMemoryDispatcherHolder, ActivityResultDispatcherHolder, SwanProperties {

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    /**
     * One second; onPkgMaintainFinish waits this long before telling the container the launch
     * failed when the app is not available.
     */
    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);

    private Activity mActivity;

    /**
     * Last state set by the activity callbacks. It is kept so that a frame built later can be
     * brought up to date: updateFrame passes it to activeFrame.update, and refreshLifeState
     * re-sends it.
     */
    private FrameLifeState lifeState = FrameLifeState.INACTIVATED;
    private ISwanFrameContainer frameContainer;
    /**
     * Read inside the background orientation task in onResume, so an onPause that lands before the
     * task runs keeps the listener disabled.
     */
    private boolean mResumed;
    /**
     * Set by the first onDestroy; after that, onPause, onStop and onDestroy return at once, so a
     * later release() does nothing.
     */
    private boolean mDestroyed;
    /**
     * Starts as "sys" and holds it until the first onResume, which replaces it with "schema" or
     * "user" through updateTag.
     */
    private String tag = "sys";

    /**
     * Set by updateSwanApp and cleared in onPause, so the tag chosen at the next resume is
     * "schema" only if an app update arrived since the last pause.
     */
    private boolean fromSchema = false;
    private SwanActivityFrame activeFrame;
    protected SwanAppLoadingView loadingView;
    private View localDebugView;

    private ActivityResultDispatcher resultDispatcher;
    /**
     * Filters and subscribers are added in registerEventSubscribers; the subscriber is given to
     * the runtime in attach and taken back in onDestroy.
     */
    private final EventSubscriber eventSubscriber = new EventSubscriber();
    private boolean stopped;
    private FloatLayer floatLayer;

    public SwanFrameProvider(ISwanFrameContainer frameContainer, Activity activity) {
        this.frameContainer = frameContainer;
        this.mActivity = activity;
    }

    /**
     * The global runtime is released, with finish-activity, remove-task and release-provider
     * flags, only when it already points at a different, non-null frame container than this
     * provider's. In every case the launch state is reset, the controller learns the frame
     * finished, and the finish flag is recorded for statistics.
     */
    public void finishFrame(int flag) {
        if (Swan.getInstance().getFrameContainer() != null && frameContainer != Swan.getInstance().getFrameContainer()) {
            Swan.getInstance().release("flag_finish_activity",
                    "flag_remove_task",
                    "flag_release_frame_provider");
        }
        SwanAppRuntime.getLaunchState().reset();
        Swan.getInstance().getController().onFrameFinished();
        SwanAppStatsUtils.recordFinish(flag);
    }

    /**
     * In web mode the new bundle replaces the launch bundle and the web start runs again.
     * Otherwise it goes through updateSwanApp with the tag that onAppUpdated treats as a resuming
     * update.
     */
    public void onNewIntent(Bundle bundle, boolean useSchemePattern) {
        if (Swan.getInstance().getApp().isSwanWebMode()) {
            Swan.getInstance().getApp().updateLaunchBundle(bundle);
            SwanAppLog.i("SwanFrameProvider", "onNewIntent: start swan web");
            Swan.getInstance().getApp().startSwanWeb();
            SwanWebModeController.getInstance().setStarted(true);
        } else {
            updateSwanApp(bundle, useSchemePattern, "update_tag_by_activity_on_new_intent");
        }
    }

    /**
     * The subscribers are registered before the subscriber is passed to Swan.subscribe, so its
     * filters and handlers are in place by the time the runtime holds it. The activity and
     * container are attached in between.
     */
    public void attach() {
        registerEventSubscribers();
        Swan swan = Swan.getInstance();
        swan.attachActivity(mActivity);
        swan.attachFrameContainer(frameContainer);
        Swan.getInstance().subscribe(eventSubscriber);
    }

    /**
     * Marks the launch as coming from a scheme, both locally and for route statistics, before
     * asking the runtime to update the app. The launch type is overwritten only when an app exists
     * after the update and the caller asked for the scheme pattern.
     */
    public void updateSwanApp(Bundle bundle, boolean useSchemePattern, String updateTag) {
        SwanAppLog.cu("SwanFrameProvider", "updateSwanApp by:" + updateTag);
        fromSchema = true;
        SwanAppRouteUbc.setFromSchema(true);
        Swan.getInstance().updateApp(bundle, updateTag);

        if (Swan.getInstance().hasApp() && useSchemePattern) {
            Swan.getInstance().getApp().getLaunchInfo().setLaunchType("1250000000000000");
        }
    }

    /**
     * Both jobs are posted off the calling thread: stability data collection runs on the elastic
     * pool only when its collector says it should, and config init runs on the IO pool. The
     * context argument is not used.
     */
    public void onCreate(Context context) {
        ExecutorUtilsExt.postOnElastic(new Runnable() {
            @Override
            public void run() {
                if (SwanAppStabilityDataUtil.shouldCollect()) {
                    SwanAppStabilityDataUtil.collect();
                }
            }
        }, "小程序稳定性数据采集");

        SwanAppExecutorUtils.postOnIO(new Runnable() {
            @Override
            public void run() {
                SwanAppRuntime.getConfig().init();
            }
        }, "initOnCreate");
    }

    /**
     * Returns -1 when no frame has been built yet or after releaseFrame cleared it.
     */
    public int getFrameType() {
        return activeFrame == null ? -1 : activeFrame.getFrameType();
    }

    public SwanActivityFrame getActiveFrame() {
        return activeFrame;
    }

    /**
     * Shares this object's lock with setLifeState, updateFrame, buildFrame and releaseFrame. A
     * frame counts as active only if the container is not destroyed, a frame exists, and that
     * frame's life state reports activated.
     */
    public synchronized boolean isFrameActive() {
        return !frameContainer.isDestroyed() && activeFrame != null && activeFrame.getLifeState().isActivated();
    }

    /**
     * The active frame sees the key first. The event is also reported as consumed whenever the
     * local debug view is showing, even if the frame declined it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return (activeFrame != null && activeFrame.onKeyDown(keyCode, keyEvent)) ||
                localDebugView != null;
    }

    @Override
    public ActivityResultDispatcher getResultDispatcher() {
        // Created on first use and then reused, so every result goes through the same dispatcher
        // for the life of this provider.
        if (resultDispatcher == null) {
            resultDispatcher = new ActivityResultDispatcher(mActivity, 1);
        }
        return resultDispatcher;
    }

    public FloatLayer getFloatLayer(ViewGroup rootView) {
        // Built once with the first root view passed in; later calls return the same layer and
        // ignore their rootView argument.
        if (floatLayer == null) {
            floatLayer = new FloatLayer(rootView, 0);
        }

        return floatLayer;
    }

    public SwanAppLoadingView getLoadingView() {
        return loadingView;
    }

    public void updateTag() {
        tag = fromSchema ? "schema" : "user";
    }

    public String getTag() {
        return tag;
    }

    /**
     * Clears the stopped flag that isStopped reports and moves the frame to JUST_STARTED.
     */
    public void onStart() {
        SwanAppLog.i("SwanFrameProvider", "onStart");
        stopped = false;
        setLifeState(FrameLifeState.JUST_STARTED);
    }

    /**
     * Created lazily by the task posted in onResume, disabled in onPause, and dropped in
     * onDestroy.
     */
    OrientationEventListener mOrientationListener;

    public void onResume() {
        SwanAppLog.i("SwanFrameProvider", "onResume");
        mResumed = true;
        updateTag();
        // The listener is built and enabled on an elastic-pool task at priority 2, not on the
        // calling thread. Each orientation reading is written straight into
        // Swan.getInstance().state.
        ExecutorUtilsExt.postOnElasticWithPriority(new Runnable() {
            @Override
            public void run() {
                if (mOrientationListener == null) {
                    mOrientationListener =
                            new OrientationEventListener(frameContainer.getContext(), SensorManager.SENSOR_DELAY_UI) {

                                @Override
                                public void onOrientationChanged(int orientation) {
                                    Swan.getInstance().state = orientation;
                                }
                            };
                }
                if (mResumed) {
                    mOrientationListener.enable();
                }
            }
        }, "OrientationEventListener", 2);
        // Set after the task is posted, so the frame is told it resumed without waiting for the
        // orientation listener.
        setLifeState(FrameLifeState.JUST_RESUMED);
        SwanOnHideIdentify.getInstance().reset();
    }

    /**
     * The state falls back to JUST_STARTED, and fromSchema is cleared, so a resume with no new
     * update in between tags the session "user".
     */
    public void onPause() {
        if (mDestroyed) {
            return;
        }
        SwanAppLog.i("SwanFrameProvider", "onPause");
        mResumed = false;
        setLifeState(FrameLifeState.JUST_STARTED);
        fromSchema = false;
        SwanAppRouteUbc.setFromSchema(false);

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * The state drops to JUST_CREATED. The stability trace is saved on the IO pool, and any
     * exception there is only logged in debug builds. The log system is flushed before returning.
     */
    public void onStop() {
        if (mDestroyed) {
            return;
        }
        SwanAppLog.i("SwanFrameProvider", "onStop");
        stopped = true;
        setLifeState(FrameLifeState.JUST_CREATED);
        if (!isFrameActive()) {
            SwanAppPerformanceUBC.getLaunchFlow();
        }
        SwanAppExecutorUtils.postOnIO(new Runnable() {
            @Override
            public void run() {
                try {
                    SwanAppStabilityTracer.getInstance().save();
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e("SwanFrameProvider", "SaveTraceException:", e);
                    }
                }
            }
        }, "tracer");

        SwanAppRuntime.getLogSystem().flush(false);
    }

    /**
     * The provider's own dispatcher gets the first chance. If it claims the request code this
     * returns true; otherwise the result goes to the web kernel adapter's handler and this returns
     * false, whatever that handler does with it.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (getResultDispatcher().notifyActivityResult(requestCode, resultCode, data)) {
            return true;
        }

        SwanAppKernelAdapterProducer.getInstance().getAdapter().getResultHandler()
                .onActivityResult(activity, requestCode, resultCode, data);
        return false;
    }

    /**
     * Stores the state and pushes it to the frame at once. When no frame exists, or the frame is
     * released, only the stored value changes; updateFrame applies it to the next frame.
     */
    public synchronized void setLifeState(FrameLifeState nextState) {
        lifeState = nextState;
        refreshLifeState();
    }

    /**
     * A released frame is skipped so that no state is dispatched to it after releaseFrame or
     * during teardown.
     */
    private synchronized void dispatchLifeState(FrameLifeState state) {
        if (activeFrame != null && !activeFrame.isReleased()) {
            activeFrame.dispatchLifeState(state);
        }
    }

    /**
     * Also triggered by the event_first_action_launched event, so a frame that starts its first
     * page receives the current state again.
     */
    private synchronized void refreshLifeState() {
        dispatchLifeState(lifeState);
    }

    public ISwanPageManager getPageManager() {
        return activeFrame == null ? null : activeFrame.getPageManager();
    }

    /**
     * Unsubscribing comes first, so runtime events stop reaching the handlers during teardown.
     * releaseFrame clears activeFrame before setLifeState(INACTIVATED), which therefore only
     * stores the value; the frame already got INACTIVATED inside releaseFrame. The controller and
     * the activity and container bindings are released before the global Swan release, and the
     * lifecycle singleton is released last.
     */
    public void onDestroy() {
        if (mDestroyed) {
            return;
        }

        mDestroyed = true;
        SwanAppLog.i("SwanFrameProvider", "onDestroy");
        Swan.getInstance().unsubscribe(eventSubscriber);
        mOrientationListener = null;

        releaseFrame();
        SwanAppRuntime.getLifecycle().onDestroy();
        setLifeState(FrameLifeState.INACTIVATED);
        SwanAppController.release();
        Swan.getInstance().detachActivity(mActivity);
        Swan.getInstance().detachFrameContainer(frameContainer);
        String appId = Swan.getInstance().getAppId();
        if (DEBUG) {
            LaunchTracer tracer = LaunchTracer.get(appId);
            tracer.newEntry().finish();
            tracer.output();
        }

        SwanAppStabilityDataUtil.onExit(true);
        Swan.getInstance().release();

        SwanAppLifecycle.getInstance().release();
    }

    /**
     * Replays pause, stop and destroy in activity order on the UI thread. If the provider is
     * already destroyed, each step returns at once because of the mDestroyed guard.
     */
    public void release() {
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPause();
                onStop();
                onDestroy();
            }
        });
    }

    /**
     * Resets the loading view, drops the shared loading-view cache and preloads a fresh one for
     * the next launch. The frame is told it is INACTIVATED before it is released and set to null.
     * Authorization, app settings, the app cache, open data and the game UDP socket are then
     * released.
     */
    public synchronized void releaseFrame() {
        if (loadingView != null) {
            loadingView.reset();
            if (DEBUG) {
                Log.i("SwanFrameProvider", "destroyFrame resetLoadingView");
            }
        }
        SwanAppLoadingView.releaseCache();
        SwanAppLoadingView.preload(SwanAppRuntime.getApplication());
        ISwanPageManager pageManager = getPageManager();
        if (pageManager != null) {
            pageManager.beginTransaction()
                    .setCustomAnimations(0, 0)
                    .setNoAnimation()
                    .isEmpty();
        }
        SoftKeyboardHelper.release();
        if (activeFrame != null) {
            activeFrame.dispatchLifeState(FrameLifeState.INACTIVATED);
            activeFrame.release();
            activeFrame = null;
        }
        OAuthUtils.release();

        SwanApp app = Swan.getInstance().getApp();
        app.getSetting().release();
        app.getCache().clear();
        OpenData.release();
        SwanGameRuntime.getUDPSocket().closeUdpSocket();
    }

    /**
     * When a frame is active, the frame decides and its answer is returned. Otherwise any pending
     * launch flow is submitted as "cancel" with exit type "4" and the T7 availability, and false
     * is returned.
     */
    public boolean exitFrame(int exitCode) {
        if (isFrameActive()) {
            return activeFrame.exitFrame(exitCode);
        } else {
            HybridUbcFlow flow = SwanAppPerformanceUBC.getLaunchFlow();
            if (flow != null) {
                flow.putValue("value", "cancel");
                flow.putExt("isT7Available", SwanAppPerformanceUBC.getT7Available());
                flow.putExt("exitType", String.valueOf(4));
                flow.submit();
            }
            return false;
        }
    }

    public SwanAppLaunchInfo.Impl getLaunchInfo() {
        return activeFrame == null ? null : activeFrame.getLaunchInfo();
    }

    public static void recordUbcEvent(final SwanAppUBCEvent event) {
        SwanActivityFrame.recordUbcEvent(event);
    }

    public void preloadApp(final Bundle bundle) {
        SwanAppPreloadHelper.preload(AppRuntime.getAppContext(), bundle);
    }

    public void showLoadingView() {
        if (activeFrame != null) {
            activeFrame.showLoadingView();
        }
    }

    public void notifyFrameReady() {
        if (activeFrame != null) {
            activeFrame.notifyFrameReady();
        }
    }

    public void onTrimMemory(int level) {
        if (isFrameActive()) {
            activeFrame.onTrimMemory(level);
        }
    }

    @Override
    public TrimMemoryDispatcher getTrimMemoryDispatcher() {
        return activeFrame == null ? null : activeFrame.getTrimMemoryDispatcher();
    }

    public boolean isFrameReady() {
        return activeFrame != null && activeFrame.isFrameReady();
    }

    public boolean isStopped() {
        return stopped;
    }

    public void addActivityCallback(ISwanAppActivityCallback callback) {
        if (activeFrame != null) {
            activeFrame.addActivityCallback(callback);
        }
    }

    public void removeActivityCallback(ISwanAppActivityCallback callback) {
        if (activeFrame != null) {
            activeFrame.removeActivityCallback(callback);
        }
    }

    public void handleSwanAppExit(int exitCode) {
        if (DEBUG) {
            Log.i("SwanFrameProvider", "handleSwanAppExit:" + exitCode + ", pid:" + android.os.Process.myPid());
        }

        SwanAppRuntime.getLifecycle().onExit(mActivity, exitCode, getLaunchInfo());
    }

    /**
     * Created lazily and bound to the frame container. The first argument to show is true only
     * when the app's launch frame type equals 1.
     */
    public void showLoading(boolean shouldRearrange, SwanEvent.Impl event) {
        if (loadingView == null) {
            loadingView = new SwanAppLoadingView(frameContainer);
        }

        loadingView.show(1 == Swan.getInstance().getApp().getLaunchInfo().getAppFrameType(),
                shouldRearrange, event);
    }

    /**
     * The filter maps each event to whether the container is still alive, and the subscribers
     * chained after it handle one event name each. The maintenance, occupied, updated, icon,
     * install-progress, first-action and web-mode events are routed to the private handlers below.
     * The lifecycle singleton registers itself afterwards.
     */
    private void registerEventSubscribers() {
        eventSubscriber.addFilter(new TypedMapping<SwanEvent.Impl, Boolean>() {
            @Override
            public Boolean map(SwanEvent.Impl param) {
                return !frameContainer.isDestroyed();
            }
        }).addSubscriber(new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void handle(SwanEvent.Impl param) {
                showLoading(true, param);
            }
        }, "event_on_still_maintaining").addSubscriber(new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void handle(SwanEvent.Impl param) {
                onAppOccupied(param);
            }
        }, "event_on_app_occupied").addSubscriber(new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void handle(SwanEvent.Impl param) {
                onAppUpdated(param);
            }
        }, "event_on_app_updated").addSubscriber(new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void handle(SwanEvent.Impl param) {
                updateAppInfo(param);
            }
        }, "event_on_app_icon_update").addSubscriber(new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void handle(SwanEvent.Impl param) {
                onPkgMaintainFinish();
            }
        }, "event_on_pkg_maintain_finish").addSubscriber(new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void handle(SwanEvent.Impl param) {
                updateInstallProgress(param);
            }
        }, "installer_on_progress").addSubscriber(new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void handle(SwanEvent.Impl param) {
                refreshLifeState();
            }
        }, "event_first_action_launched").addSubscriber(new TypedCallback<SwanEvent.Impl>() {
            @Override
            public void handle(SwanEvent.Impl param) {
                // Start web mode
                onAppWebModeStart(param.getString("property_launch_url"));
            }
        }, "event_on_web_mode_launched");
        SwanAppLifecycle.getInstance().registerSelf();
    }

    /**
     * The progress is forwarded only while a loading view exists on a live container and the event
     * carries the progress key.
     */
    private void updateInstallProgress(Properties param) {
        if (isLoadingShown()) {
            if (param.containsKey(" event_params_installer_progress")) {

                float progress = param.getFloat(" event_params_installer_progress");
                loadingView.updateProgress(progress);
            }
        }
    }

    /**
     * The frame is refreshed in resume mode before the URL is handed to the core runtime.
     */
    public void startWebMode(String url) {
        updateFrame(true);
        SwanAppCoreRuntime.getInstance().loadUrl(url);
    }

    /**
     * With the debug web mode switch on, the first page is opened as a web URL and nothing else
     * runs. Otherwise, on a live container, an available app gets its frame updated; an
     * unavailable one makes the container report a failed launch after DELAY_MILLIS on the main
     * handler.
     */
    private void onPkgMaintainFinish() {
        if (SwanAppWebModeFragment.DebugUtil.isOpen()) {
            startWebMode(SwanWebModeUtils.buildUrl(FirstPageAction.getFirstPage()));
            return;
        }
        if (!frameContainer.isDestroyed()) {
            if (Swan.getInstance().getApp().available()) {
                updateFrame(true);
            } else {
                Swan.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frameContainer.onLaunchFailed();
                    }
                }, DELAY_MILLIS);
            }
        }
    }

    /**
     * Checks only that the view exists and the container is alive, not whether the view is
     * visible.
     */
    private boolean isLoadingShown() {
        return loadingView != null && !frameContainer.isDestroyed();
    }

    /**
     * Icon and name are always set; pay protection is set only when the launch frame type is 0.
     */
    private void updateAppInfo(Properties param) {
        if (isLoadingShown()) {
            loadingView.setAppIcon(param.getString("app_icon_url"));
            loadingView.setAppName(param.getString("app_name"));
            if (Swan.getInstance().getApp().getLaunchInfo().getAppFrameType() == 0) {
                loadingView.setPayProtected(param.getInt("app_pay_protected"));
            }
        }
    }

    /**
     * Orientation and frame type from the launch info are applied before the loading view appears.
     * The view is shown with shouldRearrange false, unlike the still-maintaining event, which
     * passes true.
     */
    private void onAppOccupied(SwanEvent.Impl param) {
        if (DEBUG) {
            Log.i("SwanFrameProvider", "onAppOccupied: ");
        }

        Swan swan = Swan.getInstance();
        SwanAppLaunchInfo.Impl swanAppLaunchInfo = swan.getApp().getLaunchInfo();
        frameContainer.updateOrientation(swanAppLaunchInfo.getOrientation(),
                swanAppLaunchInfo.getAppFrameType());
        showLoading(false, param);
        SwanAppLog.i("SwanFrameProvider", "appName: " + swanAppLaunchInfo.getAppName() + " appId: " + swanAppLaunchInfo.getAppId());
    }

    /**
     * Runs only for a frame that exists and accepts updates. For example, the tag
     * "update_tag_by_activity_on_new_intent" or "update_tag_by_web_mode" gives updateFrame(true);
     * any other tag, or none, gives updateFrame(false).
     */
    private void onAppUpdated(Properties param) {
        if (activeFrame != null && activeFrame.canUpdate()) {
            boolean resume = "update_tag_by_activity_on_new_intent".equals(param.getString(
                    "app_update_tag")) ||
                    "update_tag_by_web_mode".equals(param.getString(
                            "app_update_tag"));

            updateFrame(resume);
        }
    }

    /**
     * Returns an empty string when there is no frame, and isCurrentApp rejects empty ids, so with
     * no frame isCurrentApp is always false.
     */
    public String getCurrentFrameAppId() {
        return activeFrame == null ? "" : activeFrame.appId;
    }

    public boolean isCurrentApp(String appid) {
        return !TextUtils.isEmpty(appid) &&
                TextUtils.equals(appid, getCurrentFrameAppId());
    }

    /**
     * An app that is not available leaves the frame untouched. A new frame is built only when the
     * app id differs from the current frame's, or when there is no frame; if building fails, this
     * returns early. The frame is then updated with the stored lifeState, so a frame built while
     * resumed receives JUST_RESUMED, and the container is told afterwards.
     */
    private synchronized void updateFrame(boolean resume) {
        SwanApp swanApp = Swan.getInstance().getApp();
        if (!swanApp.available()) {
            SwanAppLog.i("SwanFrameProvider", "updateFrame: unavailable");
            return;
        }
        if (!isCurrentApp(swanApp.getAppId()) &&
                !buildFrame(swanApp)) {
            SwanAppLog.i("SwanFrameProvider", "updateFrame: swan app id is null.");
            return;
        }
        activeFrame.update(lifeState, resume);
        SwanAppLog.i("SwanFrameProvider", "updateFrame: ");
        if (DEBUG) {
            traceLaunch();
        }
        frameContainer.onFrameUpdated();
    }

    /**
     * Any existing frame is released first, so two frames never hold resources at once. If the
     * factory returns null, the error is reported, the container is told the launch failed, and
     * false leaves activeFrame null. On success, the mob stat update is dispatched on a thread and
     * the app's orientation is applied to the container.
     */
    private synchronized boolean buildFrame(SwanApp swanApp) {
        if (activeFrame != null) {
            releaseFrame();
        }
        SwanActivityFrame activityFrame = SwanAppFrameFactory.createFrame(frameContainer, swanApp);
        if (activityFrame == null) {
            ErrCode errCode = new ErrCode().feature(5).error(11).detail("can not buildFramework");
            LaunchError.report(mActivity, errCode, swanApp.getFrameType(), swanApp.id);
            frameContainer.onLaunchFailed();
            return false;
        }
        activeFrame = activityFrame;
        Runnable updateMobStatRunnable = new Runnable() {
            @Override
            public void run() {
                SwanAppRuntime.getConfig().updateMobStat();
            }
        };
        SwanThreadDispatch.getInstance().dispatch(updateMobStatRunnable, "updateMobStat", false);
        frameContainer.updateOrientation(swanApp.getLaunchInfo().getOrientation(), swanApp.getFrameType());
        return true;
    }

    /**
     * Called only in debug builds, from updateFrame. It writes the app id and launch id into the
     * tracer keyed by that launch id.
     */
    private void traceLaunch() {
        SwanApp swanApp = Swan.getInstance().getApp();
        if (swanApp != null) {
            String launchFlowId = swanApp.getLaunchInfo().getLaunchId();
            LaunchTracer tracer = LaunchTracer.get(swanApp.getLaunchInfo().getLaunchId());
            tracer.addMessage("appId: " + swanApp.id + "  launchId: " + launchFlowId)
                    .commit();
            tracer.output();
        }
    }

    /**
     * Shown at most once. While this view exists, onKeyDown reports every key as consumed.
     */
    public void showLocalDebugView() {
        if (localDebugView == null) {
            localDebugView = LocalDebugViewHelper.showView(mActivity);
        }
    }

    /**
     * Clearing the field lets onKeyDown return to the frame's own answer and allows
     * showLocalDebugView to create the view again.
     */
    public void hideLocalDebugView() {
        if (localDebugView != null) {
            LocalDebugViewHelper.removeView(mActivity, localDebugView);
            localDebugView = null;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SwanAppExitFormType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenMode {
    }

    /**
     * Marks the lifecycle inactive before closing the container. The close message and the exit
     * with code 1 are sent after the container close call.
     */
    public void onClose() {
        SwanAppLifecycle.getInstance().setActive(false);
        frameContainer.close(true, 2);
        sendCloseMessage();
        handleSwanAppExit(1);
    }

    /**
     * The lifecycle message carries lcType "onClose" and the current app id and goes through the
     * controller; a UBC event with value "close" is recorded as well.
     */
    private void sendCloseMessage() {
        HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("lcType", "onClose");
        msgMap.put("appId", SwanApp.getSwanAppId());
        SwanAppLifecycleMessage message = new SwanAppLifecycleMessage(msgMap);
        SwanAppController.getInstance().sendMessage(message);
        SwanAppLog.i("SwanFrameProvider", "onClose");

        SwanAppUBCEvent mUbcEvent = new SwanAppUBCEvent();
        mUbcEvent.mValue = "close";
        SwanFrameProvider.recordUbcEvent(mUbcEvent);
    }

    /**
     * A non-empty URL wins at once, even if the container is already destroyed, because that check
     * comes after it. Otherwise the branches are tried in order: debug web mode, the host node URL
     * when the app is not disabled, a normal web-mode app, and finally the error page. Example:
     * empty url, debug off, host URL set and appStatus 6 skips the host branch; a non-web-mode app
     * then falls through to the error page.
     */
    private void onAppWebModeStart(String url) {
        if (!TextUtils.isEmpty(url)) {
            startWebMode(url);
            return;
        }

        if (frameContainer.isDestroyed()) {
            SwanAppLog.i("SwanFrameProvider", "onAppWebModeStart: swan activity isDestroyed.");
            return;
        }

        if (SwanAppWebModeFragment.DebugUtil.isOpen() && Swan.getInstance().getApp().isWebModeApp() && SwanWebModeAppManager.isEnabled()) {
            // 走debug web mod模式
            updateFrame(true);
            SwanAppCoreRuntime.getInstance().startWebMode();
        } else if (hasHostNodeUrl() && !isAppDisabled()) {
            updateFrame(true);
            startWebViewFragment(HostNodeDataManager.getInstance().getHostUrl());
        } else if (Swan.getInstance().getApp().isWebModeApp() && SwanWebModeAppManager.isEnabled()) {
            updateFrame(true);
            SwanAppCoreRuntime.getInstance().startWebMode();
        } else { // 显示错误页
            // The error page is used only when opening apps is allowed, restricted mode is off and
            // the configured URL is not empty. The app id is appended as an appkey query
            // parameter, so a base URL without a query gains "?appkey=" followed by the id.
            String desplayErrorUrl = SwanAppRuntime.getConfig().getErrorPageUrl();
            if (SwanAppRuntime.getOpenAppConfig().isOpenAppAllowed() && !SwanAppUtils.isRestrictedMode()
                    && !TextUtils.isEmpty(desplayErrorUrl)) {
                updateFrame(true);
                Uri uri = Uri.parse(desplayErrorUrl);
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("appkey", Swan.getInstance().getAppId());
                Uri newUri = builder.build();
                startWebViewFragment(newUri.toString());
                return;
            }

            // Reached when no page could be shown. The stability event is recorded only for a
            // disabled app, but the launch error is always reported and the container always told
            // that the launch failed.
            ErrCode error = new ErrCode().feature(1).error(2109).desc(
                    "web mode start failed.");

            if (isAppDisabled()) {
                Tracer.getInstance().record(error);
                SwanAppUBCStatistic.onStabilityEvent(
                        new SwanAppStabilityEvent()
                                .setErrCode(error)
                                .setLaunchInfo(Swan.getInstance().getApp().getLaunchInfo())
                                .setFrom(SwanAppUBCStatistic.getFrameTypeName(Swan.getInstance().getFrameType()))
                                .setAppId(Swan.getInstance().getAppId()));
            }

            LaunchError.report(SwanAppRuntime.getApplication(), error, 0, "");
            frameContainer.onLaunchFailed();
        }

    }

    /**
     * Missing app info counts as enabled; only an appStatus of exactly 6 counts as disabled.
     */
    private boolean isAppDisabled() {
        PMSAppInfo appInfo = Swan.getInstance().getApp().getLaunchInfo().getPmsAppInfo();
        if (appInfo == null) {
            return false;
        }
        return appInfo.appStatus == 6;
    }

    private boolean hasHostNodeUrl() {
        return !TextUtils.isEmpty(HostNodeDataManager.getInstance().getHostUrl());
    }

    /**
     * Runs on the UI thread and gives up, with only a log line, if the activity is gone or
     * finishing, the page manager is missing, or the URL is empty. The shared page param is
     * cleared before a "default_webview" page is added with the URL as both of its arguments and
     * no animation. Loading status is then set to 1, and error 2110 is recorded with the URL.
     */
    private void startWebViewFragment(final String url) {
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SwanAppController controller = SwanAppController.getInstance();
                Activity activity = Swan.getInstance().getActivity();
                if (activity == null || activity.isFinishing()) {
                    SwanAppLog.i("SwanFrameProvider", "activity is invalid.");
                    return;
                }

                ISwanPageManager pageManager = controller.getPageManager();
                if (pageManager == null) {
                    SwanAppLog.i("SwanFrameProvider", "doWebViewStart: fragment manager is null.");
                    return;
                }

                if (TextUtils.isEmpty(url)) {
                    SwanAppLog.i("SwanFrameProvider", "doWebViewStart:  url is null.");
                    return;
                }

                if (pageManager == null) {
                    SwanAppLog.i("SwanFrameProvider", "pushWebViewFragment: fragment manager is null.");
                    return;
                }

                SwanAppFragment.setPageParam(null);
                pageManager.beginPageTransaction("init")
                        .setCustomAnimations(ISwanPageManager.ANIM_POP, ISwanPageManager.ANIM_POP)
                        .setNoAnimation()
                        .addPage("default_webview",
                                SwanAppPageParam.create(url, url),
                                true)
                        .commit();

                SwanAppLoadingView loadingView = frameContainer.getLoadingView();
                if (loadingView != null) {
                    loadingView.setStatus(1);
                }

                ErrCode errCode = new ErrCode().feature(1).error(2110).desc(
                        "host url" + url);
                Tracer.getInstance().record(errCode);
                SwanAppUBCStatistic.onStabilityEvent(
                        new SwanAppStabilityEvent()
                                .setErrCode(errCode)
                                .setLaunchInfo(Swan.getInstance().getApp().getLaunchInfo())
                                .setFrom(SwanAppUBCStatistic.getFrameTypeName(Swan.getInstance().getFrameType()))
                                .setAppId(Swan.getInstance().getAppId()));
            }
        });
    }
}
