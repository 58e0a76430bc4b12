/*
 * Parses a WebP switch plus include and exclude URL regex lists from JSON and hands out compiled
 * Pattern lists for them. The constructor stores only the raw strings. Each getter compiles its
 * list on its first call under the instance lock and returns the same cached list afterwards.
 * toString writes the same keys, so its output can be parsed back by the String constructor.
 */
package com.baidu.hybrid.compmanager.repository;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebpProxy {

    private boolean                 enableWebp;
    private String[]                blackList;  // black url list, support {@link Pattern}
    private String[]                whiteList;  // white url list, support {@link Pattern}
    private ArrayList<Pattern>      blackPatternList;
    private ArrayList<Pattern>      whitePatternList;

    public WebpProxy(String compStr) throws JSONException {
        this(new JSONObject(compStr));
    }

    public WebpProxy(JSONObject jo) throws JSONException {
        // A missing "enable" key means off. Then neither list is read, and both pattern getters
        // return null.
        enableWebp = jo.optBoolean("enable", false);
        if (enableWebp) {
            // When enabled, both "include" and "exclude" must exist: getJSONArray throws
            // JSONException for a missing key, which fails construction.
            whiteList = parseList(jo.getJSONArray("include"));
            blackList = parseList(jo.getJSONArray("exclude"));
        }
    }

    public boolean isEnableWebp() {
        return enableWebp;
    }

    /**
     * Returns null rather than an empty list when no exclude entry is configured, so callers must
     * null-check. The list returned is the cached instance itself.
     */
    public synchronized ArrayList<Pattern> getBlackPatternList() {
        if (blackList != null && blackList.length > 0 && blackPatternList == null) {
            blackPatternList = new ArrayList<Pattern>();
            for (String element : blackList) {
                blackPatternList.add(Pattern.compile(element));
            }
        }
        return blackPatternList;
    }

    /**
     * Same lazy compile-and-cache as the black list; an invalid regex throws
     * PatternSyntaxException on the first call, not in the constructor.
     */
    public synchronized ArrayList<Pattern> getWhitePatternList() {
        if (whiteList != null && whiteList.length > 0 && whitePatternList == null) {
            whitePatternList = new ArrayList<Pattern>();
            for (String element : whiteList) {
                whitePatternList.add(Pattern.compile(element));
            }
        }
        return whitePatternList;
    }

    @Override
    public String toString() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("enable", enableWebp);

            if (whiteList != null && whiteList.length > 0) {
                JSONArray arr = new JSONArray();
                for (String url : whiteList) {
                    arr.put(url);
                }
                jo.put("include", arr);
            }

            if (blackList != null && blackList.length > 0) {
                JSONArray arr = new JSONArray();
                for (String url : blackList) {
                    arr.put(url);
                }
                jo.put("exclude", arr);
            }

            return jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toString();
    }

    private String[] parseList(JSONArray list) throws JSONException {
        if (list != null) {
            int len = list.length();
            if (len > 0) {
                ArrayList<String> array = new ArrayList<String>();
                String url;
                for (int i = 0; i < len; i++) {
                    url = list.getString(i);
                    // Empty strings are dropped. If nothing is left, the method returns null, so
                    // an array like ["", ""] is treated as no list at all.
                    if (!TextUtils.isEmpty(url)) {
                        array.add(url);
                    }
                }
                if (array.size() > 0) {
                    return array.toArray(new String[0]);
                }
            }
        }
        return null;
    }
}
