/*
 * Exposes interaction calls to JavaScript through @JavascriptInterface methods that each take an
 * optional params string and return a JSON string; the calls cover tab bar, navigation bar,
 * picker, modal, loading, toast, half-screen web view and page scroll. Every method follows the
 * same path. It fetches or lazily creates the matching API object in the shared mApis map, then
 * asks SwanApiSafeUtils.a whether the named swanAPI call must be answered early. Next it asks
 * MasterIsolationHelper.a whether the current context must be intercepted, and only after both
 * pass does it delegate to one method of the API object. Methods backed by the same API class
 * share one map key and therefore one instance, so whichever runs first creates the object the
 * others reuse.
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
 * Holds one ISwanApiContext for its lifetime and hands it to every API object it creates, so all
 * instances cached in mApis work against the same context.
 */
public class SwanApi$$InteractionV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    // Lazily created API instances, shared between methods by key
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Set once in the constructor; besides being passed to each API constructor, its afB() value
     * is what every method hands to MasterIsolationHelper.a for the interception check.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$InteractionV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Runs the stop-pull-down-refresh call through PullDownRefreshApi.ok; no other method here
     * uses this key, so this instance is not shared with any other entry point.
     */
    @JavascriptInterface
    public String stopPullDownRefresh(String params) {
        PullDownRefreshApi pullDownRefreshApi;
        // The key string must stay identical between this get and the put below; if they differed,
        // each call would build a fresh instance and none would ever be reused.
        Object api = this.mApis.get("1165118609");
        // The instanceof test also rejects null, and it guards against a value of another type
        // under the same key: in that case a new PullDownRefreshApi is created and overwrites that
        // entry.
        if (api != null && (api instanceof PullDownRefreshApi)) {
            pullDownRefreshApi = (PullDownRefreshApi) api;
        } else {
            pullDownRefreshApi = new PullDownRefreshApi(this.mSwanApiContext);
            // Caching happens before either check below, so even a call that is rejected later
            // leaves this instance in the map for the next call.
            this.mApis.put("1165118609", pullDownRefreshApi);
        }
        // The call is named as swanAPI/ plus the method name; the returned pair's Boolean decides
        // whether the method stops here.
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(pullDownRefreshApi, "swanAPI/stopPullDownRefresh");
        // When first is true the method ends with the JSON of second, and neither the isolation
        // check nor the API method runs; second is used without a null check, so it must be set
        // whenever first is true.
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        // The isolation check names the call as Interaction. plus the method name, a different
        // prefix from the swanAPI/ name above; keep both strings in step when renaming or adding a
        // method.
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.stopPullDownRefresh")) {
            // Interception yields code 1001 with a fixed message, built fresh on each call, and
            // the API method is skipped entirely.
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        // Example: if SwanApiSafeUtils.a gives false and the isolation check gives false, params
        // is passed unchanged to ok and the JSON of its result is returned.
        ISwanApiResult result = pullDownRefreshApi.ok(params);
        // A null result becomes an empty string rather than JSON, so JavaScript callers must
        // handle both an empty reply and a JSON reply.
        return result == null ? "" : result.toJsonString();
    }

    /**
     * This is the first of four tab bar entry points (open, close, set item and close red dot),
     * and all four share the TabBarApi key, so whichever runs first creates the instance the other
     * three reuse.
     */
    @JavascriptInterface
    public String openTabBar(String params) {
        TabBarApi tabBarApi;
        Object api = this.mApis.get("-1871435471");
        if (api != null && (api instanceof TabBarApi)) {
            tabBarApi = (TabBarApi) api;
        } else {
            tabBarApi = new TabBarApi(this.mSwanApiContext);
            this.mApis.put("-1871435471", tabBarApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(tabBarApi, "swanAPI/openTabBar");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.openTabBar")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        // Delegates to oo; the other tab bar methods call op, om and ol on the same instance, and
        // that target plus the two name strings are the only differences between them.
        ISwanApiResult result = tabBarApi.oo(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Follows the openTabBar flow with swanAPI/closeTabBar and Interaction.closeTabBar as names
     * and op as the target.
     */
    @JavascriptInterface
    public String closeTabBar(String params) {
        TabBarApi tabBarApi;
        // If openTabBar ran earlier, this get returns the TabBarApi it created, so opening and
        // closing act on one object.
        Object api = this.mApis.get("-1871435471");
        if (api != null && (api instanceof TabBarApi)) {
            tabBarApi = (TabBarApi) api;
        } else {
            tabBarApi = new TabBarApi(this.mSwanApiContext);
            this.mApis.put("-1871435471", tabBarApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(tabBarApi, "swanAPI/closeTabBar");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.closeTabBar")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = tabBarApi.op(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Sets a tab bar item through the shared TabBarApi; this class does not inspect params, it is
     * passed unchanged to om.
     */
    @JavascriptInterface
    public String setTabBarItem(String params) {
        TabBarApi tabBarApi;
        Object api = this.mApis.get("-1871435471");
        if (api != null && (api instanceof TabBarApi)) {
            tabBarApi = (TabBarApi) api;
        } else {
            tabBarApi = new TabBarApi(this.mSwanApiContext);
            this.mApis.put("-1871435471", tabBarApi);
        }
        // If SwanApiSafeUtils.a answers early here, om is not reached, but the TabBarApi created
        // above stays cached for the other tab bar methods.
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(tabBarApi, "swanAPI/setTabBarItem");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.setTabBarItem")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = tabBarApi.om(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Closes a tab bar red dot via ol on the shared TabBarApi, with the same two checks in the
     * same order as the other tab bar calls.
     */
    @JavascriptInterface
    public String closeTabBarRedDot(String params) {
        TabBarApi tabBarApi;
        Object api = this.mApis.get("-1871435471");
        if (api != null && (api instanceof TabBarApi)) {
            tabBarApi = (TabBarApi) api;
        } else {
            tabBarApi = new TabBarApi(this.mSwanApiContext);
            this.mApis.put("-1871435471", tabBarApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(tabBarApi, "swanAPI/closeTabBarRedDot");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        // The interception message mentions preload and prefetch, but the decision rests entirely
        // on MasterIsolationHelper.a with the afB() value and this method's name.
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.closeTabBarRedDot")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = tabBarApi.ol(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Four navigation bar methods (show and hide loading, set colour and set title) share the
     * NavigationBarApi key and instance, like the tab bar group.
     */
    @JavascriptInterface
    public String showNavigationBarLoading(String params) {
        NavigationBarApi navigationBarApi;
        Object api = this.mApis.get("-246386074");
        if (api != null && (api instanceof NavigationBarApi)) {
            navigationBarApi = (NavigationBarApi) api;
        } else {
            navigationBarApi = new NavigationBarApi(this.mSwanApiContext);
            this.mApis.put("-246386074", navigationBarApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(navigationBarApi, "swanAPI/showNavigationBarLoading");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.showNavigationBarLoading")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        // Delegates to od, while hideNavigationBarLoading uses oc on the same instance, so show
        // and hide reach one object whichever was called first.
        ISwanApiResult result = navigationBarApi.od(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Mirrors showNavigationBarLoading except for its two name strings and the target oc.
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(String params) {
        NavigationBarApi navigationBarApi;
        Object api = this.mApis.get("-246386074");
        if (api != null && (api instanceof NavigationBarApi)) {
            navigationBarApi = (NavigationBarApi) api;
        } else {
            navigationBarApi = new NavigationBarApi(this.mSwanApiContext);
            this.mApis.put("-246386074", navigationBarApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(navigationBarApi, "swanAPI/hideNavigationBarLoading");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.hideNavigationBarLoading")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = navigationBarApi.oc(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Sets the navigation bar colour through ob on the shared NavigationBarApi; params is
     * forwarded as received.
     */
    @JavascriptInterface
    public String setNavigationBarColor(String params) {
        NavigationBarApi navigationBarApi;
        Object api = this.mApis.get("-246386074");
        if (api != null && (api instanceof NavigationBarApi)) {
            navigationBarApi = (NavigationBarApi) api;
        } else {
            navigationBarApi = new NavigationBarApi(this.mSwanApiContext);
            this.mApis.put("-246386074", navigationBarApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(navigationBarApi, "swanAPI/setNavigationBarColor");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.setNavigationBarColor")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = navigationBarApi.ob(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Sets the navigation bar title through oa, the last of the four methods sharing the
     * NavigationBarApi key.
     */
    @JavascriptInterface
    public String setNavigationBarTitle(String params) {
        NavigationBarApi navigationBarApi;
        Object api = this.mApis.get("-246386074");
        if (api != null && (api instanceof NavigationBarApi)) {
            navigationBarApi = (NavigationBarApi) api;
        } else {
            navigationBarApi = new NavigationBarApi(this.mSwanApiContext);
            this.mApis.put("-246386074", navigationBarApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(navigationBarApi, "swanAPI/setNavigationBarTitle");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.setNavigationBarTitle")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        // As in every method here, the API method is called only after both checks return false,
        // so a blocked call never reaches oa.
        ISwanApiResult result = navigationBarApi.oa(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * openMultiPicker, updateMultiPicker, showDatePickerView and openPicker share the PickerApi
     * key, so an update after an open reaches the same object that handled the open.
     */
    @JavascriptInterface
    public String openMultiPicker(String params) {
        PickerApi pickerApi;
        Object api = this.mApis.get("-108978463");
        if (api != null && (api instanceof PickerApi)) {
            pickerApi = (PickerApi) api;
        } else {
            pickerApi = new PickerApi(this.mSwanApiContext);
            this.mApis.put("-108978463", pickerApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(pickerApi, "swanAPI/openMultiPicker");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.openMultiPicker")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        // Delegates to oh; the other picker calls use oi, of and og on the same instance.
        ISwanApiResult result = pickerApi.oh(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Routes to oi on the shared PickerApi with swanAPI/updateMultiPicker and
     * Interaction.updateMultiPicker as the names checked.
     */
    @JavascriptInterface
    public String updateMultiPicker(String params) {
        PickerApi pickerApi;
        Object api = this.mApis.get("-108978463");
        if (api != null && (api instanceof PickerApi)) {
            pickerApi = (PickerApi) api;
        } else {
            pickerApi = new PickerApi(this.mSwanApiContext);
            this.mApis.put("-108978463", pickerApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(pickerApi, "swanAPI/updateMultiPicker");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.updateMultiPicker")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = pickerApi.oi(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Shows the date picker view through of, again on the shared PickerApi instance.
     */
    @JavascriptInterface
    public String showDatePickerView(String params) {
        PickerApi pickerApi;
        Object api = this.mApis.get("-108978463");
        if (api != null && (api instanceof PickerApi)) {
            pickerApi = (PickerApi) api;
        } else {
            pickerApi = new PickerApi(this.mSwanApiContext);
            this.mApis.put("-108978463", pickerApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(pickerApi, "swanAPI/showDatePickerView");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.showDatePickerView")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = pickerApi.of(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Opens the single picker through og; apart from its two name strings and this target, it
     * matches the other three picker methods.
     */
    @JavascriptInterface
    public String openPicker(String params) {
        PickerApi pickerApi;
        Object api = this.mApis.get("-108978463");
        if (api != null && (api instanceof PickerApi)) {
            pickerApi = (PickerApi) api;
        } else {
            pickerApi = new PickerApi(this.mSwanApiContext);
            this.mApis.put("-108978463", pickerApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(pickerApi, "swanAPI/openPicker");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.openPicker")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = pickerApi.og(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Only showModal uses the ModalApi key, so its instance is never shared with another entry
     * point.
     */
    @JavascriptInterface
    public String showModal(String params) {
        ModalApi modalApi;
        Object api = this.mApis.get("1913747800");
        if (api != null && (api instanceof ModalApi)) {
            modalApi = (ModalApi) api;
        } else {
            modalApi = new ModalApi(this.mSwanApiContext);
            this.mApis.put("1913747800", modalApi);
        }
        // Example: if the pair holds false and the isolation check then returns true, the caller
        // receives the 1001 JSON and nZ is never called, though the ModalApi created above stays
        // cached.
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(modalApi, "swanAPI/showModal");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.showModal")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = modalApi.nZ(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * showLoading and hideLoading share the LoadingViewApi key, so hideLoading reaches the
     * instance used by showLoading whenever showLoading ran first.
     */
    @JavascriptInterface
    public String showLoading(String params) {
        LoadingViewApi loadingViewApi;
        Object api = this.mApis.get("5236036");
        if (api != null && (api instanceof LoadingViewApi)) {
            loadingViewApi = (LoadingViewApi) api;
        } else {
            loadingViewApi = new LoadingViewApi(this.mSwanApiContext);
            this.mApis.put("5236036", loadingViewApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(loadingViewApi, "swanAPI/showLoading");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.showLoading")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        // Forwards params to nY; a null result again yields an empty string.
        ISwanApiResult result = loadingViewApi.nY(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Takes no params; both checks still run, and afS is then called with no arguments.
     */
    @JavascriptInterface
    public String hideLoading() {
        LoadingViewApi loadingViewApi;
        Object api = this.mApis.get("5236036");
        if (api != null && (api instanceof LoadingViewApi)) {
            loadingViewApi = (LoadingViewApi) api;
        } else {
            loadingViewApi = new LoadingViewApi(this.mSwanApiContext);
            this.mApis.put("5236036", loadingViewApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(loadingViewApi, "swanAPI/hideLoading");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        // Even without params, this call can be intercepted under the name
        // Interaction.hideLoading, giving the same 1001 reply as the other methods.
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.hideLoading")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = loadingViewApi.afS();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * hideToast and showToast share the ToastApi key; although hideToast is declared first, the
     * call order does not matter because either one creates the instance if it is missing.
     */
    @JavascriptInterface
    public String hideToast() {
        ToastApi toastApi;
        Object api = this.mApis.get("1159492510");
        if (api != null && (api instanceof ToastApi)) {
            toastApi = (ToastApi) api;
        } else {
            toastApi = new ToastApi(this.mSwanApiContext);
            this.mApis.put("1159492510", toastApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(toastApi, "swanAPI/hideToast");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.hideToast")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        // Calls afV with no arguments, since hideToast receives no params.
        ISwanApiResult result = toastApi.afV();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Shows a toast through oq on the ToastApi shared with hideToast.
     */
    @JavascriptInterface
    public String showToast(String params) {
        ToastApi toastApi;
        Object api = this.mApis.get("1159492510");
        if (api != null && (api instanceof ToastApi)) {
            toastApi = (ToastApi) api;
        } else {
            toastApi = new ToastApi(this.mSwanApiContext);
            this.mApis.put("1159492510", toastApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(toastApi, "swanAPI/showToast");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.showToast")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        ISwanApiResult result = toastApi.oq(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Opens a half-screen web view through os; its WebPopWindowApi has its own key and is used by
     * no other method here.
     */
    @JavascriptInterface
    public String showHalfScreenWebview(String params) {
        WebPopWindowApi popWindowApi;
        Object api = this.mApis.get("1172469410");
        if (api != null && (api instanceof WebPopWindowApi)) {
            popWindowApi = (WebPopWindowApi) api;
        } else {
            popWindowApi = new WebPopWindowApi(this.mSwanApiContext);
            this.mApis.put("1172469410", popWindowApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(popWindowApi, "swanAPI/showHalfScreenWebview");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.showHalfScreenWebview")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        // Params is passed unchanged to os once both checks have passed.
        ISwanApiResult result = popWindowApi.os(params);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Scrolls the page through oe; PageScrollToApi has its own key, used only by this method.
     */
    @JavascriptInterface
    public String pageScrollTo(String params) {
        PageScrollToApi pageScrollToApi;
        Object api = this.mApis.get("-1750613704");
        if (api != null && (api instanceof PageScrollToApi)) {
            pageScrollToApi = (PageScrollToApi) api;
        } else {
            pageScrollToApi = new PageScrollToApi(this.mSwanApiContext);
            this.mApis.put("-1750613704", pageScrollToApi);
        }
        Pair<Boolean, ISwanApiResult> safeRes = SwanApiSafeUtils.a(pageScrollToApi, "swanAPI/pageScrollTo");
        if (((Boolean) safeRes.first).booleanValue()) {
            return ((ISwanApiResult) safeRes.second).toJsonString();
        }
        if (MasterIsolationHelper.a(this.mSwanApiContext.afB(), "Interaction.pageScrollTo")) {
            SwanApiResult transformResult = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
            return transformResult.toJsonString();
        }
        // Like every other entry point, a null result is returned as an empty string and a
        // non-null one as its JSON.
        ISwanApiResult result = pageScrollToApi.oe(params);
        return result == null ? "" : result.toJsonString();
    }
}
