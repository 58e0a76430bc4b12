/*
 * Bridges six synchronous setting calls from JavaScript to Java handlers and returns each answer
 * as a JSON string. A call resolves its handler from the mApis cache, creating it the first time.
 * It returns early with the SwanApiSafeUtils pair's result when that pair's first flag is set, or
 * with a 1001 result when MasterIsolationHelper asks to intercept, and otherwise delegates to the
 * handler. getAppInfoSync, getSetting, getSlaveIdSync, getSwanId and getUserInfo share one
 * SettingApi, while isAllowedAdOpenAppSync uses its own ActionConfigApi.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.setting.ActionConfigApi;
import com.baidu.swan.apps.api.module.setting.SettingApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SwanApi$$SettingWebviewModule{

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Context given to each handler on creation and used on every call as the first argument of
     * the interception check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Lazily filled map from cache key to handler; a concurrent map so that bridged calls arriving
     * on different threads can read and insert without external locks.
     */
    private ConcurrentHashMap<String, Object> mApis;

    /**
     * Stores the context only; handlers are created later, on demand, by the bridged methods.
     */
    public SwanApi$$SettingWebviewModule(
            ISwanApiContext context) {
        mApis = new ConcurrentHashMap<String, Object>();
        mSwanApiContext = context;
    }

    /**
     * Exposed to JavaScript by the annotation; returns the handler's JSON, or "" when the handler
     * gives back null.
     */
    @JavascriptInterface
    public String getAppInfoSync(){
        // This key is shared with the other four SettingApi methods of this module, so they all
        // work on one SettingApi instance once it exists.
        Object obj_getAppInfoSync = mApis.get("-594895721");
        SettingApi settingapi = null;
        // Replaces an empty slot or an object of the wrong type with a new SettingApi, so the cast
        // below is always applied to a SettingApi.
        if (obj_getAppInfoSync == null || !(obj_getAppInfoSync instanceof SettingApi)) {
            settingapi = new SettingApi(mSwanApiContext);
            mApis.put("-594895721", settingapi);
        } else {
            settingapi = (SettingApi) obj_getAppInfoSync;
        }
        // Checked first; if the pair's first value is true, the pair's own result is returned and
        // neither interception nor the handler is reached.
        Pair<Boolean, ISwanApiResult> p = SwanApiSafeUtils.a(settingapi,"swanAPI/getAppInfoSync");
        if(p.first){
            return p.second.toJsonString();
        }
        // Only consulted after the first check lets the call through; returning true blocks the
        // handler.
        boolean shouldInterceptCall = MasterIsolationHelper
                .a(mSwanApiContext.afB(), "Setting.getAppInfoSync");
        if (shouldInterceptCall) {
            // Intercepted calls all get this same 1001 result regardless of which method was
            // called.
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }
        ISwanApiResult result = settingapi.agz();
        // A null result is sent back as an empty string instead of JSON.
        if(result == null){
            return "";
        }else{
            return result.toJsonString();
        }
    }

    /**
     * Forwards params unchanged to the handler once both checks have let the call through.
     */
    @JavascriptInterface
    public String getSetting(String params){
        Object obj_getSetting = mApis.get("-594895721");
        SettingApi settingapi = null;
        if (obj_getSetting == null || !(obj_getSetting instanceof SettingApi)) {
            settingapi = new SettingApi(mSwanApiContext);
            mApis.put("-594895721", settingapi);
        } else {
            settingapi = (SettingApi) obj_getSetting;
        }
        Pair<Boolean, ISwanApiResult> p = SwanApiSafeUtils.a(settingapi,"swanAPI/getSetting");
        if(p.first){
            return p.second.toJsonString();
        }
        boolean shouldInterceptCall = MasterIsolationHelper
                .a(mSwanApiContext.afB(), "Setting.getSetting");
        if (shouldInterceptCall) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }
        // The handler alone deals with the content of params, null or empty included.
        ISwanApiResult result = settingapi.oO(params);
        if(result == null){
            return "";
        }else{
            return result.toJsonString();
        }
    }

    /**
     * No arguments; both checks receive labels naming this method, so each can single it out.
     */
    @JavascriptInterface
    public String getSlaveIdSync(){
        Object obj_getSlaveIdSync = mApis.get("-594895721");
        SettingApi settingapi = null;
        if (obj_getSlaveIdSync == null || !(obj_getSlaveIdSync instanceof SettingApi)) {
            settingapi = new SettingApi(mSwanApiContext);
            mApis.put("-594895721", settingapi);
        } else {
            settingapi = (SettingApi) obj_getSlaveIdSync;
        }
        Pair<Boolean, ISwanApiResult> p = SwanApiSafeUtils.a(settingapi,"swanAPI/getSlaveIdSync");
        if(p.first){
            return p.second.toJsonString();
        }
        boolean shouldInterceptCall = MasterIsolationHelper
                .a(mSwanApiContext.afB(), "Setting.getSlaveIdSync");
        if (shouldInterceptCall) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }
        ISwanApiResult result = settingapi.agA();
        if(result == null){
            return "";
        }else{
            return result.toJsonString();
        }
    }

    /**
     * Shares the SettingApi and follows the getSetting flow, differing only in labels and in the
     * handler method called.
     */
    @JavascriptInterface
    public String getSwanId(String params){
        Object obj_getSwanId = mApis.get("-594895721");
        SettingApi settingapi = null;
        if (obj_getSwanId == null || !(obj_getSwanId instanceof SettingApi)) {
            settingapi = new SettingApi(mSwanApiContext);
            mApis.put("-594895721", settingapi);
        } else {
            settingapi = (SettingApi) obj_getSwanId;
        }
        Pair<Boolean, ISwanApiResult> p = SwanApiSafeUtils.a(settingapi,"swanAPI/getSwanId");
        if(p.first){
            return p.second.toJsonString();
        }
        boolean shouldInterceptCall = MasterIsolationHelper
                .a(mSwanApiContext.afB(), "Setting.getSwanId");
        if (shouldInterceptCall) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }
        ISwanApiResult result = settingapi.oN(params);
        if(result == null){
            return "";
        }else{
            return result.toJsonString();
        }
    }

    /**
     * Follows the getSetting flow, passing params through unchanged under its own check labels.
     */
    @JavascriptInterface
    public String getUserInfo(String params){
        Object obj_getUserInfo = mApis.get("-594895721");
        SettingApi settingapi = null;
        if (obj_getUserInfo == null || !(obj_getUserInfo instanceof SettingApi)) {
            settingapi = new SettingApi(mSwanApiContext);
            mApis.put("-594895721", settingapi);
        } else {
            settingapi = (SettingApi) obj_getUserInfo;
        }
        Pair<Boolean, ISwanApiResult> p = SwanApiSafeUtils.a(settingapi,"swanAPI/getUserInfo");
        if(p.first){
            return p.second.toJsonString();
        }
        boolean shouldInterceptCall = MasterIsolationHelper
                .a(mSwanApiContext.afB(), "Setting.getUserInfo");
        if (shouldInterceptCall) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }
        ISwanApiResult result = settingapi.oP(params);
        if(result == null){
            return "";
        }else{
            return result.toJsonString();
        }
    }

    /**
     * Cached under a separate key as an ActionConfigApi, leaving the shared SettingApi untouched.
     */
    @JavascriptInterface
    public String isAllowedAdOpenAppSync(){
        Object obj_isAllowedAdOpenAppSync = mApis.get("450273045");
        ActionConfigApi actionconfigapi = null;
        if (obj_isAllowedAdOpenAppSync == null || !(obj_isAllowedAdOpenAppSync instanceof ActionConfigApi)) {
            actionconfigapi = new ActionConfigApi(mSwanApiContext);
            mApis.put("450273045", actionconfigapi);
        } else {
            actionconfigapi = (ActionConfigApi) obj_isAllowedAdOpenAppSync;
        }
        // The first check uses the swanAPI/ label and the interception check uses the Setting.
        // label, as in every method of this module.
        Pair<Boolean, ISwanApiResult> p = SwanApiSafeUtils.a(actionconfigapi,"swanAPI/isAllowedAdOpenAppSync");
        if(p.first){
            return p.second.toJsonString();
        }
        boolean shouldInterceptCall = MasterIsolationHelper
                .a(mSwanApiContext.afB(), "Setting.isAllowedAdOpenAppSync");
        if (shouldInterceptCall) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                    .toJsonString();
        }
        ISwanApiResult result = actionconfigapi.agy();
        if(result == null){
            return "";
        }else{
            return result.toJsonString();
        }
    }

}
