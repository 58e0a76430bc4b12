/*
 * Decides whether a real request may reuse a prefetched one by comparing the two option objects
 * field by field: url, cacheType, headers, params, body, respType and sidFlag. The exclusion set
 * is read only from the real request's "prehttpExclude" array and is passed to the url, header,
 * param and body checks. Excluded keys must still line up, but their values are ignored. With no
 * exclusions every compared field must be identical. With exclusions, query strings are matched
 * pair by pair and JSON objects key by key, recursively. Any exception ends in a no-match.
 */
package com.baidu.hybrid.provider.prehttp2.match;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 严格的预请求匹配器实现，用于验证真实业务请求与预请求请求参数是否匹配
 *
 */
public class StrictRequestMatcher implements RequestMatcher {

    @Override
    public boolean match(JSONObject realRequestOptions, JSONObject prefetchRequestOptions) {
        // If either side is missing, nothing can match, so there is no prefetched result to reuse.
        if (realRequestOptions == null || prefetchRequestOptions == null) {
            return false;
        }

        // 请求options如果设置了prehttpExclude，需要按下面方式进行匹配。
        // 把prehttpExclude指定的参数在真实请求参数列表和预请求参数列表中排除，然后再进行比较。
        try {
            // Exclusions come from the real request only; a "prehttpExclude" on the prefetch
            // options has no effect. A null map means no exclusions.
            Map<String, Object> prehttpExcludes = getExcludes(realRequestOptions);

            // The checks short-circuit in this order, so a url mismatch skips the JSON
            // comparisons. A missing "url" on either side throws JSONException and lands in the
            // catch below.
            return matchUrl(realRequestOptions, prefetchRequestOptions, prehttpExcludes)
                    && matchCacheType(realRequestOptions, prefetchRequestOptions, prehttpExcludes)
                    && matchHeaders(realRequestOptions, prefetchRequestOptions, prehttpExcludes)
                    && matchParams(realRequestOptions, prefetchRequestOptions, prehttpExcludes)
                    && matchBody(realRequestOptions, prefetchRequestOptions, prehttpExcludes)
                    && matchRespType(realRequestOptions, prefetchRequestOptions)
                    && matchSidFlag(realRequestOptions, prefetchRequestOptions);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while comparing counts as a mismatch instead of reaching the caller.
            return false;
        }
    }

