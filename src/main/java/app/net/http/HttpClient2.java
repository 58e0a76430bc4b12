/*
 * Sends a JSON POST through one shared OkHttp client and hands back either the parsed answer or a
 * failure code, always on the main thread. postJson serialises the params, copies the headers onto
 * the request and enqueues it. OkHttp's callback then either parses the body and posts onSuccess
 * through mainHandler, or sends the failure to deliverFailure, which posts onFailure the same way.
 * The client and the handler are static, so every call shares one connection pool, the 15-second
 * timeouts and the main-looper queue.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.callback.SuccessCallback;
import app.core.JsonUtil2;
import app.core.Logger2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls of the SDK. Requests run on OkHttp's threads and callbacks arrive on the main
 * thread.
 */
public class HttpClient2 {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every call, so connections are pooled. Connect and read each give up after
     * 15 seconds, and that surfaces as onFailure with 1003.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts params as JSON and parses the answer as type. A body that does not parse is handed on
     * as null; a failed connection ends in onFailure with 1003, an HTTP error status with that
     * status.
     */
    public static <T> void postJson(String url, Map<String, String> headers, Object params, final Class<T> type,
                                    final SuccessCallback<T> callback) {
        String json = JsonUtil2.toJson(params);
        // A null from toJson is sent as an empty body rather than left out, so the request is
        // always a POST with the JSON content type.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json == null ? "" : json));
        // Null headers are allowed. header() replaces any value already set under the same name
        // rather than adding a second one.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Logger2.log("request failed: " + e.getMessage());
                deliverFailure(callback, 1003, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status outside 200–299 is reported with the status itself as the code,
                    // and the body is not read; for example, a 404 reaches onFailure(404, "HTTP
                    // 404").
                    if (!response.isSuccessful()) {
                        deliverFailure(callback, response.code(), new Exception("HTTP " + response.code()));
                        return;
                    }
                    // This runs on an OkHttp thread. Reading the body can throw IOException, which
                    // is reported as 1003, the same as a connection failure.
                    final T data = JsonUtil2.parse(response.body().string(), type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(callback, 1003, e);
                } finally {
                    // Closing in finally frees the connection on every path, including the early
                    // return on an error status.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts to the main looper so callers get onFailure on the main thread, whichever OkHttp
     * thread found the failure.
     */
    private static void deliverFailure(final SuccessCallback<?> callback, final int code, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, e);
            }
        });
    }
}
