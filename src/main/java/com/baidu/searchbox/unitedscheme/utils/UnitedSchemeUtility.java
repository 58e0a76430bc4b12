/*
 * Helpers for scheme URLs and the JSON replies sent back to pages. On the parsing side, a URI must
 * use the configured scheme and have a host; it is split into path parts, and its query is decoded
 * by hand. On the reply side, objects carry a string status, a message looked up from the status
 * code and optional data, either plain, URL-encoded or Base64. callbackWithResult delivers such a
 * reply to the named page callback at most once per entity, on the main thread. Delivery happens
 * only while the handler's current page URL has the same scheme and authority as the entity's URI
 * string.
 */
package com.baidu.searchbox.unitedscheme.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.NullableCallbackHandler;
import com.baidu.searchbox.unitedscheme.SchemeConfig;
import com.baidu.searchbox.unitedscheme.TypedCallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.core.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnitedSchemeUtility {

    public static boolean isUnitedSchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return isUnitedSchemeUri(Uri.parse(url));
    }

    public static boolean isUnitedSchemeUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();

        // TextUtils.equals treats two nulls as equal, but the non-empty host check still rejects
        // any URI without a host.
        return TextUtils.equals(UnitedSchemeConstants.SCHEME, scheme) && !TextUtils.isEmpty(host);
    }

    public static boolean isVersionHost(Uri uri) {
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // A host counts as a version when it starts with a lowercase "v" and has a digit anywhere,
        // e.g. "v1" or "v2x"; "video" fails for lack of a digit.
        return host.startsWith("v") && containsDigit(host);
    }

    public static boolean containsDigit(String text) {
        // The pattern is compiled on each call, and find() succeeds at the first digit anywhere,
        // so "abc9" is true; text must not be null.
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    public static String[] getPathParts(Uri uri) {
        if (uri == null) {
            return null;
        }

        List<String> nameList = uri.getPathSegments();
        List<String> tempList = new ArrayList<String>(nameList);

        if (!isVersionHost(uri)) {
            tempList.add(0, uri.getHost());
        }

        // A version host with no path leaves the list empty, which is returned as null.
        if (tempList.size() > 0) {
            return tempList.toArray(new String[0]);
        } else {
            return null;
        }
    }

    public static HashMap<String, String> parseQueryParams(String uriStr) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(uriStr)) {
            return map;
        }

        String queryStr = "";
        int index = uriStr.indexOf("?");
        int indexSharp = uriStr.indexOf("#");
        if (index < 0 || (indexSharp >= 0 && indexSharp < index)) {
            return map;
        } else {
            if (indexSharp < 0) {
                queryStr = uriStr.substring(index + 1);
            } else {
                queryStr = uriStr.substring(index + 1, indexSharp);
            }
        }

        String[] queryParams = queryStr.split("&");
        if (queryParams == null) {
            return map;
        }
        int queryMarkIndex;
        for (String param : queryParams) {
            queryMarkIndex = param.indexOf("=");
            // Pieces with no '=' or an empty key ("=v") are skipped. "a=" maps a to an empty
            // value, "a=b=c" maps a to "b=c", and a repeated key keeps its last value.
            if (queryMarkIndex > 0) {
                try {
                    String key = param.substring(0, queryMarkIndex);
                    String value = param.substring(queryMarkIndex + 1);
                    // URLDecoder turns '+' into a space and throws IllegalArgumentException on bad
                    // escapes such as "%zz"; that pair is then dropped.
                    key = URLDecoder.decode(key);
                    value = URLDecoder.decode(value);

                    map.put(key, value);
                } catch (IllegalArgumentException e) {
                    // avoid invalid url
                }
            }
        }

        return map;
    }

    public static JSONObject createStatusResponse(int status) {
        // Status-only reply: no payload is passed, so the object has no data field.
        return createResponse(null, status);
    }

    public static JSONObject createResponse(JSONObject payload, int status) {
        return buildResponse(payload, status, getMessageForStatus(status));
    }

    public static JSONObject buildResponse(JSONObject payload, int status, String msg) {
        JSONObject res = newStatusObject(status, msg);
        if (payload != null) {
            try {
                // data holds the payload as a nested JSON object; a null payload leaves data out.
                res.put("data", payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 构造管道返回的结果，将返回结果encode 成utf-8
     */
    public static JSONObject buildEncodedResponse(JSONObject payload, int status, String msg) {
        JSONObject res = newStatusObject(status, msg);
        if (payload != null) {
            try {
                // Here data is a string: the payload's JSON text percent-encoded by Uri.encode.
                // Its second argument lists characters left unencoded, so the letters U, T, F, 8
                // and '-' pass through as they are.
                res.put("data", Uri.encode(payload.toString(), "UTF-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static JSONObject createEncodedResponse(JSONObject payload, int status) {
        return buildEncodedResponse(payload, status, getMessageForStatus(status));
    }

    public static JSONObject buildBase64Response(String payload, int status, String message) {
        JSONObject res = newStatusObject(status, message);
        if (payload != null) {
            try {
                // data is the payload's UTF-8 bytes in Base64 with NO_WRAP, so the value has no
                // line breaks.
                res.put("data", Base64.encodeToString(payload.getBytes("UTF-8"), Base64.NO_WRAP));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static JSONObject newStatusObject(int status, String msg) {
        JSONObject res = new JSONObject();
        try {
            // The status is stored as text, e.g. 202 becomes "202". callbackWithResult still reads
            // it back with optInt, which parses numeric strings.
            res.put("status", String.valueOf(status));
            res.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    // maps a status code to its message text
    private static String getMessageForStatus(int statusCode) {
        // Each listed code has its own message resource, while 201 and any unlisted code use the
        // default message. SchemeConfig must already provide an app context.
        switch (statusCode) {
            case 0: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_ok);
            }
            case 101: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_101);
            }
            case 201: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_default);
            }
            case 202: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_202);
            }
            case 301: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_301);
            }
            case 302: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_302);
            }
            case 401: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_401);
            }
            case 402: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_402);
            }
            case 403: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_403);
            }
            default: {
                return SchemeConfig.getAppContext().getString(R.string.status_message_default);
            }
        }
    }

    public static JSONObject callbackWithStatus(CallbackHandler callbackHandler, UnitedSchemeEntity entity, int status) {
        JSONObject result = createStatusResponse(status);
        // With no entity, the reply is built and returned but no callback is attempted.
        if (entity == null) {
            return result;
        }
        return callbackWithResult(callbackHandler, entity, result);
    }

    public static JSONObject callbackWithResult(
            CallbackHandler callbackHandler, UnitedSchemeEntity entity, JSONObject result) {
        if (callbackHandler == null || entity == null || result == null) {
            return result;
        }

        // For a failing status (above 0), nothing is sent when the entity's path is null or starts
        // with /feed/iswebp in any letter case; e.g. status 302 on /feed/isWebp/x returns early.
        if (result.optInt("status") > 0) {
            Uri uri = entity.getUri();
            String path = uri.getPath();
            if (path == null || path.toLowerCase().startsWith("/feed/iswebp")) {
                return result;
            }
        }

        String cb = entity.getParam("callback");
        // The callback name is the scheme's callback parameter. A NullableCallbackHandler is
        // called even when that name is empty.
        if ((!TextUtils.isEmpty(cb) || callbackHandler instanceof NullableCallbackHandler)
                && !entity.isCallbackInvoked()) {
            callbackOnMainThread(callbackHandler, entity, result.toString(), cb);
            // The entity is marked right after posting, so a later call for the same entity sends
            // nothing, even if the posted callback has not run yet.
            entity.markCallbackInvoked();
        }

        return result;
    }

    public static void callbackOnMainThread(final CallbackHandler callbackHandler, final UnitedSchemeEntity entity,
                                            final String msg, final String callBackName) {
        // On the main thread the callback runs at once. From any other thread it is posted to a
        // new Handler on the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchCallback(callbackHandler, entity, msg, callBackName);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    dispatchCallback(callbackHandler, entity, msg, callBackName);
                }
            });
        }
    }

    private static void dispatchCallback(CallbackHandler callbackHandler, UnitedSchemeEntity entity,
                                         String msg, String callBackName) {
        if (callbackHandler instanceof NullableCallbackHandler) {
            // a NullableCallbackHandler is called even without a callback name
        } else if (callbackHandler == null || TextUtils.isEmpty(callBackName)) {
            return;
        }

        if (entity != null) {
            String entityUri = entity.getUriString();
            String callbackUri = callbackHandler.getCurrentPageUrl();

            // The callback is dropped when the scheme plus authority of the entity URI differs
            // from that of the handler's current page URL; with a null entity no check is made.
            if (!TextUtils.equals(getSchemeAndAuthority(entityUri), getSchemeAndAuthority(callbackUri))) {
                return;
            }
        }
        callbackHandler.invokeCallback(callBackName, msg);
    }

    private static final String getSchemeAndAuthority(String uriText) {
        Uri uri = null;
        try {
            uri = Uri.parse(uriText);
        } catch (Exception e) {
            // avoid illegal uri
            return null;
        }
        // Scheme and authority are joined with no separator, e.g. "https" and "a.b" give
        // "httpsa.b"; a null part appears as the text "null".
        return uri.getScheme() + uri.getAuthority();
    }

    public static JSONObject getParamsJson(UnitedSchemeEntity entity) {
        if (entity == null) {
            return null;
        }
        String paramsStr = entity.getParam("params");

        // params must be the text of a JSON object. A missing, empty or unparsable value, such as
        // a JSON array, yields null.
        if (TextUtils.isEmpty(paramsStr)) {
            return null;
        }
        JSONObject params = null;
        try {
            params = new JSONObject(paramsStr);
        } catch (JSONException e) {
            return null;
        }
        return params;
    }

    public static boolean isTypedOk(CallbackHandler callbackHandler) {
        if (!(callbackHandler instanceof TypedCallbackHandler)) {
            return false;
        }
        TypedCallbackHandler typedCallbackHandler = (TypedCallbackHandler) callbackHandler;
        // Only a TypedCallbackHandler whose getType() is 1 counts as OK; any other handler, or
        // null, gives false.
        boolean isOK = typedCallbackHandler.getType() == 1;

        return isOK;
    }
}
