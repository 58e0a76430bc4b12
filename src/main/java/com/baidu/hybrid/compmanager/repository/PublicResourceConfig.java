/*
 * Decides, from a JSON config, whether a public resource request is allowed. The config holds a
 * path prefix, an enable flag defaulting to true, an optional set of component ids and an optional
 * list of URL regexes, skipping empty entries. Requests outside the prefix always pass, and a
 * disabled config rejects those inside it. Otherwise a request with a web URL must fully match one
 * regex when any are configured, and one without must have its component id in the set when one is
 * configured. toJSON writes the same keys back.
 */
package com.baidu.hybrid.compmanager.repository;

import android.text.TextUtils;

import com.baidu.hybrid.service.resources.publics.PublicResourceRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicResourceConfig {
    
    private HashSet<String> comps;
    private ArrayList<String> urls;
    private ArrayList<Pattern> enablePatternList;
    private String path;
    private boolean enable;
    
    public PublicResourceConfig(JSONObject config) throws JSONException {
        // optString gives "" when the key is missing, and every request path starts with "", so
        // such a config covers all requests.
        path = config.optString("path");
        enable = config.optBoolean("enable", true);
        JSONArray jsonArray = config.optJSONArray("enable_comps");
        if (jsonArray != null) {
            int len = jsonArray.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    String item = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        if (comps == null) {
                            comps = new HashSet<String>();
                        }
                        comps.add(item);
                    }
                }
            }
        }
        jsonArray = config.optJSONArray("enable_urls");
        if (jsonArray != null) {
            int len = jsonArray.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    String item = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        if (urls == null) {
                            urls = new ArrayList<String>();
                        }
                        urls.add(item);
                    }
                }
            }
        }
    }

    public boolean enable(PublicResourceRequest request) {
        // A null request is allowed.
        if (request == null || !request.getPath().startsWith(path)) {
            return true;
        }
        if (!enable) {
            return false;
        }
        String webUrl = request.getWebUrl();
        if (!TextUtils.isEmpty(webUrl)) {
            if (urls != null && urls.size() > 0) {
                // Patterns are compiled once, on the first request that has a web URL; an invalid
                // regex throws PatternSyntaxException at that point.
                if (enablePatternList == null) {
                    enablePatternList = new ArrayList<Pattern>();
                    for (String item : urls) {
                        enablePatternList.add(Pattern.compile(item));
                    }
                }
                for (Pattern pattern : enablePatternList) {
                    Matcher matcher = pattern.matcher(webUrl);
                    // matches() requires the whole URL to fit the pattern, not just a substring.
                    if (matcher.matches()) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        // Reached only when the request has no web URL.
        if (comps != null && comps.size() > 0) {
            return comps.contains(request.getCompid());
        }
        return true;
    }
    
    public JSONObject toJSON() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("enable", enable);
            obj.put("path", path);
            if (comps != null && comps.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String item : comps) {
                    jsonArray.put(item);
                }
                obj.put("enable_comps", jsonArray);
            }
            if (urls != null && urls.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String item : urls) {
                    jsonArray.put(item);
                }
                obj.put("enable_urls", jsonArray);
            }
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned when building the JSON fails.
        return null;
    }
}
