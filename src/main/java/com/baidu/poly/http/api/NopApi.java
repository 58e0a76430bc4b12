/*
 * Talks to the cashier server over HttpURLConnection. querySignUrl runs a GET on the SDK's thread
 * pool and posts the result or the failure to the main thread. request does the blocking work that
 * other callers in the package share: it prefixes the stored server URL, sends an optional JSON
 * body, reads the whole answer, and then returns its data object or throws. The server URL is
 * process-wide and must be set before any request.
 */
package com.baidu.poly.http.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.poly.http.Callback;
import com.baidu.poly.thread.ThreadPoolUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests of the no-password payment (signing) to the cashier server. The server answers
 * {"errno":0,"data":{...}}; any other errno, or no server set, is an error.
 */
public class NopApi {
    private static final NopApi INSTANCE = new NopApi();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a URL set on one thread is seen by the pool threads that build requests.
     */
    private static volatile String serverUrl = "";

    public static NopApi getInstance() {
        return INSTANCE;
    }

    /** Base URL of the cashier server, ending with "/". */
    public static void setServerUrl(String url) {
        serverUrl = url == null ? "" : url;
    }

    /** Asks for the URL that opens the channel's signing page for this order; answers on the main thread. */
    public void querySignUrl(final String orderId, final String payChannel, final String appKey, final Callback callback) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each parameter is URL-encoded and a null becomes empty; for example, "a b&c"
                    // is sent as a+b%26c.
                    final JSONObject data = get("nop/signurl?orderId=" + encode(orderId) + "&payChannel=" + encode(payChannel)
                            + "&appKey=" + encode(appKey));
                    // Both outcomes are posted to the main looper, so the callback may touch
                    // views; the callback must not be null.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    static JSONObject get(String path) throws Exception {
        return request(path, null);
    }

    /** body null: GET; otherwise POST of the body as JSON. Returns the answer's data object. */
    static JSONObject request(String path, String body) throws Exception {
        if (TextUtils.isEmpty(serverUrl)) {
            throw new IllegalStateException("no cashier server");
        }
        // The path is appended as it is, so the base URL needs its trailing slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            // Ten-second limits on connecting and on each read make a stalled server end in an
            // exception instead of a hung pool thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(body.getBytes("UTF-8"));
            }
            // For an HTTP error status this throws an IOException, so only successful responses
            // are parsed.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject answer = new JSONObject(out.toString("UTF-8"));
            // A missing errno counts as -1 and fails; {"errno":3} throws "errno 3", and
            // {"errno":3,"msg":"bad"} throws "bad".
            if (answer.optInt("errno", -1) != 0) {
                throw new IllegalStateException(answer.optString("msg", "errno " + answer.optInt("errno", -1)));
            }
            JSONObject data = answer.optJSONObject("data");
            // An answer without data gives an empty object, never null.
            return data != null ? data : new JSONObject();
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
