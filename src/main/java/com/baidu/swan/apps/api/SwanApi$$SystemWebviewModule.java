/*
 * Exposes system-level calls to JavaScript in a WebView through methods marked
 * @JavascriptInterface, each of which returns a JSON string. They cover contacts authorization,
 * full screen, brightness, clipboard, device info and profile, media volume, phone calls, the SMS
 * panel, the error page type, and the accelerometer, compass and gyroscope. Every method takes the
 * same path: fetch or create a handler cached in mApis under a fixed numeric string key; pass it
 * with a "swanAPI/..." name to SwanApiSafeUtils.a and return early if the pair's first element is
 * true; return a 1001 error if MasterIsolationHelper.a is true for afB() and a "System...." name;
 * otherwise call the handler and serialize its result. Methods that use the same key, such as
 * get/set pairs and sensor start/stop pairs, reach the same handler object.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.system.AccelerometerApi;
import com.baidu.swan.apps.api.module.system.BrightnessApi;
import com.baidu.swan.apps.api.module.system.ClipboardApi;
import com.baidu.swan.apps.api.module.system.CompassApi;
import com.baidu.swan.apps.api.module.system.DeviceInfoApi;
import com.baidu.swan.apps.api.module.system.ExitFullScreenApi;
import com.baidu.swan.apps.api.module.system.GetDeviceProfileApi;
import com.baidu.swan.apps.api.module.system.GyroscopeApi;
import com.baidu.swan.apps.api.module.system.PhoneCallApi;
import com.baidu.swan.apps.api.module.system.PhoneContactsApi;
import com.baidu.swan.apps.api.module.system.RequestFullScreenApi;
import com.baidu.swan.apps.api.module.system.ShowSMSPanelApi;
import com.baidu.swan.apps.api.module.system.VolumeApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.menu.UpdateMenuStyleApi;

import java.util.concurrent.ConcurrentHashMap;

/**
 * System module of swan api dispatcher for webview.
 */
