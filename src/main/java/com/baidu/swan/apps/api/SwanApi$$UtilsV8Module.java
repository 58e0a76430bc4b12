/*
 * Exposes a set of utility operations to JavaScript, each as a String-returning method that finds
 * a handler object, runs two guard checks and returns the handler's result as JSON. Handlers are
 * built lazily from the shared context and cached in a concurrent map under a fixed numeric string
 * per handler class, so methods backed by the same class share one instance. Each call first
 * passes the handler and a "swanAPI/..." name to SwanApiSafeUtils.a; when that Pair's first is
 * true, its second is returned and the handler never runs. Next, MasterIsolationHelper.a is asked
 * with the context's afB() value and a "Utils..." name, and true yields a 1001 result. Only after
 * both checks pass does the handler method run, and a null result becomes an empty string.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.utils.CalcMD5Api;
import com.baidu.swan.apps.api.module.utils.CheckAppInstallApi;
import com.baidu.swan.apps.api.module.utils.CloseAppApi;
import com.baidu.swan.apps.api.module.utils.CommonSysInfoApi;
import com.baidu.swan.apps.api.module.utils.DesktopShortcutApi;
import com.baidu.swan.apps.api.module.utils.GetAbilityDegradeTipsApi;
import com.baidu.swan.apps.api.module.utils.GetPerformanceLevelApi;
import com.baidu.swan.apps.api.module.utils.HandleExceptionApi;
import com.baidu.swan.apps.api.module.utils.LogApi;
import com.baidu.swan.apps.api.module.utils.PageBackModalApi;
import com.baidu.swan.apps.api.module.utils.PreviewImageApi;
import com.baidu.swan.apps.api.module.utils.SystemInfoApi;
import com.baidu.swan.apps.api.module.utils.UbcFlowJarApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.scheme.actions.prefetch.PreloadPackageApi;
import com.baidu.swan.apps.screenshot.HideCaptureScreenShareDialogApi;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$UtilsV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    /**
     * Handler cache keyed by the literal each method puts in hashCode. The key belongs to the
     * handler class, not the method, so enable and disable of the page back modal share
     * "900146959", and four methods share "-1011537871" and thus one SystemInfoApi. The map is
     * never cleared, so a handler lives as long as this module.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed to every handler constructor and read through afB() for the isolation check; it is
     * set once here and never reassigned.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Stores the context only; no handler is built until some method first needs one.
     */
    public SwanApi$$UtilsV8Module(ISwanApiContext context) {
        mSwanApiContext = context;
    }    

    @JavascriptInterface
    public String addToDesktop(String response) {
        DesktopShortcutApi api = null;
        String hashCode = "201194468";
        // A null from get means no handler of this class has been created yet in this module.
        Object apiInstance = mApis.get(hashCode);
        // The instanceof test also covers a key holding an object of another type; then a new
        // DesktopShortcutApi is built and put() replaces the old entry, so the key always ends up
        // holding this type.
        if (apiInstance != null && apiInstance instanceof DesktopShortcutApi) {
            api = (DesktopShortcutApi)apiInstance;
        } else {
            api = new DesktopShortcutApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        // The safety check must come first: when it reports true, its own result is the reply and
        // neither the isolation check nor pw runs. The name passed here uses the "swanAPI/"
        // prefix, unlike the "Utils." prefix used for the isolation check.
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/addToDesktop");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        // Both arguments matter: afB() comes from the shared context and the second names this
        // method. A true result makes the method answer with code 1001 and the quoted message
        // without touching the handler.
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.addToDesktop")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The raw JavaScript argument goes straight to the handler; a null result yields an empty
        // string rather than a JSON object, so callers must accept both.
        ISwanApiResult result = api.pw(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Same flow as addToDesktop, backed by CalcMD5Api under its own key; the argument is handed to
     * pq unchanged.
     */
    @JavascriptInterface
    public String calcMD5(String response) {
        CalcMD5Api api = null;
        String hashCode = "-1412306947";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof CalcMD5Api) {
            api = (CalcMD5Api)apiInstance;
        } else {
            api = new CalcMD5Api(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/calcMD5");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.calcMD5")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pq(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Same flow, backed by CheckAppInstallApi; the argument is passed to pr once both checks
     * return false.
     */
    @JavascriptInterface
    public String checkAppInstalled(String response) {
        CheckAppInstallApi api = null;
        String hashCode = "1626415364";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof CheckAppInstallApi) {
            api = (CheckAppInstallApi)apiInstance;
        } else {
            api = new CheckAppInstallApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/checkAppInstalled");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.checkAppInstalled")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pr(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Shares key "900146959" with enablePageBackModal, so whichever of the two runs first creates
     * the PageBackModalApi and the other reuses it; this one calls pI.
     */
    @JavascriptInterface
    public String disablePageBackModal(String response) {
        PageBackModalApi api = null;
        String hashCode = "900146959";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof PageBackModalApi) {
            api = (PageBackModalApi)apiInstance;
        } else {
            api = new PageBackModalApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/disablePageBackModal");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.disablePageBackModal")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pI(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Uses the same cached PageBackModalApi as disablePageBackModal, but calls pH and reports
     * "enablePageBackModal" names to both checks, so the checks can treat the two operations
     * apart.
     */
    @JavascriptInterface
    public String enablePageBackModal(String response) {
        PageBackModalApi api = null;
        String hashCode = "900146959";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof PageBackModalApi) {
            api = (PageBackModalApi)apiInstance;
        } else {
            api = new PageBackModalApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/enablePageBackModal");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.enablePageBackModal")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pH(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Takes no argument; after the two checks it calls the parameterless ahm on
     * GetAbilityDegradeTipsApi.
     */
    @JavascriptInterface
    public String getAbilityDegradeTips() {
        GetAbilityDegradeTipsApi api = null;
        String hashCode = "1403299244";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof GetAbilityDegradeTipsApi) {
            api = (GetAbilityDegradeTipsApi)apiInstance;
        } else {
            api = new GetAbilityDegradeTipsApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/getAbilityDegradeTips");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.getAbilityDegradeTips")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.ahm();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Backed by CommonSysInfoApi under key "-836768778", separate from the sync variant below,
     * which uses SystemInfoApi instead.
     */
    @JavascriptInterface
    public String getCommonSysInfo(String response) {
        CommonSysInfoApi api = null;
        String hashCode = "-836768778";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof CommonSysInfoApi) {
            api = (CommonSysInfoApi)apiInstance;
        } else {
            api = new CommonSysInfoApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/getCommonSysInfo");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.getCommonSysInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pv(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Despite its name, this uses SystemInfoApi under "-1011537871", not CommonSysInfoApi. It
     * shares that instance with the three getSystemInfo methods and calls ahA with no argument.
     */
    @JavascriptInterface
    public String getCommonSysInfoSync() {
        SystemInfoApi api = null;
        String hashCode = "-1011537871";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof SystemInfoApi) {
            api = (SystemInfoApi)apiInstance;
        } else {
            api = new SystemInfoApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/getCommonSysInfoSync");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.getCommonSysInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.ahA();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Same flow with GetPerformanceLevelApi; the argument is forwarded to px.
     */
    @JavascriptInterface
    public String getPerformanceLevel(String response) {
        GetPerformanceLevelApi api = null;
        String hashCode = "-810858308";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof GetPerformanceLevelApi) {
            api = (GetPerformanceLevelApi)apiInstance;
        } else {
            api = new GetPerformanceLevelApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/getPerformanceLevel");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.getPerformanceLevel")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.px(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Example of sharing: if this runs first, it creates the SystemInfoApi and stores it under
     * "-1011537871"; a later getSystemInfoAsync finds it, passes instanceof and reuses it, calling
     * pK instead of ahy.
     */
    @JavascriptInterface
    public String getSystemInfo() {
        SystemInfoApi api = null;
        String hashCode = "-1011537871";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof SystemInfoApi) {
            api = (SystemInfoApi)apiInstance;
        } else {
            api = new SystemInfoApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/getSystemInfo");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.getSystemInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.ahy();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * The only getSystemInfo variant that takes an argument; it goes to pK on the shared
     * SystemInfoApi.
     */
    @JavascriptInterface
    public String getSystemInfoAsync(String response) {
        SystemInfoApi api = null;
        String hashCode = "-1011537871";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof SystemInfoApi) {
            api = (SystemInfoApi)apiInstance;
        } else {
            api = new SystemInfoApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/getSystemInfoAsync");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.getSystemInfoAsync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pK(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Parameterless like getSystemInfo, but calls ahz and passes the "getSystemInfoSync" names to
     * both checks.
     */
    @JavascriptInterface
    public String getSystemInfoSync() {
        SystemInfoApi api = null;
        String hashCode = "-1011537871";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof SystemInfoApi) {
            api = (SystemInfoApi)apiInstance;
        } else {
            api = new SystemInfoApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/getSystemInfoSync");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.getSystemInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.ahz();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Same flow with HandleExceptionApi; the argument is forwarded to py.
     */
    @JavascriptInterface
    public String handleException(String response) {
        HandleExceptionApi api = null;
        String hashCode = "-2097727681";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof HandleExceptionApi) {
            api = (HandleExceptionApi)apiInstance;
        } else {
            api = new HandleExceptionApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/handleException");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.handleException")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.py(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Backed by CloseAppApi under key "2084449317"; the argument goes to pu once neither check
     * intercepts.
     */
    @JavascriptInterface
    public String hasCloseHandler(String response) {
        CloseAppApi api = null;
        String hashCode = "2084449317";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof CloseAppApi) {
            api = (CloseAppApi)apiInstance;
        } else {
            api = new CloseAppApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/hasCloseHandler");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.hasCloseHandler")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pu(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * The handler class is imported from the screenshot package rather than the utils module
     * package, but it is cached and guarded the same way; the argument goes to Ar.
     */
    @JavascriptInterface
    public String hideCaptureScreenShareDialog(String response) {
        HideCaptureScreenShareDialogApi api = null;
        String hashCode = "1031678042";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof HideCaptureScreenShareDialogApi) {
            api = (HideCaptureScreenShareDialogApi)apiInstance;
        } else {
            api = new HideCaptureScreenShareDialogApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/hideCaptureScreenShareDialog");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.hideCaptureScreenShareDialog")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.Ar(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Backed by LogApi; the argument is passed to pz after both checks return false.
     */
    @JavascriptInterface
    public String logToFile(String response) {
        LogApi api = null;
        String hashCode = "1751900130";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof LogApi) {
            api = (LogApi)apiInstance;
        } else {
            api = new LogApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/logToFile");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.logToFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pz(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * PreloadPackageApi is imported from the prefetch actions package; like the rest, it passes
     * through the isolation check whose message names preload and prefetch, and the argument goes
     * to Ak.
     */
    @JavascriptInterface
    public String preloadPackage(String response) {
        PreloadPackageApi api = null;
        String hashCode = "1748196865";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof PreloadPackageApi) {
            api = (PreloadPackageApi)apiInstance;
        } else {
            api = new PreloadPackageApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/preloadPackage");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.preloadPackage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.Ak(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Same flow with PreviewImageApi; the argument is forwarded to pJ.
     */
    @JavascriptInterface
    public String previewImage(String response) {
        PreviewImageApi api = null;
        String hashCode = "589529211";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof PreviewImageApi) {
            api = (PreviewImageApi)apiInstance;
        } else {
            api = new PreviewImageApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/previewImage");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.previewImage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pJ(response);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * The last method; backed by UbcFlowJarApi under key "-577481801", with the argument passed to
     * pL.
     */
    @JavascriptInterface
    public String ubcFlowJar(String response) {
        UbcFlowJarApi api = null;
        String hashCode = "-577481801";
        Object apiInstance = mApis.get(hashCode);
        if (apiInstance != null && apiInstance instanceof UbcFlowJarApi) {
            api = (UbcFlowJarApi)apiInstance;
        } else {
            api = new UbcFlowJarApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }
        Pair<Boolean, ISwanApiResult> execResult = SwanApiSafeUtils.a(api, "swanAPI/ubcFlowJar");
        if (execResult.first) {
            return execResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Utils.ubcFlowJar")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.pL(response);
        return result == null ? "" : result.toJsonString();
    }
}
