/*
 * Runtime for a process that shows apps, keeping three pieces of shared state under the object's
 * monitor. These are the current SwanApp, which updateApp and resetApp replace as a whole, the
 * attached activity, and a list of registered frame containers whose last entry is the active one.
 * updateApp either refreshes the current app in place or builds a new app, swaps it in and then
 * fills in its package info. releaseApp only resets to an app with an empty id. Messaging to other
 * processes is answered with empty senders.
 */
package com.baidu.swan.apps.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.extcore.cores.SwanAppCores;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.process.messaging.SwanAppMessenger;
import com.baidu.swan.apps.process.messaging.client.SwanAppMessengerClient;
import com.baidu.swan.apps.process.messaging.service.SwanMsgSenderOfEmpty;
import com.baidu.swan.apps.scheme.actions.forbidden.AbsSwanForbidden;
import com.baidu.swan.pms.database.PMSDB;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.network.PmsHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The runtime of a process that runs mini apps. It holds the current app and the activity and
 * frame containers showing it. Loading an app looks its package up in the package store and
 * reports the steps as events: occupied, icon update, maintain finish; the frame provider builds
 * the frame when the package is there and reports a failed launch when it is not.
 */
public class SwanImpl extends Swan {

    /**
     * Starts as an app with an empty id, so getApp never returns null; writes happen under
     * synchronized(this) to match the synchronized getApp.
     */
    private SwanApp app = new SwanApp(this, "");
    private Activity activity;
    /**
     * In registration order and without duplicates; guarded by the object's monitor.
     */
    private final List<ISwanFrameContainer> frameContainers = new ArrayList<>();

    public SwanImpl() {
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected PmsHttp createPmsHttp() {
        return new PmsHttp();
    }

    @Override
    protected AbsSwanForbidden createForbidden() {
        return new AbsSwanForbidden();
    }

    @Override
    public SwanAppProcessInfo getProcessInfo() {
        return SwanAppProcessInfo.current();
    }

    @Override
    public synchronized SwanApp getApp() {
        return app;
    }

    @Override
    public String getAppId() {
        return getApp().getAppId();
    }

    /**
     * The first of the keys the current launch holds a value for, or "".
     */
    @Override
    public String getValue(String... keys) {
        if (keys != null) {
            // Keys are tried in order: getValue("a", "b") returns b's value when a's is null or
            // empty, and "" when both are.
            SwanAppLaunchInfo.Impl launchInfo = getApp().getLaunchInfo();
            for (String key : keys) {
                String value = launchInfo.getString(key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    @Override
    public boolean isAppReady() {
        return getApp().available();
    }

    @Override
    public boolean isAppRunning() {
        // Running needs all three: package info, an attached activity and at least one registered
        // frame container.
        return isAppReady() && getActivity() != null && getFrameContainer() != null;
    }

    /**
     * No script core is installed with the host.
     */
    @Override
    public SwanAppCores getCores() {
        return null;
    }

    @Override
    public void updateApp(Bundle bundle, String updateTag) {
        // A missing bundle or app id changes nothing and sends no event; only a log line records
        // the tag.
        String appId = bundle == null ? null : bundle.getString(SwanAppLaunchInfo.KEY_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            SwanAppLog.i("SwanImpl", "updateApp: no app id, by " + updateTag);
            return;
        }
        SwanApp current = getApp();
        // Same id: the launch values are merged into the existing app and only
        // event_on_app_updated is sent, with no package lookup.
        if (TextUtils.equals(appId, current.getAppId())) {
            current.updateLaunchBundle(bundle);
            Bundle args = new Bundle();
            args.putString("app_update_tag", updateTag);
            sendEventWithArgs("event_on_app_updated", args);
            return;
        }
        // A different id gets a new app whose launch values are applied before it is published;
        // its package info is added afterwards.
        SwanApp next = new SwanApp(this, appId);
        next.updateLaunchBundle(bundle);
        synchronized (this) {
            app = next;
        }
        // Occupied goes out before the package lookup, while the new app is still unavailable;
        // icon update and maintain finish follow.
        sendEvent("event_on_app_occupied");
        maintainPackage(next);
    }

    /**
     * Takes the app's package info from the package store; without it the app is not available.
     */
    private void maintainPackage(SwanApp swanApp) {
        // Reads the whole store and picks out this id; a null map or a missing entry leaves the
        // app without package info.
        Map<String, PMSAppInfo> appInfos = PMSDB.getInstance().queryAllAppInfo();
        PMSAppInfo appInfo = appInfos == null ? null : appInfos.get(swanApp.getAppId());
        if (appInfo != null) {
            swanApp.getLaunchInfo().setPmsAppInfo(appInfo);
            Bundle args = new Bundle();
            args.putString("app_icon_url", appInfo.iconUrl);
            args.putString("app_name", appInfo.appName);
            args.putInt("app_pay_protected", appInfo.payProtected);
            sendEventWithArgs("event_on_app_icon_update", args);
        }
        // Sent whether or not a record was found; only the app's availability tells the two cases
        // apart.
        sendEvent("event_on_pkg_maintain_finish");
    }

    @Override
    public void resetApp() {
        synchronized (this) {
            // Replaces rather than clears: holders of the old SwanApp keep it, while getApp
            // returns a fresh app with an empty id.
            app = new SwanApp(this, "");
        }
    }

    @Override
    public void releaseApp() {
        // Release is the same as reset here; the activity and frame containers stay attached.
        resetApp();
    }

    @Override
    public synchronized void attachActivity(Activity activity) {
        // Replaces any earlier activity without checking it.
        this.activity = activity;
    }

    @Override
    public synchronized void detachActivity(Activity activity) {
        // Identity check: detaching an activity other than the current one is ignored, so a late
        // detach from an old activity can't clear a newer one.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public synchronized Activity getActivity() {
        return activity;
    }

    /**
     * The container registered last.
     */
    @Override
    public synchronized ISwanFrameContainer getFrameContainer() {
        // After registering A and then B, B is returned; unregistering B makes A current again.
        return frameContainers.isEmpty() ? null : frameContainers.get(frameContainers.size() - 1);
    }

    /**
     * The frame type of the app shown, or -1 while no container shows one.
     */
    @Override
    public int getFrameType() {
        // Checks the container first, so the answer is -1 without one even if the app is
        // available.
        return getFrameContainer() == null ? -1 : getApp().getFrameType();
    }

    @Override
    public synchronized void registerFrameContainer(ISwanFrameContainer container) {
        // Null and duplicates are skipped, so registering the same container twice keeps one entry
        // in its original position.
        if (container != null && !frameContainers.contains(container)) {
            frameContainers.add(container);
        }
    }

    @Override
    public synchronized void unregisterFrameContainer(ISwanFrameContainer container) {
        // Removing a container that was never registered, or null, leaves the list unchanged.
        frameContainers.remove(container);
    }

    /**
     * Apps run in the host's own process, so no other process takes messages.
     */
    @Override
    public SwanAppMessenger.Sender getClientMsgSender() {
        // A new empty sender on each call.
        return new SwanMsgSenderOfEmpty();
    }

    @Override
    public SwanAppMessenger.Sender getServiceMsgSender() {
        return new SwanMsgSenderOfEmpty();
    }

    @Override
    public SwanAppMessengerClient getMessengerClient() {
        // No messenger client exists here; callers get null.
        return null;
    }

    @Override
    public void sendMessage(Bundle data, String callbackId) {
    }
}