public class SwanApi$$SystemWebviewModule {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    /**
     * Holds handler objects created lazily, keyed by the decimal text of an int, e.g.
     * String.valueOf(-1112806039) gives "-1112806039" with its minus sign. It starts empty and
     * grows by at most one entry per distinct key, which is 14 keys across the methods below.
     * ConcurrentHashMap lets get and put run from different threads without outside locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Set once in the constructor. It is passed to every handler constructor and queried through
     * afB() for the isolation check in each method.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Only stores the context, so no handler exists until the first JavaScript call that needs it.
     */
    public SwanApi$$SystemWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * The params string from JavaScript is not inspected here; it is handed unchanged to pj only
     * after both guard checks pass.
     */
    @JavascriptInterface
    public String checkPhoneContactsAuthorization(String params) {
        // A missing key yields null, and instanceof is false for null, so the first call falls
        // into the else branch and builds the handler.
        Object api = mApis.get(String.valueOf(-1112806039));
        PhoneContactsApi contactsApi;
        if (api instanceof PhoneContactsApi) {
            contactsApi = (PhoneContactsApi) api;
        } else {
            // If the key holds an object of another type, it is also replaced here, so the stored
            // value always matches the type expected under this key after this step.
            contactsApi = new PhoneContactsApi(mSwanApiContext);
            mApis.put(String.valueOf(-1112806039), contactsApi);
        }
        // The pair decides an early exit: when first is true, second is serialized and returned,
        // and neither the isolation check nor the handler runs.
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(contactsApi, "swanAPI/checkPhoneContactsAuthorization");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // This check runs only after the first guard, so a result from that guard takes precedence
        // over the 1001 error.
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.checkPhoneContactsAuthorization")) {
            // Code 1001 with this message is the same response every method here gives when the
            // isolation check returns true.
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // A null result is turned into an empty string below instead of JSON, so the JavaScript
        // side must accept "" as well as a JSON object.
        ISwanApiResult result = contactsApi.pj(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Follows the same guard order as above; the handler is keyed by 1936205521 and receives
     * params through pf.
     */
    @JavascriptInterface
    public String exitFullScreen(String params) {
        Object api = mApis.get(String.valueOf(1936205521));
        ExitFullScreenApi exitFullScreenApi;
        if (api instanceof ExitFullScreenApi) {
            exitFullScreenApi = (ExitFullScreenApi) api;
        } else {
            exitFullScreenApi = new ExitFullScreenApi(mSwanApiContext);
            mApis.put(String.valueOf(1936205521), exitFullScreenApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(exitFullScreenApi, "swanAPI/exitFullScreen");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.exitFullScreen")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Only runs after both guards return false for "swanAPI/exitFullScreen" and
        // "System.exitFullScreen".
        ISwanApiResult result = exitFullScreenApi.pf(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Takes no arguments from JavaScript, so the handler call agM receives nothing from the page.
     */
    @JavascriptInterface
    public String getBrightness() {
        // BrightnessApi is stored under 99997465 and used by this method alone in this class.
        Object api = mApis.get(String.valueOf(99997465));
        BrightnessApi brightnessApi;
        if (api instanceof BrightnessApi) {
            brightnessApi = (BrightnessApi) api;
        } else {
            brightnessApi = new BrightnessApi(mSwanApiContext);
            mApis.put(String.valueOf(99997465), brightnessApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(brightnessApi, "swanAPI/getBrightness");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.getBrightness")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // A null from agM reaches JavaScript as "".
        ISwanApiResult result = brightnessApi.agM();
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Reads through the same cached ClipboardApi that setClipboardData uses, because both look up
     * -518757484.
     */
    @JavascriptInterface
    public String getClipboardData() {
        // Whichever of getClipboardData or setClipboardData runs first creates the shared
        // instance; the other reuses it.
        Object api = mApis.get(String.valueOf(-518757484));
        ClipboardApi clipboardApi;
        if (api instanceof ClipboardApi) {
            clipboardApi = (ClipboardApi) api;
        } else {
            clipboardApi = new ClipboardApi(mSwanApiContext);
            mApis.put(String.valueOf(-518757484), clipboardApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(clipboardApi, "swanAPI/getClipboardData");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.getClipboardData")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // agN is called with no arguments, since this bridge method takes none.
        ISwanApiResult result = clipboardApi.agN();
        return result == null ? "" : result.toJsonString();

    }

    /**
     * The params string is forwarded to pe unchanged; this method does not validate or parse it.
     */
    @JavascriptInterface
    public String getDeviceInfo(String params) {
        // DeviceInfoApi is cached under 1694151270 and is separate from GetDeviceProfileApi, which
        // has its own key.
        Object api = mApis.get(String.valueOf(1694151270));
        DeviceInfoApi deviceInfoApi;
        if (api instanceof DeviceInfoApi) {
            deviceInfoApi = (DeviceInfoApi) api;
        } else {
            deviceInfoApi = new DeviceInfoApi(mSwanApiContext);
            mApis.put(String.valueOf(1694151270), deviceInfoApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(deviceInfoApi, "swanAPI/getDeviceInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.getDeviceInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = deviceInfoApi.pe(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Uses its own handler type, GetDeviceProfileApi, under -1321681619, even though it is similar
     * in purpose to getDeviceInfo.
     */
    @JavascriptInterface
    public String getDeviceProfile(String params) {
        Object api = mApis.get(String.valueOf(-1321681619));
        GetDeviceProfileApi getDeviceProfileApi;
        if (api instanceof GetDeviceProfileApi) {
            getDeviceProfileApi = (GetDeviceProfileApi) api;
        } else {
            getDeviceProfileApi = new GetDeviceProfileApi(mSwanApiContext);
            mApis.put(String.valueOf(-1321681619), getDeviceProfileApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(getDeviceProfileApi, "swanAPI/getDeviceProfile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.getDeviceProfile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // pg receives the raw params, and a null result maps to "".
        ISwanApiResult result = getDeviceProfileApi.pg(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Shares the VolumeApi cached under 447234992 with setMediaVolume, so reads and writes go
     * through one object.
     */
    @JavascriptInterface
    public String getMediaVolume() {
        Object api = mApis.get(String.valueOf(447234992));
        VolumeApi volumeApi;
        if (api instanceof VolumeApi) {
            volumeApi = (VolumeApi) api;
        } else {
            volumeApi = new VolumeApi(mSwanApiContext);
            mApis.put(String.valueOf(447234992), volumeApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(volumeApi, "swanAPI/getMediaVolume");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.getMediaVolume")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // ahg takes no arguments; the guard names checked before it are "swanAPI/getMediaVolume"
        // and "System.getMediaVolume".
        ISwanApiResult result = volumeApi.ahg();
        return result == null ? "" : result.toJsonString();

    }

    /**
     * PhoneCallApi is keyed by -1569246082, and the page's params are passed to pi only when both
     * guards allow it.
     */
    @JavascriptInterface
    public String makePhoneCall(String params) {
        Object api = mApis.get(String.valueOf(-1569246082));
        PhoneCallApi phoneCallApi;
        if (api instanceof PhoneCallApi) {
            phoneCallApi = (PhoneCallApi) api;
        } else {
            phoneCallApi = new PhoneCallApi(mSwanApiContext);
            mApis.put(String.valueOf(-1569246082), phoneCallApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(phoneCallApi, "swanAPI/makePhoneCall");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.makePhoneCall")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // When pi returns null, JavaScript receives an empty string rather than an error object.
        ISwanApiResult result = phoneCallApi.pi(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * The JavaScript name openSMSPanel maps to a ShowSMSPanelApi handler cached under 1099851202.
     */
    @JavascriptInterface
    public String openSMSPanel(String params) {
        Object api = mApis.get(String.valueOf(1099851202));
        ShowSMSPanelApi showSMSPanelApi;
        if (api instanceof ShowSMSPanelApi) {
            showSMSPanelApi = (ShowSMSPanelApi) api;
        } else {
            showSMSPanelApi = new ShowSMSPanelApi(mSwanApiContext);
            mApis.put(String.valueOf(1099851202), showSMSPanelApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(showSMSPanelApi, "swanAPI/openSMSPanel");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.openSMSPanel")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // pl gets params unchanged once the "swanAPI/openSMSPanel" and "System.openSMSPanel"
        // checks both pass.
        ISwanApiResult result = showSMSPanelApi.pl(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * RequestFullScreenApi is keyed by -1707203360, a different object from the ExitFullScreenApi
     * used by exitFullScreen.
     */
    @JavascriptInterface
    public String requestFullScreen(String params) {
        Object api = mApis.get(String.valueOf(-1707203360));
        RequestFullScreenApi requestFullScreenApi;
        if (api instanceof RequestFullScreenApi) {
            requestFullScreenApi = (RequestFullScreenApi) api;
        } else {
            requestFullScreenApi = new RequestFullScreenApi(mSwanApiContext);
            mApis.put(String.valueOf(-1707203360), requestFullScreenApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(requestFullScreenApi, "swanAPI/requestFullScreen");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.requestFullScreen")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The request handler pk is reached only if neither guard produced a response first.
        ISwanApiResult result = requestFullScreenApi.pk(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Looks up the same key as getClipboardData, so both methods use one ClipboardApi instance; pc
     * takes the params here.
     */
    @JavascriptInterface
    public String setClipboardData(String params) {
        Object api = mApis.get(String.valueOf(-518757484));
        ClipboardApi clipboardApi;
        if (api instanceof ClipboardApi) {
            clipboardApi = (ClipboardApi) api;
        } else {
            clipboardApi = new ClipboardApi(mSwanApiContext);
            mApis.put(String.valueOf(-518757484), clipboardApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(clipboardApi, "swanAPI/setClipboardData");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.setClipboardData")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The guard names differ from getClipboardData's, "swanAPI/setClipboardData" and
        // "System.setClipboardData", so the two calls are checked separately even though they
        // share a handler.
        ISwanApiResult result = clipboardApi.pc(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * The JavaScript name setErrorPageType is served by an UpdateMenuStyleApi handler cached under
     * 1161486049.
     */
    @JavascriptInterface
    public String setErrorPageType(String params) {
        Object api = mApis.get(String.valueOf(1161486049));
        UpdateMenuStyleApi updateMenuStyleApi;
        if (api instanceof UpdateMenuStyleApi) {
            updateMenuStyleApi = (UpdateMenuStyleApi) api;
        } else {
            updateMenuStyleApi = new UpdateMenuStyleApi(mSwanApiContext);
            mApis.put(String.valueOf(1161486049), updateMenuStyleApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(updateMenuStyleApi, "swanAPI/setErrorPageType");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.setErrorPageType")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // wJ receives the raw params; its result, or "" if it is null, goes back to the page.
        ISwanApiResult result = updateMenuStyleApi.wJ(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Reuses the VolumeApi instance from getMediaVolume through the shared key 447234992 and
     * passes params to pp.
     */
    @JavascriptInterface
    public String setMediaVolume(String params) {
        Object api = mApis.get(String.valueOf(447234992));
        VolumeApi volumeApi;
        if (api instanceof VolumeApi) {
            volumeApi = (VolumeApi) api;
        } else {
            volumeApi = new VolumeApi(mSwanApiContext);
            mApis.put(String.valueOf(447234992), volumeApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(volumeApi, "swanAPI/setMediaVolume");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.setMediaVolume")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // This line is reached only after the "swanAPI/setMediaVolume" and "System.setMediaVolume"
        // guards both return false.
        ISwanApiResult result = volumeApi.pp(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Starts go through the AccelerometerApi cached under 1372680763, the same instance that
     * stopAccelerometer later looks up.
     */
    @JavascriptInterface
    public String startAccelerometer(String params) {
        Object api = mApis.get(String.valueOf(1372680763));
        AccelerometerApi accelerometerApi;
        if (api instanceof AccelerometerApi) {
            accelerometerApi = (AccelerometerApi) api;
        } else {
            accelerometerApi = new AccelerometerApi(mSwanApiContext);
            mApis.put(String.valueOf(1372680763), accelerometerApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(accelerometerApi, "swanAPI/startAccelerometer");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.startAccelerometer")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // pa gets the params string as received; a null result becomes "".
        ISwanApiResult result = accelerometerApi.pa(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * CompassApi under 1689255576 is shared with stopCompass, so start and stop calls reach one
     * object.
     */
    @JavascriptInterface
    public String startCompass(String params) {
        Object api = mApis.get(String.valueOf(1689255576));
        CompassApi compassApi;
        if (api instanceof CompassApi) {
            compassApi = (CompassApi) api;
        } else {
            compassApi = new CompassApi(mSwanApiContext);
            mApis.put(String.valueOf(1689255576), compassApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(compassApi, "swanAPI/startCompass");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.startCompass")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // pd is called with the unchanged params once both guards pass.
        ISwanApiResult result = compassApi.pd(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * GyroscopeApi under 347728325 is shared with stopGyroscope through the same key.
     */
    @JavascriptInterface
    public String startGyroscope(String params) {
        Object api = mApis.get(String.valueOf(347728325));
        GyroscopeApi gyroscopeApi;
        if (api instanceof GyroscopeApi) {
            gyroscopeApi = (GyroscopeApi) api;
        } else {
            gyroscopeApi = new GyroscopeApi(mSwanApiContext);
            mApis.put(String.valueOf(347728325), gyroscopeApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(gyroscopeApi, "swanAPI/startGyroscope");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.startGyroscope")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // ph receives params; its result is serialized, or "" is returned when it is null.
        ISwanApiResult result = gyroscopeApi.ph(params);
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Takes no params; it finds the handler startAccelerometer stored, or creates a new one if
     * none exists yet, and then calls agL.
     */
    @JavascriptInterface
    public String stopAccelerometer() {
        Object api = mApis.get(String.valueOf(1372680763));
        AccelerometerApi accelerometerApi;
        if (api instanceof AccelerometerApi) {
            accelerometerApi = (AccelerometerApi) api;
        } else {
            accelerometerApi = new AccelerometerApi(mSwanApiContext);
            mApis.put(String.valueOf(1372680763), accelerometerApi);
        }
        // The guard names for stopping differ from startAccelerometer's, so the two calls are
        // checked independently.
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(accelerometerApi, "swanAPI/stopAccelerometer");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.stopAccelerometer")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = accelerometerApi.agL();
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Looks up the compass handler by 1689255576; if startCompass never ran, this call creates and
     * caches a fresh CompassApi before calling agO.
     */
    @JavascriptInterface
    public String stopCompass() {
        Object api = mApis.get(String.valueOf(1689255576));
        CompassApi compassApi;
        if (api instanceof CompassApi) {
            compassApi = (CompassApi) api;
        } else {
            compassApi = new CompassApi(mSwanApiContext);
            mApis.put(String.valueOf(1689255576), compassApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(compassApi, "swanAPI/stopCompass");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.stopCompass")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // agO runs only after "swanAPI/stopCompass" and "System.stopCompass" both pass their
        // checks.
        ISwanApiResult result = compassApi.agO();
        return result == null ? "" : result.toJsonString();

    }

    /**
     * Shares key 347728325 with startGyroscope; the handler is created here if none has been
     * cached yet.
     */
    @JavascriptInterface
    public String stopGyroscope() {
        Object api = mApis.get(String.valueOf(347728325));
        GyroscopeApi gyroscopeApi;
        if (api instanceof GyroscopeApi) {
            gyroscopeApi = (GyroscopeApi) api;
        } else {
            gyroscopeApi = new GyroscopeApi(mSwanApiContext);
            mApis.put(String.valueOf(347728325), gyroscopeApi);
        }
        Pair<Boolean, ISwanApiResult> pair =
                SwanApiSafeUtils.a(gyroscopeApi, "swanAPI/stopGyroscope");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "System.stopGyroscope")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // agR takes no arguments, and a null result is returned to the page as an empty string.
        ISwanApiResult result = gyroscopeApi.agR();
        return result == null ? "" : result.toJsonString();

    }

}
