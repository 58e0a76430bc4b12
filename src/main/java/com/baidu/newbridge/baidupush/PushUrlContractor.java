/*
 * Rebuilds a push message's target URL with the top-level keys of a JSON object appended as
 * encoded query parameters. buildUrl first swaps a recognised custom scheme for http so
 * java.net.URL can parse it. It then writes back the original scheme with the host, port, path,
 * existing query, new parameters and fragment. jsonToMap supplies the parameters and turns a null
 * object into an empty map.
 */
package com.baidu.newbridge.baidupush;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUrlContractor {

    /**
     * Scheme prefixes are checked in list order; the first one the URL starts with is swapped for
     * defaultScheme before parsing and written back when rebuilding.
     */
    public static List<String> customSchemes = new ArrayList<String>();

    /**
     * Placeholder protocol that java.net.URL accepts, letting custom-scheme URLs be split into
     * host, port, path, query and fragment.
     */
    public static String defaultScheme = "http";


    static {
        customSchemes.add("aifanfan");
        customSchemes.add("interval");
    }

    /**
     *  拼接存放在在推送消息中的json串
     * @param data json串
     * @return 拼接完成的url
     */
    public static String buildUrl(String url, JSONObject data) throws  Exception {

        String customScheme = "";
        for (String scheme : customSchemes) {
            if (url.startsWith(scheme)) {
                customScheme = scheme;
                url = url.replaceFirst(scheme, defaultScheme);
                break;
            }
        }

        // Null data gives an empty map, so the URL is only rebuilt.
        Map<String, Object> params =jsonToMap(data);
        // Throws MalformedURLException when the string, after any scheme swap, has a protocol URL
        // does not know.
        URL schemeUrl = new URL(url);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(TextUtils.isEmpty(customScheme) ? schemeUrl.getProtocol() : customScheme)
                .append("://")
                .append(schemeUrl.getHost());
        if (schemeUrl.getPort() != -1) {
            urlBuilder.append(":").append(schemeUrl.getPort());
        }
        if (!TextUtils.isEmpty(schemeUrl.getPath())) {
            urlBuilder.append(schemeUrl.getPath());
        }

        String query = schemeUrl.getQuery();
        // A '?' is written when there is an existing query or at least one parameter to add.
        if (!params.isEmpty() || !TextUtils.isEmpty(query)) {
            urlBuilder.append("?");
        }
        if (!TextUtils.isEmpty(query)) {
            urlBuilder.append(query);
        }

        boolean isFirst = true;
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // '&' goes before each parameter except the first, and before the first too when an
            // existing query was copied.
            if (!isFirst || !TextUtils.isEmpty(query)) {
                urlBuilder.append("&");
            }
            // Nested JSONObject or JSONArray values are written as their JSON text, then encoded.
            urlBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(String.valueOf(value)));
            isFirst = false;
        }
        String fragment = null;
        if (schemeUrl.getRef() != null) {
            fragment = schemeUrl.getRef();
            urlBuilder.append("#").append(fragment);
        }
        return urlBuilder.toString();
    }


    /**
     * 将json的键值转成java的map，只支持1层json转，不支持嵌套json转
     */
    private static Map<String, Object> jsonToMap(JSONObject json) throws  JSONException {
        // Only top-level keys are read; nested objects stay org.json values rather than maps.
        Map<String, Object> retMap = new HashMap<>();
        if (json != null) {
            Iterator<String> keysItor = json.keys();
            while (keysItor.hasNext()) {
                String key = keysItor.next();
                Object value = json.get(key);
                retMap.put(key, value);
            }
        }
        return retMap;
    }
}
