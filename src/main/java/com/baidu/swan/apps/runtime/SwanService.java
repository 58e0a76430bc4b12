/*
 * Runtime for a process that runs no app. It holds one fixed SwanApp with an empty id. Every query
 * about the app, activity, containers and messaging gets "", false, -1 or null, and lifecycle and
 * registration calls do nothing. Only the package-store client, the forbidden list and the process
 * info are real objects.
 */
package com.baidu.swan.apps.runtime;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.swan.apps.extcore.cores.SwanAppCores;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.process.messaging.SwanAppMessenger;
import com.baidu.swan.apps.process.messaging.client.SwanAppMessengerClient;
import com.baidu.swan.apps.process.messaging.service.SwanMsgSenderOfEmpty;
import com.baidu.swan.apps.scheme.actions.forbidden.AbsSwanForbidden;
import com.baidu.swan.pms.network.PmsHttp;

/**
 * The runtime of a service process: it serves the package store and the forbidden list to the app
 * processes and shows no app itself.
 */
public class SwanService extends Swan {

    /**
     * Final and never replaced, so getApp always returns the same app with an empty id.
     */
    private final SwanApp app = new SwanApp(this, "");

    public SwanService() {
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
    public SwanApp getApp() {
        return app;
    }

    @Override
    public String getAppId() {
        // Returns "" directly instead of reading the app, which has the same id; hasApp is
        // therefore always false.
        return "";
    }

    @Override
    public String getValue(String... keys) {
        return "";
    }

    @Override
    public boolean isAppReady() {
        // Always false, matching an app that never gets package info.
        return false;
    }

    @Override
    public boolean isAppRunning() {
        return false;
    }

    @Override
    public SwanAppCores getCores() {
        return null;
    }

    /**
     * Nothing to reset or release: the app with an empty id is fixed.
     */
    @Override
    public void resetApp() {
    }

    @Override
    public void releaseApp() {
    }

    /**
     * Activities are not stored, so getActivity stays null.
     */
    @Override
    public void attachActivity(Activity activity) {
    }

    @Override
    public void detachActivity(Activity activity) {
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public ISwanFrameContainer getFrameContainer() {
        return null;
    }

    @Override
    public int getFrameType() {
        return -1;
    }

    /**
     * Containers are dropped, so getFrameContainer is always null and getFrameType -1.
     */
    @Override
    public void registerFrameContainer(ISwanFrameContainer container) {
    }

    @Override
    public void unregisterFrameContainer(ISwanFrameContainer container) {
    }

    /**
     * A new empty sender on each call, as in the app runtime.
     */
    @Override
    public SwanAppMessenger.Sender getClientMsgSender() {
        return new SwanMsgSenderOfEmpty();
    }

    @Override
    public SwanAppMessenger.Sender getServiceMsgSender() {
        return new SwanMsgSenderOfEmpty();
    }

    @Override
    public SwanAppMessengerClient getMessengerClient() {
        return null;
    }

    @Override
    public void sendMessage(Bundle data, String callbackId) {
    }
}
