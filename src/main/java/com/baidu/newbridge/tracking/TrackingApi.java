/*
 * Sends tracking events as GET requests. The query string carries event, device and app fields,
 * and user id cookies are attached. If a send fails while the user is logged in, a JSON-ready map
 * of the same event is handed to LocalTrackManager. Separately, content can be appended to a BOS
 * object on a background thread, using one lazily created BosClient.
 */
package com.baidu.newbridge.tracking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.commonkit.util.AppUtils;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.tracking.nativetrack.BosRequest;
import com.baidu.newbridge.tracking.nativetrack.BosUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidubce.services.bos.BosClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;

public class TrackingApi {

    /**
     * Read once at class load from AppUtils.isDebug; it chooses between the two values of each
     * constant below.
     */
    private static final boolean DEBUG = AppUtils.isDebug();

    private static final String trackingUrl = DEBUG ? "http://tracking-test.example/crm/http/eventracking/sassdatabury.gif?" :
            "https://tracking.example/s.gif?";
    private static final String trackingHost = DEBUG ? "tracking-test.example" :
            "tracking.example";

    /**
     * Shared client, null until the first getBosClient call creates it.
     */
    private static BosClient client = null;

    /**
     * Returns a fixed base regardless of DEBUG; sendTrackEvent appends the query string straight
     * onto it. getCookieDomain below is fixed the same way.
     */
    private static String getUrl() {
        return "https://tracking.example/s.gif?";
    }

    private static String getCookieDomain() {
        return "tracking.example";
    }

    public static void trackAction(String name, String path, String Self) {
    }

    public static void reportEvent(String name, String path, Map<Object, Object> self) {
    }

