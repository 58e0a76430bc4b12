/*
 * Exposes the same account operations as SwanApi$$AccountV8Module, with identical keys, gate names
 * and delegate calls, as JavaScript bridge methods over JSON strings. A call resolves its API
 * object from mApis and creates it with mSwanApiContext when absent. It then passes through
 * SwanApiSafeUtils.a and MasterIsolationHelper.a in that order; a hit on either returns early,
 * otherwise the API result is serialized. The cache is an instance field, so a LoginApi created
 * here is separate from one created by the V8 module. Within this class, getLoginCode, isLoginSync
 * and login all resolve to one LoginApi.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.alliance.login.action.AllianceAccountApi;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.account.BaiduAccountApi;
import com.baidu.swan.apps.api.module.account.CheckSessionApi;
import com.baidu.swan.apps.api.module.account.LoginApi;
import com.baidu.swan.apps.api.module.account.OpenIdApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$AccountWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    /**
     * Map from fixed key to API object, filled lazily. Nothing here removes entries, and each put
     * overwrites its slot, so later calls see the last object stored.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Every API object this module builds receives this context, and each call consults it through
     * afB() before delegating.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$AccountWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * 检查session
     * @param param 参数JSON串
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String checkSession(String param) {
        CheckSessionApi api = null;

        String hashCode = "1930258908";

        Object obj = mApis.get(hashCode);
        // A cached object of the wrong type is treated as a miss: a new CheckSessionApi is built
        // and put under the same key.
        if (obj != null && obj instanceof CheckSessionApi) {
            api = (CheckSessionApi) obj;
        }
        else {
            api = new CheckSessionApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        // The order matters here. An early result from this gate wins even when the isolation
        // check would also intercept, and on that path nH is never called.
        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/checkSession");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        // Interception returns code 1001 with a fixed message. The API object cached above stays
        // in mApis for later calls.
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Account.checkSession")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nH(param);
        // An empty string stands for a null result; any non-null result is turned into JSON by its
        // own toJsonString.
        return result == null ? "" : result.toJsonString();
    }

    /**
     * 获取登录 code
     * @param param 参数JSON串
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String getLoginCode(String param) {
        LoginApi api = null;

        // One key serves three methods. Whichever of getLoginCode, isLoginSync or login runs first
        // constructs the LoginApi, and the other two then take the cached branch.
        String hashCode = "-1017914143";

        Object obj = mApis.get(hashCode);
        if (obj != null && obj instanceof LoginApi) {
            api = (LoginApi) obj;
        }
        else {
            api = new LoginApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/getLoginCode");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Account.getLoginCode")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nJ(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * 获取 openId
     * @param param 参数JSON串
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String getOpenId(String param) {
        OpenIdApi api = null;

        // OpenIdApi has its own key, so getOpenId never shares an instance with the login methods.
        String hashCode = "1754780133";

        Object obj = mApis.get(hashCode);
        if (obj != null && obj instanceof OpenIdApi) {
            api = (OpenIdApi) obj;
        }
        else {
            api = new OpenIdApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/getOpenId");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Account.getOpenId")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.nK(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * 获取用户在联盟内的用户凭证unionBDUSS
     * @param param 参数JSON串
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String getUnionBDUSS(String param) {
        AllianceAccountApi api = null;

        String hashCode = "-343998465";

        Object obj = mApis.get(hashCode);
        if (obj != null && obj instanceof AllianceAccountApi) {
            api = (AllianceAccountApi) obj;
        }
        else {
            api = new AllianceAccountApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/getUnionBDUSS");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Account.getUnionBDUSS")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The union credential request gets the raw param. As in the other methods, a null answer
        // becomes "".
        ISwanApiResult result = api.nz(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * 判断用户登录的账号是否是百度账号 同步
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String isBaiduAccountSync() {
        BaiduAccountApi api = null;

        String hashCode = "-337742792";

        Object obj = mApis.get(hashCode);
        if (obj != null && obj instanceof BaiduAccountApi) {
            api = (BaiduAccountApi) obj;
        }
        else {
            api = new BaiduAccountApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/isBaiduAccountSync");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Account.isBaiduAccountSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // This query has no param, so nothing the JavaScript caller sends reaches afI.
        ISwanApiResult result = api.afI();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * 判断是否登录 同步
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String isLoginSync() {
        LoginApi api = null;

        String hashCode = "-1017914143";

        Object obj = mApis.get(hashCode);
        if (obj != null && obj instanceof LoginApi) {
            api = (LoginApi) obj;
        }
        else {
            api = new LoginApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/isLoginSync");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Account.isLoginSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // isLoginSync calls afJ on the shared LoginApi with no input.
        ISwanApiResult result = api.afJ();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * 调起登录
     * @param param 参数JSON串
     * @return 返回结果JSON串
     */
    @JavascriptInterface
    public String login(String param) {
        LoginApi api = null;

        String hashCode = "-1017914143";

        Object obj = mApis.get(hashCode);
        if (obj != null && obj instanceof LoginApi) {
            api = (LoginApi) obj;
        }
        else {
            api = new LoginApi(mSwanApiContext);
            mApis.put(hashCode, api);
        }

        final Pair<Boolean, ISwanApiResult> pairResult = SwanApiSafeUtils.a(api, "swanAPI/login");
        if (pairResult.first) {
            return pairResult.second.toJsonString();
        }
        if (MasterIsolationHelper.a(mSwanApiContext.afB(), "Account.login")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // login hands param to nI on that same shared LoginApi, after gates named for login.
        ISwanApiResult result = api.nI(param);
        return result == null ? "" : result.toJsonString();
    }

}
