/*
 * Turns cached native bridge results (device, environment, account, location) into one
 * "javascript: " snippet that assigns each non-empty result to a window global, and hands that
 * snippet to a callback. The device string is read once, when the singleton is built.
 * updateJsbString refreshes the environment string only when the component id or page differs from
 * the cached pair. getJsbPreData first runs updateJsbString, then builds the snippet, then clears
 * the account, location and cached keys. The next call therefore fetches the environment again
 * whenever it has a non-empty id or page.
 */
package com.baidu.hybrid.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.config.DcpsLocation;
import com.baidu.hybrid.context.FakeComponent;
import com.baidu.hybrid.context.HybridBridge;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.test.UnitTestAnnotation;
import com.baidu.tuan.core.util.Log;

public class JsbPreloadManager {

    static final String TAG = "JsbPreloadManager";
    private static JsbPreloadManager instance = null;
    private String cachedCompPage = null;
    private String cachedCompId = null;


    /**
     * Device info is fetched only here, once for the singleton. If the call throws, deviceString
     * stays null and every later snippet leaves out the device assignment.
     */
    private JsbPreloadManager() {
        try {
            deviceString = HybridBridge.instance().callNative(null, "env", "getDevice", null, null, null, true).toString();
        } catch (Exception e) {
            deviceString = null;
            Log.e("JsbPreloadManager", "deviceString is error!!");
        }

    }


    public static JsbPreloadManager getInstance() {

        if (instance == null) {
            instance = new JsbPreloadManager();
        }
        return instance;
    }

    /**
     * On failure envString becomes null, so the next snippet leaves out window.jsbEnvString rather
     * than emitting a stale value.
     */
    private void refreshEnvString(final Component comp, final String compPage) {
        try {
            envString = HybridBridge.instance().callNative(null, "env", "getEnv", null, comp, compPage, true).toString();
        } catch (Exception e) {
            envString = null;
            Log.e("JsbPreloadManager", "envString is error!!");
        }
    }

    /**
     * If the bridge call throws, the fallback is a hand-built success response that carries only
     * the isLogin flag from the config service, so an account assignment is still emitted.
     */
    @UnitTestAnnotation(checkField = "accountString", returnType = "void", targetName = "refreshAccountString")
    private void refreshAccountString(final Component comp, final String compPage) {
        try {
            accountString = HybridBridge.instance().callNative(null, "account", "getAccount", null, comp, compPage, true).toString();
        } catch (Exception e) {
            accountString = "{\"errno\":0,\"errmsg\":\"success\",\"data\":{\"isLogin\":" + ServiceManager.instance().configService().account().isLogin + "}}";
        }
    }

    /**
     * Sets null when both the located position and the selected city are empty. That drops
     * window.jsbLocationString from the snippet instead of emitting an empty location.
     */
    private synchronized void refreshLocationString(final Component comp, final String compPage) {
        try {
            NativeResponse response = HybridBridge.instance().callNative(null, "location", "getLocation", null, comp, compPage, true);
            DcpsLocation dcpsLocation = (DcpsLocation) response.getData();
            if (dcpsLocation.isLocationEmpty() && dcpsLocation.isSelectCityEmpty()) {
                locationString = null;
            } else {
                locationString = response.toString();
            }
        } catch (Exception e) {
            locationString = null;
        }
    }

    /**
     * Lets a caller push the latest account response. The next getJsbPreData consumes it and
     * resets it to null.
     */
    public void updateJsbAccountStringByResponse(NativeResponse response) {
        if (response == null) {
            return;
        }
        accountString = response.toString();
    }

    public void updateJsbString(Intent intent, Bundle savedInstanceState) {
        if (intent == null) {
            return;
        }
        String compPage = null;
        Pair<Component, CompPage> result = CompUtils.resolveComponent(intent, savedInstanceState);
        Component component = result == null ? null : result.first;
        if (component != null && result.second != null) {
            compPage = result.second.getName();
        } else if (intent.getData() != null) {
            compPage = intent.getData().getQueryParameter("url");
        }

        updateJsbString(component, compPage);

    }

