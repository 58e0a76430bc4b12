/*
 * Gives processes that are neither the service process nor a swan app process a Swan whose hooks
 * do nothing; Swan.resolveInstance creates one only when no instance exists yet. Lifecycle,
 * messaging and frame methods are empty, and the getters return empty strings, false, -1, null or
 * fresh empty-message senders.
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

public class FakeSwan extends Swan {

    /**
     * One SwanApp built with this and an empty id; getApp returns this same object every time.
     */
    public final SwanApp app = new SwanApp(this, "");

    @Override
    public void attachActivity(Activity activity) {
    }

    @Override
    public void detachActivity(Activity activity) {
    }

    @Override
    public SwanAppProcessInfo getProcessInfo() {
        // Reports the real current process rather than a fixed value.
        return SwanAppProcessInfo.current();
    }

    @Override
    public SwanApp getApp() {
        return app;
    }

    @Override
    public SwanAppMessenger.Sender getClientMsgSender() {
        // A new sender object is created on each call.
        return new SwanMsgSenderOfEmpty();
    }

    @Override
    public SwanAppMessenger.Sender getServiceMsgSender() {
        return new SwanMsgSenderOfEmpty();
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    protected PmsHttp createPmsHttp() {
        // Returning null means Swan.getPmsHttp keeps a null field and calls this again on every
        // access.
        return null;
    }

    @Override
    protected AbsSwanForbidden createForbidden() {
        // Swan.initForbidden checks for null, so init completes even though no forbidden component
        // exists.
        return null;
    }

    /**
     * Empty, so Swan.init only builds the SwanIpc for this class.
     */
    @Override
    protected void onInit() {

    }

    @Override
    public String getValue(String... keys) {
        return "";
    }

    @Override
    public void sendMessage(Bundle data, String callbackId) {

    }

    @Override
    public boolean isAppReady() {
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

    @Override
    public SwanAppMessengerClient getMessengerClient() {
        return null;
    }

    @Override
    public void resetApp() {
    }

    @Override
    public void releaseApp() {

    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public ISwanFrameContainer getFrameContainer() {
        return null;
    }

    @Override
    public int getFrameType() {
        // -1 with no container; registerFrameContainer and unregisterFrameContainer ignore their
        // argument.
        return -1;
    }

    @Override
    public void registerFrameContainer(ISwanFrameContainer container) {

    }

    @Override
    public void unregisterFrameContainer(ISwanFrameContainer container) {

    }
}