    /**
     * Argument name is stored under "pageId" and argument pageId under "eventKey". Two maps are
     * filled from one timestamp: paramsMap becomes the query string, and jsonMap, a LinkedHashMap
     * that keeps insertion order, is used only for the local cache when the send fails.
     */
    public static void sendTrackEvent(Context context, String name, String pageId, String env, Map<Object, Object> map, String self) {
        long millis = System.currentTimeMillis();
        Map<String, String> paramsMap = new HashMap<>();
        Map jsonMap = new LinkedHashMap<>();
        // paramsMap is filled completely before the account lookup. An exception from that lookup
        // is printed, leaves jsonMap without userId and its later fields, and the request is still
        // sent.
        try {
            paramsMap.put("pageId", name);
            paramsMap.put("eventKey", pageId);
            paramsMap.put("time", Long.toString(millis)); //时间戳
            paramsMap.put("env", env);
            paramsMap.put("deviceType", "1");
            paramsMap.put("osType", "1");
            paramsMap.put("sourceId", "aff");
            paramsMap.put("model", android.os.Build.MODEL);
            paramsMap.put("osVersion", android.os.Build.VERSION.RELEASE);
            paramsMap.put("version", String.valueOf(MobileUtil.getVersionName()));
            paramsMap.put("screen", ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight());

            // 主账号取 ucId，子账号取 accId
            String accId = AccountUtil.getAccountInstance().getCurrentUser().isMainAccount2()
                    ? AccountUtils.getUcId() : AccountUtils.getAccId();
            jsonMap.put("userId", accId); // 用户 id
            jsonMap.put("eventKey", pageId);
            jsonMap.put("pageId", name);
            jsonMap.put("time", Long.toString(millis));

            jsonMap.put("env", env);
            jsonMap.put("screen", ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight());
            jsonMap.put("model", Build.MODEL);//手机设备信息
            jsonMap.put("deviceType", "1");
            jsonMap.put("osType", "1");
            jsonMap.put("osVersion", android.os.Build.VERSION.RELEASE);
            jsonMap.put("version", String.valueOf(MobileUtil.getVersionName()));
            jsonMap.put("webViewVersion", "TBS_X5");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-empty self string takes priority and is URL-encoded once. If it is empty, a
        // non-empty map is turned into JSON and then encoded. With neither, only jsonMap gets "-"
        // and the query has no self field. For example, self "a=b" becomes "a%3Db".
        if (!TextUtils.isEmpty(self)) {
            try {
                paramsMap.put("self", URLEncoder.encode(self, "UTF-8"));
                jsonMap.put("self", URLEncoder.encode(self, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (map != null && map.size() > 0) {
            GsonBuilder builder = new GsonBuilder();
            // Turning HTML escaping off keeps characters such as = < > & as they are in the JSON.
            // URLEncoder then percent-encodes them instead of Gson writing them as unicode
            // escapes.
            builder.disableHtmlEscaping();
            Gson gson = builder.create();
            try {
                String encodeTrackMap = URLEncoder.encode(gson.toJson(map), "UTF-8");
                paramsMap.put("self", encodeTrackMap);

                jsonMap.put("self", encodeTrackMap);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            jsonMap.put("self", "-");
        }

        jsonMap.put("sourceId", "aff");
        // Both maps use "-" for pageGuid when LocalTrackManager.uniqueId is null or empty.
        jsonMap.put("pageGuid", TextUtils.isEmpty(LocalTrackManager.uniqueId) ? "-" : LocalTrackManager.uniqueId);
        paramsMap.put("pageGuid", TextUtils.isEmpty(LocalTrackManager.uniqueId) ? "-" : LocalTrackManager.uniqueId);

        // For example, entries env "a b" and self "x%3Dy" become "env=a+b&self=x%3Dy". Key order
        // follows HashMap iteration, so it may vary.
        String params = buildQueryString(paramsMap);
        String url = getUrl() + params;
        BridgeRequest bridgeRequest = new BridgeRequest(url);
        bridgeRequest.executeRequest();
        bridgeRequest.setMethod(HttpRequester.Method.GET);
        bridgeRequest.setPriority(Request.Priority.LOW);
        bridgeRequest.setSerializeType(new TypeToken<UniApiResultGateway>() {
        }.getType());
        bridgeRequest.addHeaders(ApiHelperGateway.getHeaders());
        try {
            // Cookies are added only when there is a current user. The userId value comes from
            // ucId for a main account and from accId otherwise, and is set only when that id is
            // non-empty. login_id always takes getLoginId. An exception here skips addCookies, so
            // the request goes out without cookies.
            User user = AccountUtil.getAccountInstance().getCurrentUser();
            if (user != null) {
                List<Cookie> cookies = new ArrayList<Cookie>() {
                };

                Cookie.Builder builder1 = new Cookie.Builder();
                builder1.name("userId");
                if (user.isMainAccount2()) {
                    if (JudgmentUtil.isNotEmpty(AccountUtils.getUcId())) {
                        builder1.value(AccountUtils.getUcId());
                    }
                } else {
                    if (JudgmentUtil.isNotEmpty(AccountUtils.getAccId())) {
                        builder1.value(AccountUtils.getAccId());
                    }
                }
                builder1.domain(getCookieDomain());
                cookies.add(builder1.build());

                Cookie.Builder builder2 = new Cookie.Builder();
                builder2.name("login_id");
                builder2.value(AccountUtils.getLoginId());
                builder2.domain(getCookieDomain());
                cookies.add(builder2.build());

                bridgeRequest.addCookies(cookies);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onSuccess only logs. onFailed logs and, if the user is logged in, passes the captured
        // jsonMap to LocalTrackManager.addTrack.
        bridgeRequest.setCallback(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    Log.e("sdk-trace", o.toString());
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e("sdk-trace", msg);
                // 上报失败时缓存到本地
                if (AccountUtils.isLogin()) {
                    LocalTrackManager.getInstance().addTrack(jsonMap);
                }
            }
        });
        bridgeRequest.request();
    }

    public static void logEvent(String event, String label) {
    }

    /**
     * Each call starts a new thread that appends content to the object named by
     * BosUtil.getFileName in BosUtil.getBucketName. callback.onFinish runs on that thread only if
     * the append does not throw; on failure the error is printed and the callback is never called.
     */
    public static void uploadToBos(final Context context, final String content, final
    BosRequest.BosAppendObjectCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BosUtil.appendObjectWithRetry(context, getBosClient(), BosUtil.getBucketName(), BosUtil
                            .getFileName(), content, 1);
                    callback.onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the client with BosUtil.createBosClient on the first call and returns the stored
     * client afterwards. uploadToBos calls this from its worker thread.
     */
    public static BosClient getBosClient() {
        if (client == null) {
            client = BosUtil.createBosClient();
        }
        return client;
    }

    /**
     * Joins the entries as key=value separated by "&". Each value is URL-encoded except those
     * under "self" and "pageId", and keys are never encoded. A null value is written as the text
     * "null". deleteCharAt strips the trailing "&", so the map must have at least one entry.
     */
    private static String buildQueryString(Map<String, String> params) {
        StringBuilder stringBuffer = new StringBuilder();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            // self is encoded in sendTrackEvent and pageId by its callers.
            if (!"self".equals(key) && !"pageId".equals(key) && value != null) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            stringBuffer.append(key).append("=")
                    .append(value);
            stringBuffer.append("&");
        }
        stringBuffer.deleteCharAt(stringBuffer.lastIndexOf("&"));
        return stringBuffer.toString();
    }

    /**
     * These subclasses keep the generic UniApiResultGateway<Long> and UniApiResultGateway<String>
     * types available at runtime. TypeToken needs that to hand Gson a parameterized Type.
     */
    static final class LongResultTypeToken extends TypeToken<UniApiResultGateway<Long>> {
        LongResultTypeToken() {
        }
    }

    static final class StringResultTypeToken extends TypeToken<UniApiResultGateway<String>> {
        StringResultTypeToken() {
        }
    }
}
