/*
 * Fires the preload HTTP requests declared by a hybrid page through the "prehttp" native provider,
 * with their parameters and URL queries filled from runtime data. execPrequest resolves the
 * component and page from the launch intent, fills the static dataMap with account, env, device,
 * location, page and timestamp values, then rewrites each preload's params with dealParams and its
 * URL with dealUri. Both rewrites go through tokenParse, which replaces each key written between
 * BNJS and SJNB with its dataMap value; "sign" values are then signed with customerId. All state
 * is static and shared between calls, so customerId and dataMap must be set before any rewrite.
 */
package com.baidu.hybrid.context;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.CompUtils;
import com.baidu.hybrid.provider.ProviderManager;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreJsRequestLoader implements NoProguard {
    private static final String TAG = "PreJsRequestLoader";
    // 用于预加载请求时，数据map集合的key值
    static Map<String, Object> dataMap = new HashMap<String, Object>();
    // 用于初始化map集合的状态标记，以免多次创建
    static int initStatus = 0;
    // 用于判断customerId的字段
    static int customerId = 0;

    // start用于标记匹配到BNJS的标记数
    static int tokenStart = 0;
    // end用于标记匹配到SJNB的标记数
    static int tokenEnd = 0;

    /**
     * Both markers are four characters long; tokenParse relies on that length when it cuts out the
     * key and the text around it.
     */
    static final String BEGIN = "BNJS";
    static final String END = "SJNB";

    /**
     * 预加载时访问数据源
     */
    public static void execPrequest(Intent intent) {
        // Returns without any request when the intent has no data URI, the URI starts with "http",
        // the page cannot be resolved, it has no compiled preloads, or no "prehttp" provider is
        // registered.
        if (intent == null) {
            return;
        }
        String schemeUri = null;
        Uri uri = intent.getData();
        if (uri != null) {
            schemeUri = uri.toString();
        }
        if (TextUtils.isEmpty(schemeUri) || schemeUri.startsWith("http")) {
            return;
        }

        Component component;
        CompPage page;
        Pair<Component, CompPage> ret = CompUtils.resolveComponent(intent, null);

        if (ret.first == null || ret.second == null) {
            return;
        }
        component = ret.first;
        page = ret.second;

        // customerId is set to 1 or 2 only for these two components. For any other it is 0.
        if (component.getID().equals("movie")) {
            customerId = 1;
        } else if (component.getID().equals("maphotel")) {
            customerId = 2;
        } else {
            customerId = 0;
        }

        JSONArray preloads = page.getCompiledPreloads();
        if (preloads == null) {
            return;
        }

        int dealLength = preloads.length();
        if (dealLength < 1) {
            return;
        }

        // Checked before prepareMapData, so the account and location native calls are skipped when
        // no provider can send the requests.
        if (ProviderManager.instance().getProvider("prehttp") == null) {
            return;
        }
        // 将数据进行预处理操作
        prepareMapData(intent, component, page);
        JSONObject preload = null;
        Uri temp = null;
        // One try covers the whole loop, so an exception in any preload, such as an array element
        // that is not an object, also stops the preloads after it.
        try {
            for (int i = 0; i < dealLength; i++) {
                preload = preloads.getJSONObject(i);
                JSONObject params = preload.optJSONObject("params");
                JSONObject input = dealParams(params);
                String requrl = preload.optString("url");
                String cacheType = preload.optString("cacheType");
                // Only URLs starting with "http" are sent; a preload with an empty or other URL is
                // skipped even though its params were already processed.
                if (!TextUtils.isEmpty(requrl) && requrl.startsWith("http")) {
                    temp = Uri.parse(requrl);
                    temp = dealUri(temp);
                    input.put("url", temp);
                    if (!TextUtils.isEmpty(cacheType)) {
                        input.put("cacheType", cacheType);
                    }
                    // _sequence is copied from the intent extra, -1 when absent, into every
                    // request made for this intent.
                    input.put("_sequence", intent.getLongExtra("_sequence", -1));
                    HybridBridge.instance().callNative(null, "prehttp", preload.optString("action"), input, component, page.getName(), null);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "请求预加载异常");
        }
    }

    /**
     * 替换预加载中的链接的参数。
     * 在链接中的参数，以"BNJS"作为标记的开头，而以"SJNB"作为结尾
     */
    private static Uri dealUri(Uri uri) {
        // Each "k=v" query item becomes "k=" plus v with markers replaced. For k "sign", the
        // replaced value is then signed with customerId. Items without '=' are kept as they are,
        // and "k=" (empty value) stays "k=".
        String[] dealUrls = null;
        // Example: the query "a=BNJSenv.cuidSJNB&flag&b=" becomes "a=" plus the URL-encoded cuid,
        // then "flag" unchanged, then "b=".
        if (uri != null) {
            // getEncodedQuery keeps the query encoded; replaced values are encoded as they go in,
            // and a value to sign is decoded first.
            String query = uri.getEncodedQuery();
            if (TextUtils.isEmpty(query)) {
                return uri;
            }
            String[] urls = query.split("&");
            dealUrls = new String[urls.length];
            String[] values;
            String token;
            int i = 0;
            String addDown;
            // dataMap values are URL-encoded once here so a substituted value cannot split the
            // query; keys with null values are left out and so replace to nothing.
            Map<String, Object> encodedMap = uriEncoded(dataMap);
            for (String item : urls) {
                if (!item.contains("=")) {
                    addDown = item;
                    dealUrls[i++] = addDown;
                } else {
                    values = item.split("=", 2);
                    if (values.length == 2 && !TextUtils.isEmpty(values[1])) {
                        // 对参数中需要签名计算的值单独处理
                        if (values[0].equals("sign")) {
                            // The sign value is decoded and filled from the raw dataMap, so the
                            // signature is computed over plain text; only the resulting signature
                            // is encoded.
                            token = tokenParse(Uri.decode(values[1]), dataMap);
                            addDown = values[0] + "=" + Uri.encode(SignTool.signWithFlags(token, customerId));
                        } else {
                            addDown = values[0] + "=" + tokenParse(values[1], encodedMap);
                        }
                        dealUrls[i++] = addDown;
                    } else {
                        // 针对自带参数的value值为空的处理
                        addDown = values[0] + "=";
                        dealUrls[i++] = addDown;
                    }
                }
            }

        }
        StringBuilder sb = new StringBuilder();

        for (int j = 0; j < dealUrls.length; j++) {
            if (j == 0) {
                sb.append(dealUrls[j]);
            } else {
                sb.append("&" + dealUrls[j]);
            }
        }

        // The rebuilt URI keeps scheme, host, the port when it is set (getPort gives -1 otherwise)
        // and the path, followed by the new query.
        StringBuilder encodeUrl = new StringBuilder();
        encodeUrl.append(uri.getScheme());
        encodeUrl.append("://");
        encodeUrl.append(uri.getHost());
        if (uri.getPort() > 0) {
            encodeUrl.append(":" + uri.getPort());
        }
        encodeUrl.append(uri.getPath());
        encodeUrl.append("?");

        encodeUrl.append(sb);
        uri = Uri.parse(encodeUrl.toString());
        return uri;
    }

    /**
     * 对预请求中的params参数进行处理，将其中规定的sign进行计算，将其中标记的值进行替换
     */
    private static JSONObject dealParams(JSONObject params) {
        // A non-empty "sign" is marker-replaced and signed first, and the object is copied with
        // the signed value. The whole object is then serialized, marker-replaced as text and
        // parsed again. Values are escaped as JSON string text before they go in; if the text no
        // longer parses, the error is logged and the result has no "params" key.
        JSONObject signRet = null;
        try {
            signRet = new JSONObject();
            // 如果预请求中的params为null
            if (params == null) {
                // Android's JSONObject.put removes the key when the value is null, so the object
                // returned here is empty.
                signRet.put("params", null);
                return signRet;
            }

            String sign = params.optString("sign");// sign需要单独计算签名
            if (!TextUtils.isEmpty(sign)) {
                String token = tokenParse(sign, dataMap);
                String ret = SignTool.signWithFlags(token, customerId);

                // Keys are copied into a new object so only the sign value changes and every other
                // value keeps its type.
                Iterator<String> keys = params.keys();
                JSONObject addDown = new JSONObject();
                String key = null;
                while (keys.hasNext()) {
                    key = keys.next();
                    if (key.equals("sign")) {
                        addDown.put(key, ret);
                    } else {
                        addDown.put(key, params.opt(key));
                    }
                }
                params = addDown;
            }
            String dataStr = params.toString();
            // Replacing in the serialized text fills markers anywhere, including nested objects
            // and arrays. Example: {"id":"BNJSlocation.city_idSJNB"} becomes {"id":"42"} when
            // dataMap holds location.city_id = 42.
            signRet.put("params", new JSONObject(tokenParse(dataStr, jsonEscaped(dataMap))));
        } catch (Exception e) {
            Log.e(TAG, "对预请求的params替换时异常");
        }
        return signRet;
    }

    /**
     * Returns a copy with each non-null value turned into a string and URL-encoded, so "a b&c"
     * becomes "a%20b%26c"; null values are dropped.
     */
    private static Map<String, Object> uriEncoded(Map<String, Object> map) {
        Map<String, Object> ret = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                ret.put(entry.getKey(), Uri.encode(String.valueOf(entry.getValue())));
            }
        }
        return ret;
    }

    private static Map<String, Object> jsonEscaped(Map<String, Object> map) {
        Map<String, Object> ret = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                String quoted = JSONObject.quote(String.valueOf(entry.getValue()));
                // quote adds surrounding quotes, which are cut off here, leaving text that fits
                // inside a JSON string literal: the value a"b is quoted as "a\"b" and stored as
                // a\"b.
                ret.put(entry.getKey(), quoted.substring(1, quoted.length() - 1));
            }
        }
        return ret;
    }

    /**
     * 将可变得参数存入数据集合中，包括account、env、device、location和页面参数。
     * 将可变参数的key值固定，得到唯一的标记：
     * account.{key} // for example: account.cookie
     * env.{key} // for example: env.cuid
     * device.{key} // for example: device.screenWidth
     * location.{key} // for example: location.city_id
     * timestamp
     */
    private static void prepareMapData(Intent intent, Component component, CompPage page) {
        JSONObject account = null;

        try {
            // The account provider is called through the bridge and the "data" object of its reply
            // is used; any failure, including a reply without "data", falls back to {"isLogin":
            // false}.
            account = new JSONObject(HybridBridge.instance().callNative(null, "account", "getAccount", null, component,
                    page == null ? null : page.getName(),
                    true).toString()).getJSONObject("data");
        } catch (Exception e) {
            try {
                account = new JSONObject();
                account.put("isLogin", false);
            } catch (Exception ex) {
                Log.e(TAG, "预加载模块不能获得account信息");
                account = null;
            }
        }

        // Clearing first keeps values of an earlier login, such as account.cookie, from being
        // substituted after the account changed or logged out.
        Iterator<String> oldKeys = dataMap.keySet().iterator();
        while (oldKeys.hasNext()) {
            if (oldKeys.next().startsWith("account.")) {
                oldKeys.remove();
            }
        }
        if (account != null) {
            Iterator<String> acckeys = account.keys();
            String acckey = null;
            while (acckeys.hasNext()) {
                acckey = acckeys.next();
                // Keys become "account.<key>". Account keys from earlier calls are removed
                // first.
                dataMap.put("account." + acckey, account.opt(acckey));
            }
        }

        // Bit 0x01 of initStatus marks the env values as loaded; they are read only on the first
        // call, and the bit is set even when reading failed, so they are not retried.
        if ((initStatus & 0x01) == 0) {
            try {
                dataMap.put("env.cuid", DcpsEnv.cuid());
                dataMap.put("env.appName", DcpsEnv.appName());
                dataMap.put("env.appVersion", DcpsEnv.versionName());
                dataMap.put("env.appChannel", DcpsEnv.channel());
            } catch (Exception e) {
                Log.e(TAG, "预加载模块不能获得env信息");
            }
            initStatus |= 0x01;
        }
        try {
            // Unlike the other env values, sidList is re-read from the "comps" preferences on
            // every call, defaulting to an empty string.
            dataMap.put("env.sidList", DcpsEnv.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE).getString("sidList", ""));
        } catch (Exception e) {
            Log.e(TAG, "BNJS.env参数中的可变sidList，获取不到");
        }

        // Bit 0x02 marks the device values, which are likewise filled only on the first call.
        if ((initStatus & 0x02) == 0) {
            dataMap.put("device.name", DcpsEnv.deviceType());
            dataMap.put("device.platform", "Android");
            dataMap.put("device.os", DcpsEnv.osInfo());
            dataMap.put("device.screenWidth", DcpsEnv.screenWidth());
            dataMap.put("device.screenHeight", DcpsEnv.screenHeight());
            initStatus |= 0x02;
        }
        JSONObject location = null;
        String locationStr = null;
        try {
            locationStr = HybridBridge.instance().callNative(null, "location", "getLocation", null, component,
                    page == null ? null : page.getName(),
                    true).toString();
        } catch (Exception e) {
        }
        try {
            // Location keys are stored as location.<key> and are not cleared first, so keys from
            // an earlier call remain when this one fails; a failed bridge call leaves locationStr
            // null, which fails to parse and is logged.
            location = new JSONObject(locationStr).getJSONObject("data");
            if (location != null) {
                Iterator<String> lockeys = location.keys();
                String lockey = null;
                while (lockeys.hasNext()) {
                    lockey = lockeys.next();
                    dataMap.put("location." + lockey, location.opt(lockey));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "预请求模块不能获得location信息");
        }
        // Page parameters are stored under their bare names and can replace an entry with the same
        // full name; timestamp is written last, so it always holds the current time.
        JSONObject data = getData(intent);
        if (data != null) {
            Iterator<String> keys = data.keys();
            String key = null;
            while (keys.hasNext()) {
                key = keys.next();
                dataMap.put(key, data.opt(key));
            }
        }
        dataMap.put("timestamp", System.currentTimeMillis());
    }

    /**
     * Builds the page parameters from the _params JSON extra plus the decoded query of the intent
     * URI, whose values replace keys the JSON already has. Items that split on "=" into other than
     * two parts, such as "a", "a=" or "a=b=c", are skipped. Returns null when _params is not valid
     * JSON.
     */
    private static JSONObject getData(Intent intent) {
        String data = intent.getStringExtra("_params");
        try {
            if (data != null) {
                JSONObject ret = new JSONObject(data);
                // 增加处理 Uri内的参数
                Uri uri = intent.getData();
                if (uri != null) {
                    String query = uri.getQuery();
                    if (query != null) {
                        String[] cur, kv;
                        cur = query.split("&");
                        for (String kva : cur) {
                            kv = kva.split("=");
                            if (kv.length == 2) {
                                ret.put(kv[0], kv[1]);
                            }
                        }
                    }
                }
                return ret;
            } else {
                JSONObject ret = new JSONObject();
                // 增加处理 Uri内的参数
                Uri uri = intent.getData();
                if (uri != null) {
                    String query = uri.getQuery();
                    if (query != null) {
                        String[] kv, cur;
                        cur = query.split("&");
                        for (String kva : cur) {
                            kv = kva.split("=");
                            if (kv.length == 2) {
                                ret.put(kv[0], kv[1]);
                            }
                        }
                    }
                }
                return ret;
            }
        } catch (Exception e) {
            Log.e(TAG, "getData failed", e);
        }
        return null;
    }

    /**
     * 对预请求的参数中带有 标记字符 位置进行替换操作，标记字符串开始（BNJS）,标记字符串结束（SJNB）
     */
    public static String tokenParse(String data, Map<String, Object> map) {
        // 首先将字符串通过可变的键值对进行替换，得到字符串
        StringBuilder finalStr = new StringBuilder();
        // The scan counters are static fields, so they are reset before each scan; a null or empty
        // input returns null.
        tokenEnd = 0;
        tokenStart = 0;
        // 用于标记字符串的位置
        int dataIndex = 0, startIndex = 0, endIndex = 0;
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        for (int i = 0; i < data.length(); i++) {
            char tmp = data.charAt(i);

            // tokenStart climbs 1, 3, 7, 15 as B, N, J, S arrive in order, and tokenEnd climbs 1,
            // 3, 7, 15 for S, J, N, B; a marker letter out of order resets a counter, while B or S
            // restarts its own sequence.
            switch (tmp) {
                case 'B':
                    tokenStart = 1;
                    if (tokenEnd == 7) {
                        tokenEnd += 8;
                    } else {
                        tokenEnd = 0;
                    }
                    break;

                case 'N':
                    if (tokenStart == 1) {
                        tokenStart += 2;
                    } else {
                        tokenStart = 0;
                    }
                    if (tokenEnd == 3) {
                        tokenEnd += 4;
                    } else {
                        tokenEnd = 0;
                    }
                    break;

                case 'J':
                    if (tokenStart == 3) {
                        tokenStart += 4;
                    } else {
                        tokenStart = 0;
                    }
                    if (tokenEnd == 1) {
                        tokenEnd += 2;
                    } else {
                        tokenEnd = 0;
                    }
                    break;

                case 'S':
                    if (tokenStart == 7) {
                        tokenStart += 8;
                    } else {
                        tokenStart = 0;
                    }
                    tokenEnd = 1;
                    break;
            }

            // At 15 the S of BNJS is at i, so the key starts at i + 1.
            if (tokenStart == 15) {
                startIndex = i + 1;
                tokenStart = 0;
            }

            // At 15 the B of SJNB is at i, so the end marker begins at i - 3, where the key ends.
            if (tokenEnd == 15) {
                endIndex = i - 3;
                tokenEnd = 0;
            }

            // 如果匹配到，进行替换
            if (startIndex > 0 && endIndex > 0) {
                // Example: in "a=BNJSenv.cuidSJNB&b" startIndex is 6 and endIndex 14, so the key
                // is "env.cuid", "a=" (up to startIndex - 4) is copied, dataIndex moves to 18 and
                // the final copy adds "&b".
                String key = data.substring(startIndex, endIndex);

                finalStr.append(data.substring(dataIndex, startIndex - 4));

                dataIndex = endIndex + 4; // 将dataIndex移动到结束标记之后
                // 将startIndex和endIndex清空，为新的匹配标记
                startIndex = 0;
                endIndex = 0;

                // The key is trimmed before lookup; a missing or null value drops both markers and
                // the key and inserts nothing.
                if (map.get(key.trim()) == null) {
                    finalStr.append("");
                } else {
                    finalStr.append(map.get(key.trim()));
                }

            }
        }
        // Text after the last replacement is copied as it is, so a BNJS without a later SJNB stays
        // in the output unchanged.
        finalStr.append(data.substring(dataIndex));

        return finalStr.toString();

    }
}