    private Map<String, Object> getExcludes(JSONObject requestOptions) throws JSONException {
        // Stays null when the array is absent or empty, which every caller reads as "no
        // exclusions".
        Map<String, Object> prehttpExcludes = null;
        JSONArray prehttpExcludeArray = requestOptions.optJSONArray("prehttpExclude");
        if (prehttpExcludeArray != null && prehttpExcludeArray.length() > 0) {
            int size = prehttpExcludeArray.length();
            prehttpExcludes = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                // The map works as a set: only containsKey is ever consulted, so the value is a
                // placeholder and duplicate names collapse into one entry.
                prehttpExcludes.put(prehttpExcludeArray.getString(i), new Object());
            }
        }
        return prehttpExcludes;
    }

    private boolean matchUrl(JSONObject realRequestOptions, JSONObject prefetchRequestOptions, Map<String, Object> prehttpExcludes) throws JSONException, URISyntaxException {
        String realUrl = realRequestOptions.getString("url");
        String prefetchUrl = prefetchRequestOptions.getString("url");
        // With exclusions, only host, path and query are compared; scheme and port take no part.
        // An empty host on either side fails, even when both are empty.
        if (prehttpExcludes != null && !prehttpExcludes.isEmpty()) {
            Uri realUri = Uri.parse(realUrl);
            Uri prefetchUri = Uri.parse(prefetchUrl);
            String realHost = realUri.getHost();
            String perfetchHost = prefetchUri.getHost();
            if (TextUtils.isEmpty(realHost) || TextUtils.isEmpty(perfetchHost) || !realHost.equals(perfetchHost)) {
                return false;
            }
            // TextUtils.equals handles nulls, so two urls that both lack a path still pass this
            // check.
            if (!TextUtils.equals(realUri.getPath(), prefetchUri.getPath())) {
                return false;
            }

            String realQuery = realUri.getQuery();
            String prefetchQuery = prefetchUri.getQuery();
            // The query uses the same exclusion set. With excludes {t}, "a=1&t=5" against
            // "a=1&t=9" matches.
            return matchQuery(realQuery, prefetchQuery, prehttpExcludes);
        }
        // Without exclusions the urls must be equal character for character, including scheme,
        // port and query order.
        return realUrl.equals(prefetchUrl);
    }

    private boolean matchQuery(String realQueryStr, String prefetchQueryStr,
                               Map<String, Object> prehttpExcludes) {
        // Both empty (null or "") counts as equal; exactly one empty fails.
        if (TextUtils.isEmpty(realQueryStr) && TextUtils.isEmpty(prefetchQueryStr)) {
            return true;
        } else if (TextUtils.isEmpty(realQueryStr) || TextUtils.isEmpty(prefetchQueryStr)) {
            return false;
        }
        if (prehttpExcludes != null && !prehttpExcludes.isEmpty()) {
            // Pairs are compared by position, so order matters. With excludes {t}, "a=1&t=5"
            // matches "a=1&t=9" but not "t=9&a=1", because the keys at index 0 differ.
            String[] realKeyValues = realQueryStr.split("&");
            String[] prefetchKeyValues = prefetchQueryStr.split("&");
            // 严格匹配
            if (realKeyValues.length != prefetchKeyValues.length) {
                return false;
            }

            for (int i = 0; i < realKeyValues.length; i++) {
                String realKeyValue = realKeyValues[i];
                String prefeetchKeyValue = prefetchKeyValues[i];
                String[] realKeyValueSplit = realKeyValue.split("=");
                String[] prefetchKeyValueSplit = prefeetchKeyValue.split("=");
                // 严格匹配组件每一个参数
                if (realKeyValueSplit.length < 1 || prefetchKeyValueSplit.length < 1) {
                    return false;
                }
                // key匹配
                if (!realKeyValueSplit[0].equals(prefetchKeyValueSplit[0])) {
                    return false;
                }

                // Two bare keys such as "flag" and "flag" carry no value to compare.
                if (realKeyValueSplit.length == 1 && prefetchKeyValueSplit.length == 1) {
                    continue;
                }
                // prehttpExclude里面不包括该参数，并且value不相等
                if (!prehttpExcludes.containsKey(realKeyValueSplit[0])
                        && (realKeyValueSplit.length != prefetchKeyValueSplit.length || !realKeyValueSplit[1].equals(prefetchKeyValueSplit[1]))) {
                    return false;
                }
            }
            return true;
        }
        return realQueryStr.equals(prefetchQueryStr);
    }

    private boolean matchCacheType(JSONObject realRequestOptions, JSONObject prefetchRequestOptions, Map<String, Object> prehttpExcludes) {
        // A missing cacheType defaults to "disable" on both sides, so leaving it out matches an
        // explicit "disable". Exclusions are not consulted.
        String realCacheType = realRequestOptions.optString("cacheType", "disable");
        String prefetchCacheType = prefetchRequestOptions.optString("cacheType", "disable");
        return realCacheType.equals(prefetchCacheType);
    }

    private boolean matchHeaders(JSONObject realRequestOptions, JSONObject prefetchRequestOptions, Map<String, Object> prehttpExcludes) {
        // optJSONObject gives null when "headers" is absent or not an object. Two nulls match; a
        // single null fails inside matchJSON.
        JSONObject realHeaders = realRequestOptions.optJSONObject("headers");
        JSONObject prefetchHeaders = prefetchRequestOptions.optJSONObject("headers");
        return matchJSON(realHeaders, prefetchHeaders, prehttpExcludes, true);
    }

    private boolean matchParams(JSONObject realRequestOptions, JSONObject prefetchRequestOptions, Map<String, Object> prehttpExcludes) {
        // Same null rules as headers. Exclusion names apply to param keys at any nesting depth.
        JSONObject realParams = realRequestOptions.optJSONObject("params");
        JSONObject prefetchParams = prefetchRequestOptions.optJSONObject("params");
        return matchJSON(realParams, prefetchParams, prehttpExcludes, true);
    }

    private boolean matchBody(JSONObject realRequestOptions, JSONObject prefetchRequestOptions, Map<String, Object> prehttpExcludes) {
        Object realBodyObj = realRequestOptions.opt("body");
        Object prefetchBodyObj = prefetchRequestOptions.opt("body");

        // A body present on only one side fails.
        if (realBodyObj == null && prefetchBodyObj == null) {
            return true;
        } else if (realBodyObj == null || prefetchBodyObj == null) {
            return false;
        }

        // Whether the body is JSON is decided from the prefetch options' headers alone; the real
        // request's Content-Type is not read.
        if (isBodyJsonType(prefetchRequestOptions)) { // Content-Type为json类型的body，按json对象比较。
            if (prefetchBodyObj instanceof String) {
                try {
                    // A String body is parsed so the comparison works on keys rather than text.
                    // Text that is not a JSON object fails the match.
                    prefetchBodyObj = new JSONObject((String) prefetchBodyObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            } else if (!(prefetchBodyObj instanceof JSONObject)) {
                return false;
            }
            if (realBodyObj instanceof String) {
                try {
                    realBodyObj = new JSONObject((String) realBodyObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            } else if (!(realBodyObj instanceof JSONObject)) {
                return false;
            }
            return matchJSON((JSONObject) realBodyObj, (JSONObject) prefetchBodyObj, prehttpExcludes, true);
        } else { // 普通类型的body转换成字符串比较
            // With exclusions, a plain body is treated like a form-encoded string such as
            // "a=1&t=5" and matched pair by pair, like a query.
            if (prehttpExcludes != null && !prehttpExcludes.isEmpty()) {
                return matchQuery(realBodyObj.toString(), prefetchBodyObj.toString(), prehttpExcludes);
            }
            // Without exclusions, the toString forms of the two bodies must be equal.
            return realBodyObj.toString().equals(prefetchBodyObj.toString());
        }
    }

    private boolean isBodyJsonType(JSONObject prefetchRequestOptions) {
        JSONObject headers = prefetchRequestOptions.optJSONObject("headers");
        if (headers != null) {
            // The header name is looked up exactly as "Content-Type". Its value is matched
            // case-insensitively, so "application/JSON; charset=utf-8" counts as JSON.
            String contentType = headers.optString("Content-Type");
            if (!TextUtils.isEmpty(contentType)
                    && contentType.toLowerCase().contains("json")) {
                return true;
            }
        }
        return false;
    }

    private boolean matchSidFlag(JSONObject realRequestOptions, JSONObject prefetchRequestOptions) {
        // A missing flag defaults to false, so it matches an explicit false.
        boolean realSidFlag = realRequestOptions.optBoolean("sidFlag", false);
        boolean prefetchSidFlag = prefetchRequestOptions.optBoolean("sidFlag", false);
        return realSidFlag == prefetchSidFlag;
    }

    private boolean matchRespType(JSONObject realRequestOptions, JSONObject prefetchRequestOptions) {
        // A missing respType defaults to "json" on both sides.
        String realRespType = realRequestOptions.optString("respType", "json");
        String prefetchRespType = prefetchRequestOptions.optString("respType", "json");

        return realRespType.equals(prefetchRespType);
    }

    private boolean matchObject(Object realObj, Object prefetchObj, Map<String, Object> prehttpExcludes) {
        if (realObj == null && prefetchObj == null) {
            return true;
        } else if (realObj == null || prefetchObj == null) {
            return false;
        }
        // Nested objects recurse with the same exclusion set, so an excluded name is ignored at
        // any depth.
        if (realObj instanceof JSONObject && prefetchObj instanceof JSONObject) {
            return matchJSON((JSONObject) realObj,
                    (JSONObject) prefetchObj, prehttpExcludes, true);
        }
        if (realObj instanceof JSONArray && prefetchObj instanceof JSONArray) {
            return matchJSONArray((JSONArray) realObj,
                    (JSONArray) prefetchObj, prehttpExcludes);
        }
        // Everything else falls back to equals, which also compares types; a JSONObject against a
        // String fails here.
        return realObj.equals(prefetchObj);
    }

    private boolean matchJSON(JSONObject realJSON, JSONObject prefetchJSON, Map<String, Object> prehttpExcludes, boolean strict) {
        if (realJSON == null && prefetchJSON == null) {
            return true;
        } else if (realJSON == null || prefetchJSON == null) {
            return false;
        }
        int realLen = realJSON.length();
        int prefetchLen = prefetchJSON.length();

        // With exclusions the raw key counts may differ, so the count check moves to the end,
        // after excluded keys are subtracted.
        if (strict && (realLen != prefetchLen)
                && (prehttpExcludes == null || prehttpExcludes.isEmpty())) { // 严格匹配，JSON数量必须相等。有排除字段的不严格匹配JSON数量。
            return false;
        }

        // Only prefetch keys are walked. Each matched or excluded key is subtracted from the
        // counts, so real keys with no counterpart leave the counts unequal at the end.
        Iterator<String> iterator = prefetchJSON.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (prehttpExcludes != null && prehttpExcludes.containsKey(key)) {
                if (strict) { // 严格匹配，匹配key的数量
                    // With excludes {ts}, real {a:1, ts:5} and prefetch {a:1, ts:9} start at
                    // counts 2,2, drop to 1,1 for ts and to 0,0 for a, and match. Real {a:1, b:2,
                    // ts:5} ends at 1,0 and fails, because b has no counterpart.
                    if (realJSON.opt(key) != null) {
                        realLen--;
                    }
                    if (prefetchJSON.opt(key) != null) {
                        prefetchLen--;
                    }
                }
                continue;
            }
            // A prefetch key absent from the real object compares null with a value and fails.
            if (!matchObject(realJSON.opt(key), prefetchJSON.opt(key), prehttpExcludes)) {
                return false;
            }
            realLen--;
            prefetchLen--;
        }
        // With strict false only the prefetch keys matter, and extra real keys are allowed.
        return !strict || (realLen == prefetchLen);
    }

    private boolean matchJSONArray(JSONArray realJSONArray, JSONArray prefetchJSONArray, Map<String, Object> prehttpExcludes) {
        if (realJSONArray == null && prefetchJSONArray == null) {
            return true;
        } else if (realJSONArray == null || prefetchJSONArray == null) {
            return false;
        }
        // Exclusions are not applied inside arrays. Elements go through matchObject without
        // exclusions.
        if (realJSONArray.length() != prefetchJSONArray.length()) {
            return false;
        }
        for (int i = 0; i < realJSONArray.length(); i++) {
            if (!matchObject(realJSONArray.opt(i), prefetchJSONArray.opt(i), null)) {
                return false;
            }
        }
        return true;
    }
}
