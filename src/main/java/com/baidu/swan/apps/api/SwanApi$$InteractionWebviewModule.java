/*
 * Exposes the interaction calls for tab bar, loading view, navigation bar, toast, pickers, page
 * scrolling, modal, half-screen webview and pull-down refresh to JavaScript, and each call returns
 * a JSON string. Every method takes the same path. It fetches or lazily creates the API object for
 * its group from the shared map. It lets SwanApiSafeUtils.a answer early when that returns true.
 * It rejects the call with code 1001 when MasterIsolationHelper.a flags the current context.
 * Otherwise it forwards the argument to the API object and serializes the result, and a null
 * result becomes an empty string. Methods backed by the same API class share one cached instance
 * under one key.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.interaction.LoadingViewApi;
import com.baidu.swan.apps.api.module.interaction.ModalApi;
import com.baidu.swan.apps.api.module.interaction.NavigationBarApi;
import com.baidu.swan.apps.api.module.interaction.PageScrollToApi;
import com.baidu.swan.apps.api.module.interaction.PickerApi;
import com.baidu.swan.apps.api.module.interaction.PullDownRefreshApi;
import com.baidu.swan.apps.api.module.interaction.TabBarApi;
import com.baidu.swan.apps.api.module.interaction.ToastApi;
import com.baidu.swan.apps.api.module.interaction.WebPopWindowApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Interaction 模块的 JavascriptInterface 入口
 */

public class SwanApi$$InteractionWebviewModule {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";


