/*
 * Turns component descriptions in JSON (org.json strings or Gson arrays) into Component objects,
 * choosing PresetComponent whenever an entry has a non-empty files value, and works out which
 * component and page an Intent points at. Intent resolution reads the data Uri's url parameter
 * first. When that parameter is absent, compid and comppage from the Uri, or from extras as a
 * fallback, select a component from the CompManager held by ServiceManager. The remaining helpers
 * look a page up by name on a component and report its route, install path, and webview or network
 * preload flags. Each returns null or false when the component, the name or the page is missing.
 */
package com.baidu.hybrid.compmanager.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.repository.PresetComponent;
import com.baidu.hybrid.context.ComponentLoader;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.JsonUtil;
import com.baidu.hybrid.utils.NoProguard;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件管理——工具类
 */
public class CompUtils implements NoProguard {

    private final static String TAG = "comp_utils";

    /**
     * Accepts three shapes: an object with data.comps, an object with a top-level comps array, or
     * a bare array. Empty input, or input with no comps array, gives null; otherwise the result is
     * a list that leaves out entries parsed as null.
     */
    public static List<Component> parseToComponentList(String jsonStr) throws JSONException {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        List<Component> list = null;
        JSONArray comps = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // When data exists but has no comps array, comps stays null and the top-level comps is
            // not consulted.
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                comps = data.optJSONArray("comps");
            } else {
                comps = json.optJSONArray("comps");
            }
        } catch (JSONException e) {
            // Text that is not a JSON object is retried as a JSON array; if that also fails, the
            // JSONException propagates to the caller.
            comps = new JSONArray(jsonStr);
        }

        if (comps != null) {
            list = new ArrayList<Component>();
            for (int i = 0; i < comps.length(); i++) {
                // getJSONObject throws for an element that is not an object, which aborts the
                // whole parse rather than skipping that entry.
                Component comp = parseToComponent(comps.getJSONObject(i), null);
                if (comp != null) {
                    list.add(comp);
                }
            }
        }

        return list;
    }

    /**
     * Gson counterpart of the string parser, except the input must already be the comps array.
     * Null gives null, an empty array gives an empty list, and a non-object element makes
     * getAsJsonObject throw.
     */
    public static List<Component> parseToComponentList(JsonArray jsonArray) throws JsonParseException {
        if (jsonArray == null) {
            return null;
        }
        List<Component> list = new ArrayList<Component>();
        int jsonArraySize = jsonArray.size();
        for (int i = 0; i < jsonArraySize; i++) {
            Component comp = parseToComponent(jsonArray.get(i).getAsJsonObject(), null);
            if (comp != null) {
                list.add(comp);
            }
        }
        return list;
    }

    /**
     * A non-empty files value is what marks a preset component. version is passed through
     * unchanged to the constructor, and the list parsers always pass null.
     */
    public static Component parseToComponent(JSONObject jsonObj, String version) throws JSONException {
        if (!TextUtils.isEmpty(jsonObj.optString("files"))) {
            return new PresetComponent(jsonObj, version);
        } else {
            return new Component(jsonObj, version);
        }
    }

    /**
     * Same rule for Gson objects, reading files through JsonUtil.optString.
     */
    public static Component parseToComponent(JsonObject jsonObj, String version) throws JsonParseException {
        if (!TextUtils.isEmpty(JsonUtil.optString(jsonObj, "files"))) {
            return new PresetComponent(jsonObj, version);
        } else {
            return new Component(jsonObj, version);
        }
    }

    /**
     * 解析intent中指定的组件
     */
    public static Pair<Component, CompPage> resolveComponent(Intent intent, Bundle extras) {
        if (intent == null) {
            return null;
        }

        Uri data = intent.getData();
        if (data == null) {
            return null;
        }

        try {
            String compId = null;
            String compPageName = null;

            // With a url parameter, the component id comes from the _fromComp extra and no page
            // name is read from the Uri, so the page name can only come from extras.
            String url = data.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                compId = intent.getStringExtra("_fromComp");
            } else {
                compId = data.getQueryParameter("compid");
                compPageName = data.getQueryParameter("comppage");
            }

            // Extras are consulted only when either value is missing, but then an extras value
            // replaces both fields when present. For example, compid=a with no comppage takes
            // comppage from extras and keeps a unless extras also has compid.
            if ((TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPageName)) && extras != null) {
                compId = extras.getString("compid", compId);
                compPageName = extras.getString("comppage", compPageName);
            }

            CompManager compManager = ServiceManager.instance().compManager();
            Component comp = compManager.queryComp(compId);
            CompPage page = null;
            if (comp != null) {
                page = comp.getPage(compPageName);
            }

            // Either half of the pair may be null; this method returns null itself only after a
            // thrown exception.
            return new Pair<Component, CompPage>(comp, page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 取intent中的url参数，没有时把extras拼接到原始scheme后面
     */
    public static String converToScheme(Intent intent, Bundle extras) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }

        // A url query parameter is returned as it is; otherwise the whole data Uri is rebuilt with
        // every extra appended to it.
        String loadScheme = data.getQueryParameter("url");
        if(TextUtils.isEmpty(loadScheme)){
            loadScheme = data.toString();
            StringBuilder buffer = new StringBuilder(loadScheme);
            if (!loadScheme.contains("?")) {
                buffer.append("?");
            }
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    buffer.append("&");
                    buffer.append(key);
                    buffer.append("=");
                    buffer.append(Uri.encode(value == null ? "" : value.toString()));
                }
            }
            loadScheme = buffer.toString();
        }
        return loadScheme;
    }


    /**
     * 解析intent中即将运行的组件
     */
    public static Pair<Component, CompPage> resolveComponentWillRun(Intent intent, Bundle extras) {
        if (intent == null) {
            return null;
        }

        Uri data = intent.getData();
        if (data == null) {
            return null;
        }

        String loadScheme = converToScheme(intent, extras);
        if (TextUtils.isEmpty(loadScheme)) {
            throw new IllegalArgumentException("loadScheme is null");
        }

        CompPage page = null;
        Component comp = null;
        // Any scheme starting with http in any letter case, https included, runs as a WebPage with
        // no component; everything else is treated as a component scheme.
        if (loadScheme.toLowerCase().startsWith("http")) {
            page = new CompPage.WebPage(loadScheme);
        } else {
            try {
                Uri loadUri = Uri.parse(loadScheme);
                // Opaque Uris carry no query parameters, so they leave both halves null.
                if (loadUri.isHierarchical()) {
                    String compId = loadUri.getQueryParameter("compid");
                    String compPageName = loadUri.getQueryParameter("comppage");
                    ComponentLoader loader = new ComponentLoader();
                    // Unlike resolveComponent, this goes through
                    // ComponentLoader.loadAndReturnIfExist rather than CompManager.queryComp; a
                    // null response leaves both halves null.
                    Pair<? extends Component, CompPage> response = loader.loadAndReturnIfExist(compId, compPageName, null, null, null);
                    if (response != null) {
                        comp = response.first;
                        page = response.second;
                    }
                }
            } catch (IllegalArgumentException tr) {
                tr.printStackTrace();
            }
        }
        // Past the null checks this never returns null, so callers must test each half of the
        // pair.
        return new Pair<Component, CompPage>(comp, page);
    }

    /**
     * 根据组件页面名称获取实际跳转url
     */
    public static String getRouteUrlByCompPageName(Component comp, String pageName) {
        if (comp == null || TextUtils.isEmpty(pageName)) {
            return null;
        }
        CompPage page = comp.getPage(pageName);
        if (page == null) {
            return null;
        }
        // Only a single leading # is removed, so "#/home" becomes "/home" and "##a" becomes "#a".
        String route = page.getAppendPath();
        if (route.startsWith("#")) {
            return route.substring(1);
        }
        return route;
    }

    /**
     * 根据组件页面名称获取目标地址
     */
    public static String getInstallUrlByCompPageName(Component comp, String pageName) {
        if (comp == null || TextUtils.isEmpty(pageName)) {
            return null;
        }
        CompPage page = comp.getPage(pageName);
        if (page == null) {
            return null;
        }
        // Returns whatever the page reports as its install file path, without changing it.
        return page.getInstallFilePath();
    }


    public static boolean getWebViewPreloadByCompPageName(Component comp, String pageName) {
        if (comp == null || TextUtils.isEmpty(pageName)) {
            return false;
        }
        CompPage page = comp.getPage(pageName);
        if (page == null) {
            return false;
        }

        // Micro-frontend components never report webview preload, whatever the page flag says.
        return !comp.useMicroFrontends() && page.isPreWebView();
    }


    public static boolean getNetworkPreloadByCompPageName(Component comp, String pageName) {
        if (comp == null || TextUtils.isEmpty(pageName)) {
            return false;
        }
        CompPage page = comp.getPage(pageName);
        if (page == null) {
            return false;
        }

        // Network preload is signalled by a non-null pre-request array, even an empty one.
        return page.getPreRequestsSafeCopy() != null;
    }

    /**
     * Looks the component up by name through CompManager instead of taking it as an argument, then
     * returns the page's pre-request array, or null at any missing step.
     */
    public static JSONArray getPreloadNetworkContentByCompPageName(String compName, String pageName) {
        Component comp = ServiceManager.instance().compManager().queryComp(compName);
        if (comp == null || TextUtils.isEmpty(pageName)) {
            return null;
        }
        CompPage page = comp.getPage(pageName);
        if (page == null) {
            return null;
        }
        return page.getPreRequestsSafeCopy();
    }


    /**
     * 获取组件是否需要预加载webview
     */
    public static boolean getWebViewPreloadByComp(Component comp) {
        if (comp == null) {
            return false;
        }

        // Component-level counterpart of the page flag, with micro-frontend components excluded in
        // the same way.
        return !comp.useMicroFrontends() && comp.isPreWebview();
    }

    /**
     * 根据组件ID判断该组件是否使用微前端
     */
    public static boolean useMicroFrontends(String compId) {
        // Empty ids, unknown components and any exception during lookup all answer false.
        try {
            if (TextUtils.isEmpty(compId)) {
                return false;
            }
            CompManager componentManager = ServiceManager.instance().compManager();
            Component comp = componentManager.queryComp(compId);
            Component targetComp = componentManager.queryComp(compId);

            if (comp != null && targetComp != null) {
                return comp.useMicroFrontends();
            }
        } catch (Exception e) {
            // 出错时按不使用微前端处理
        }

        return false;
    }
}