    /**
     * Refreshes only on a change. For example, a cached id "a" and page "p" with the same input
     * skips the refresh. Going from a null cached id to "a" trips the first XOR clause. Going from
     * "a" to "b" trips the second clause. The page clauses work the same way.
     */
    public void updateJsbString(Component comp, String compPage) {
        // 如果 comp 或compPage 没变，就不需要重新更新数据，使用上次的缓存字符串
        if (!TextUtils.isEmpty(comp == null ? null : comp.getID()) ^ !TextUtils.isEmpty(cachedCompId)
                || !TextUtils.isEmpty(cachedCompId) && !cachedCompId.equals(comp == null ? null : comp.getID())
                || !TextUtils.isEmpty(compPage) ^ !TextUtils.isEmpty(cachedCompPage)
                || !TextUtils.isEmpty(compPage) && !compPage.equals(cachedCompPage)) {
            cachedCompId = comp == null ? null : comp.getID();
            cachedCompPage = compPage;
            // A null component, an empty page or an http(s) page is routed through the shared
            // FakeComponent, whose compid is set to the page URL. An empty page is normalised to
            // null.
            if (comp == null || TextUtils.isEmpty(compPage) || compPage.startsWith("http://") || compPage.startsWith("https://")) {
                FakeComponent fakeComp = FakeComponent.instance();
                fakeComp.resetComp();
                if (TextUtils.isEmpty(compPage)) {
                    fakeComp.setCompid(null);
                    compPage = null;
                } else {
                    fakeComp.setCompid(compPage);
                }
                refreshEnvString(fakeComp, compPage);
                // The reset is done again after the call so that the shared FakeComponent does not
                // keep this page's compid for other users.
                fakeComp.resetComp();
            } else {
                refreshEnvString(comp, compPage);
            }
        }
    }

    String deviceString;
    String envString;
    String accountString;
    String locationString;

    StringBuilder preloadJS;

    /**
     * The callback runs synchronously on the caller's thread. Each string is appended raw after
     * "=", so it must already be a valid JavaScript expression.
     */
    public void getJsbPreData(Component comp, String compPage, PreloadJSCallback callback) {
        long startTime = SystemClock.elapsedRealtime();
        updateJsbString(comp, compPage);


        String jsbString = null;
        if (preloadJS == null) {
            preloadJS = new StringBuilder();
        }

        preloadJS.append("javascript: ");

        if (!TextUtils.isEmpty(deviceString)) {
            preloadJS.append("window.jsbDeviceString = ").append(deviceString).append(";");
        }

        if (!TextUtils.isEmpty(envString)) {
            preloadJS.append("window.jsbEnvString = ").append(envString).append(";");
        }

        if (!TextUtils.isEmpty(accountString)) {
            preloadJS.append("window.jsbAccountString = ").append(accountString).append(";");
        }

        if (!TextUtils.isEmpty(locationString)) {
            preloadJS.append("window.jsbLocationString = ").append(locationString).append(";");
        }
        // The trailing ";" is always added. With only a device string D, the result is
        // "javascript: window.jsbDeviceString = D;;", and with no strings at all it is
        // "javascript: ;".
        preloadJS.append(";");
        jsbString = preloadJS.toString();
        Log.d("timeline", (SystemClock.elapsedRealtime() - startTime) + "");
        // The builder is reused between calls, so it must be emptied here. Otherwise the next
        // snippet would repeat this one.
        preloadJS.delete(0, preloadJS.length());
        accountString = null;
        locationString = null;
        // Clearing the cached keys makes the next updateJsbString see a change whenever its id or
        // page is non-empty, so the environment is fetched again.
        cachedCompId = null;
        cachedCompPage = null;
        callback.callback(jsbString);

    }


    public interface PreloadJSCallback {
        public void callback(String preloadJS);
    }
}