    /**
     * Caches one API object per API class for the life of this module, each under a fixed string
     * key, so all methods using the same class reuse one instance. A concurrent map is used
     * because JavascriptInterface methods are invoked on the WebView's own background thread, not
     * the UI thread, and calls can overlap.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Set once in the constructor and never replaced; it is handed to each API object when that
     * object is first created and is queried through afB() before every forwarded call.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$InteractionWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Shows the path every method here repeats: look up or create the cached TabBarApi, give
     * SwanApiSafeUtils.a the first chance to answer, reject with 1001 if the isolation check flags
     * the app, then forward cb to the API object and return its result as JSON.
     */
    @JavascriptInterface
    public String closeTabBar(final String cb) {
        // This key is shared by closeTabBar, closeTabBarRedDot, openTabBar and setTabBarItem, so
        // all four drive one TabBarApi instance.
        Object obj = mApis.get("-1871435471");
        TabBarApi api;
        // A cached object of the expected type is reused; if the key holds nothing, or holds
        // anything else, a new instance is built and stored over it. For example, the first tab
        // bar call finds null, creates a TabBarApi and stores it, and a later openTabBar gets that
        // same object back.
        if (obj != null && obj instanceof TabBarApi) {
            api = (TabBarApi) obj;
        } else {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471", api);
        }

        // The "swanAPI/" name passed here identifies the call; when the pair's first value is
        // true, its second value is the whole answer and neither the isolation check nor the API
        // method runs.
        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/closeTabBar");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.closeTabBar")) {
            // A call flagged for "Interaction.closeTabBar" gets code 1001 with this message and
            // never reaches TabBarApi; because of the order, an early answer from the step above
            // still wins over this rejection.
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The cb string from JavaScript is passed through unchanged, and reading its contents is
        // left to the API object.
        ISwanApiResult result = api.op(cb);
        // A null result is turned into an empty string so the JavaScript caller always receives a
        // string.
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Same pipeline as closeTabBar against the same cached TabBarApi, differing only in the two
     * call names and the API method invoked.
     */
    @JavascriptInterface
    public String closeTabBarRedDot(final String cb) {
        Object obj = mApis.get("-1871435471");
        TabBarApi api;
        if (obj != null && obj instanceof TabBarApi) {
            api = (TabBarApi) obj;
        } else {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/closeTabBarRedDot");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.closeTabBarRedDot")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Only the API method differs from closeTabBar; the names "swanAPI/closeTabBarRedDot" and
        // "Interaction.closeTabBarRedDot" must be kept in step, since each check sees only its own
        // string.
        ISwanApiResult result = api.ol(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Takes no argument from JavaScript, so nothing is forwarded and the result comes entirely
     * from LoadingViewApi.
     */
    @JavascriptInterface
    public String hideLoading() {
        // Shared with showLoading, so hiding acts on the same LoadingViewApi that showing uses,
        // whichever of the two is called first creates it.
        Object obj = mApis.get("5236036");
        LoadingViewApi api;
        if (obj != null && obj instanceof LoadingViewApi) {
            api = (LoadingViewApi) obj;
        } else {
            api = new LoadingViewApi(mSwanApiContext);
            mApis.put("5236036", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/hideLoading");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.hideLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.afS();
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * One of four navigation bar calls, along with setNavigationBarColor, setNavigationBarTitle
     * and showNavigationBarLoading.
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(final String cb) {
        // Key for the single NavigationBarApi used by all four navigation bar methods.
        Object obj = mApis.get("-246386074");
        NavigationBarApi api;
        if (obj != null && obj instanceof NavigationBarApi) {
            api = (NavigationBarApi) obj;
        } else {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/hideNavigationBarLoading");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.hideNavigationBarLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.oc(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Takes no argument, like hideLoading, and pairs with showToast through the shared ToastApi
     * key.
     */
    @JavascriptInterface
    public String hideToast() {
        Object obj = mApis.get("1159492510");
        ToastApi api;
        if (obj != null && obj instanceof ToastApi) {
            api = (ToastApi) obj;
        } else {
            api = new ToastApi(mSwanApiContext);
            mApis.put("1159492510", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/hideToast");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.hideToast")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.afV();
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * First of four picker calls (openMultiPicker, openPicker, showDatePickerView,
     * updateMultiPicker) that all reach one PickerApi.
     */
    @JavascriptInterface
    public String openMultiPicker(final String cb) {
        // Key shared by the four picker methods; for example, openMultiPicker creates the
        // PickerApi on first use and a later updateMultiPicker gets that same instance.
        Object obj = mApis.get("-108978463");
        PickerApi api;
        if (obj != null && obj instanceof PickerApi) {
            api = (PickerApi) obj;
        } else {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/openMultiPicker");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.openMultiPicker")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.oh(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Same PickerApi and pipeline as openMultiPicker; only the call names and the API method
     * differ.
     */
    @JavascriptInterface
    public String openPicker(final String cb) {
        Object obj = mApis.get("-108978463");
        PickerApi api;
        if (obj != null && obj instanceof PickerApi) {
            api = (PickerApi) obj;
        } else {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/openPicker");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.openPicker")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.og(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Tab bar call that uses the TabBarApi cached by any earlier closeTabBar, closeTabBarRedDot or
     * setTabBarItem.
     */
    @JavascriptInterface
    public String openTabBar(final String cb) {
        Object obj = mApis.get("-1871435471");
        TabBarApi api;
        if (obj != null && obj instanceof TabBarApi) {
            api = (TabBarApi) obj;
        } else {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/openTabBar");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.openTabBar")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.oo(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Only method backed by PageScrollToApi, so its key is not shared with any other call here.
     */
    @JavascriptInterface
    public String pageScrollTo(final String cb) {
        Object obj = mApis.get("-1750613704");
        PageScrollToApi api;
        if (obj != null && obj instanceof PageScrollToApi) {
            api = (PageScrollToApi) obj;
        } else {
            api = new PageScrollToApi(mSwanApiContext);
            mApis.put("-1750613704", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/pageScrollTo");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.pageScrollTo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.oe(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Shares NavigationBarApi with the other navigation bar methods, and cb carries the caller's
     * arguments to it.
     */
    @JavascriptInterface
    public String setNavigationBarColor(final String cb) {
        Object obj = mApis.get("-246386074");
        NavigationBarApi api;
        if (obj != null && obj instanceof NavigationBarApi) {
            api = (NavigationBarApi) obj;
        } else {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/setNavigationBarColor");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.setNavigationBarColor")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.ob(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Same as setNavigationBarColor apart from the call names and the API method.
     */
    @JavascriptInterface
    public String setNavigationBarTitle(final String cb) {
        Object obj = mApis.get("-246386074");
        NavigationBarApi api;
        if (obj != null && obj instanceof NavigationBarApi) {
            api = (NavigationBarApi) obj;
        } else {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/setNavigationBarTitle");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.setNavigationBarTitle")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.oa(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Last of the four tab bar methods, working on the same cached TabBarApi.
     */
    @JavascriptInterface
    public String setTabBarItem(final String cb) {
        Object obj = mApis.get("-1871435471");
        TabBarApi api;
        if (obj != null && obj instanceof TabBarApi) {
            api = (TabBarApi) obj;
        } else {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/setTabBarItem");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.setTabBarItem")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.om(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Picker call on the shared PickerApi, so this call and openPicker reach one instance.
     */
    @JavascriptInterface
    public String showDatePickerView(final String cb) {
        Object obj = mApis.get("-108978463");
        PickerApi api;
        if (obj != null && obj instanceof PickerApi) {
            api = (PickerApi) obj;
        } else {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/showDatePickerView");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.showDatePickerView")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.of(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Only user of WebPopWindowApi, which is cached under its own key.
     */
    @JavascriptInterface
    public String showHalfScreenWebview(final String cb) {
        Object obj = mApis.get("1172469410");
        WebPopWindowApi api;
        if (obj != null && obj instanceof WebPopWindowApi) {
            api = (WebPopWindowApi) obj;
        } else {
            api = new WebPopWindowApi(mSwanApiContext);
            mApis.put("1172469410", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/showHalfScreenWebview");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.showHalfScreenWebview")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The WebPopWindowApi result follows the same rule as elsewhere: null becomes an empty
        // string.
        ISwanApiResult result = api.os(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Counterpart of hideLoading; unlike it, this one forwards cb to LoadingViewApi.
     */
    @JavascriptInterface
    public String showLoading(final String cb) {
        Object obj = mApis.get("5236036");
        LoadingViewApi api;
        if (obj != null && obj instanceof LoadingViewApi) {
            api = (LoadingViewApi) obj;
        } else {
            api = new LoadingViewApi(mSwanApiContext);
            mApis.put("5236036", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/showLoading");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.showLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nY(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Only user of ModalApi; it is cached like the others, so repeated showModal calls reuse one
     * object.
     */
    @JavascriptInterface
    public String showModal(final String cb) {
        Object obj = mApis.get("1913747800");
        ModalApi api;
        if (obj != null && obj instanceof ModalApi) {
            api = (ModalApi) obj;
        } else {
            api = new ModalApi(mSwanApiContext);
            mApis.put("1913747800", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/showModal");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.showModal")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nZ(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Navigation bar call sharing NavigationBarApi with hideNavigationBarLoading.
     */
    @JavascriptInterface
    public String showNavigationBarLoading(final String cb) {
        Object obj = mApis.get("-246386074");
        NavigationBarApi api;
        if (obj != null && obj instanceof NavigationBarApi) {
            api = (NavigationBarApi) obj;
        } else {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/showNavigationBarLoading");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.showNavigationBarLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.od(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Takes cb, unlike hideToast, and shares the same ToastApi with it.
     */
    @JavascriptInterface
    public String showToast(final String cb) {
        Object obj = mApis.get("1159492510");
        ToastApi api;
        if (obj != null && obj instanceof ToastApi) {
            api = (ToastApi) obj;
        } else {
            api = new ToastApi(mSwanApiContext);
            mApis.put("1159492510", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/showToast");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.showToast")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.oq(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Only user of PullDownRefreshApi, which is cached under its own key.
     */
    @JavascriptInterface
    public String stopPullDownRefresh(final String cb) {
        Object obj = mApis.get("1165118609");
        PullDownRefreshApi api;
        if (obj != null && obj instanceof PullDownRefreshApi) {
            api = (PullDownRefreshApi) obj;
        } else {
            api = new PullDownRefreshApi(mSwanApiContext);
            mApis.put("1165118609", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/stopPullDownRefresh");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.stopPullDownRefresh")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.ok(cb);
        if (result == null) return "";
        return result.toJsonString();
    }

    /**
     * Reaches the PickerApi instance that the other picker methods created or reused.
     */
    @JavascriptInterface
    public String updateMultiPicker(final String cb) {
        Object obj = mApis.get("-108978463");
        PickerApi api;
        if (obj != null && obj instanceof PickerApi) {
            api = (PickerApi) obj;
        } else {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463", api);
        }

        Pair<Boolean, ISwanApiResult> pairValue = SwanApiSafeUtils.a(api, "swanAPI/updateMultiPicker");
        if (pairValue.first == true) {
            ISwanApiResult result = pairValue.second;
            return result.toJsonString();
        }

        // unsupported stable in preload and prefetch environment
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Interaction.updateMultiPicker")) {
            // A rejection here means the picker's update method is never called for this request.
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.oi(cb);
        if (result == null) return "";
        return result.toJsonString();
    }


}
