// Stand-in for the analytics SDK's SensorsDataAPI: keeps the tracked events in memory; no analytics server is reached.
package com.sensorsdata.analytics.android.sdk;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private final List<String> events = new ArrayList<>();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        events.add(properties == null ? eventName : eventName + " " + properties);
    }

    private String loginId;

    /** Later events belong to this login id; it is kept here only. */
    public synchronized void login(String loginId) {
        this.loginId = loginId;
        events.add("$SignUp " + loginId);
    }

    public synchronized String getLoginId() {
        return loginId;
    }

    /**
     * Lets pages in the WebView record events through a JS bridge into the same local list.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void showUpWebView(WebView webView, boolean isSupportJellyBean, boolean enableVerify) {
        // isSupportJellyBean and enableVerify are ignored here, unlike the SDK, where enableVerify
        // makes the bridge check the page's server address against the app's.
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), "SensorsData_APP_JS_Bridge");
        }
    }

    /** The other web engine's view has no typed API here: it is bridged when it is a WebView. */
    public void showUpX5WebView(Object x5WebView, boolean enableVerify) {
        // Anything that is not an android WebView is left without a bridge, unlike the SDK, which
        // reaches the X5 view's addJavascriptInterface by reflection.
        if (x5WebView instanceof WebView) {
            showUpWebView((WebView) x5WebView, true, enableVerify);
        }
    }

    /** Receives the events a page tracks and records them like native ones. */
    public class JsBridge {
        @JavascriptInterface
        public void sensorsdata_track(String event) {
            try {
                JSONObject json = new JSONObject(event);
                track(json.optString("event", "$WebEvent"), json.optJSONObject("properties"));
            } catch (Exception e) {
                track("$WebEvent", null);
            }
        }
    }

    /** The events tracked so far, oldest first. */
    public synchronized List<String> getTrackedEvents() {
        return new ArrayList<>(events);
    }
}
