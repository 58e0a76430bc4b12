package com.baidu.swan.apps.runtime;

import android.app.Activity;
import android.os.Bundle;
import com.baidu.swan.apps.adaptation.SwanAppAdaptationProducer;
import com.baidu.swan.apps.extcore.cores.SwanAppCores;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.process.SwanAppProcessInfo;
import com.baidu.swan.apps.process.messaging.SwanAppMessenger;
import com.baidu.swan.apps.process.messaging.client.SwanAppMessengerClient;
import com.baidu.swan.apps.scheme.actions.forbidden.AbsSwanForbidden;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public class AbsSwan {
    public AbsSwan() {
    }

    public void addEventCallback(TypedCallback<SwanEvent.Impl> typedCallback) {
    }

    public void attachActivity(Activity activity) {
    }

    public void attachFrameContainer(ISwanFrameContainer iSwanFrameContainer) {
    }

    public void detachActivity(Activity activity) {
    }

    public void detachFrameContainer(ISwanFrameContainer iSwanFrameContainer) {
    }

    public void dispatchEvent(SwanEvent.Impl impl) {
    }

    public Activity getActivity() {
        return null;
    }

    public SwanAppAdaptationProducer getAdaptationProducer() {
        return null;
    }

    public SwanApp getApp() {
        return null;
    }

    public String getAppId() {
        return null;
    }

    public SwanAppMessenger.Sender getClientMsgSender() {
        return null;
    }

    public SwanAppController getController() {
        return null;
    }

    public SwanAppCores getCores() {
        return null;
    }

    public AbsSwanForbidden getForbidden() {
        return null;
    }

    public ISwanFrameContainer getFrameContainer() {
        return null;
    }

    public int getFrameType() {
        return 0;
    }

    public SwanAppMessengerClient getMessengerClient() {
        return null;
    }

    public SwanAppProcessInfo getProcessInfo() {
        return null;
    }

    public SwanAppMessenger.Sender getServiceMsgSender() {
        return null;
    }

    public String getValue(String[] strings) {
        return null;
    }

    public boolean hasApp() {
        return false;
    }

    public boolean isAppReady() {
        return false;
    }

    public boolean isAppRunning() {
        return false;
    }

    public void register(EventSubscriber eventSubscriber) {
    }

    public void registerFrameContainer(ISwanFrameContainer iSwanFrameContainer) {
    }

    public void release() {
    }

    public void release(String text, String text2, String text3) {
    }

    public void releaseApp() {
    }

    public void removeEventCallback(TypedCallback<SwanEvent.Impl> typedCallback) {
    }

    public void resetApp() {
    }

    public void sendEvent(String text) {
    }

    public void sendEventWithArgs(String text, Bundle bundle) {
    }

    public void sendMessage(Bundle bundle, String text) {
    }

    public void subscribe(EventSubscriber eventSubscriber) {
    }

    public void unregister(EventSubscriber eventSubscriber) {
    }

    public void unregisterFrameContainer(ISwanFrameContainer iSwanFrameContainer) {
    }

    public void unsubscribe(EventSubscriber eventSubscriber) {
    }

    public void updateApp(Bundle bundle, String text) {
    }
}
