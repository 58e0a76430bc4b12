// Stand-in for the call platform (the call SDK's rtcEndpoint host): its HTTP API, a local server on 127.0.0.1, and its
// gateway on the in-process messaging and RTC networks (RtmLoopback, RtcLoopback).
package com.sytenix.ticloudrtc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.agora.rtc.RtcLoopback;
import io.agora.rtm.RtmLoopback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the call platform's HTTP API, on 127.0.0.1: one enterprise whose users hold the
 * access tokens it knows. It answers register, getInfo, getToken, renewAccessToken and log from
 * what each request carries, and keeps the requests for the tests to read.
 * <p>
 * Its gateway is online on the messaging network while the platform runs: it accepts a call's
 * invitation and joins the call's room under its RTC uid. The far side (the number called) hangs
 * up through {@link #calleeHangsUp}.
 */
public final class CallPlatformServer implements AutoCloseable {

    static final String PATH = "/interface/v10/rtc/sdk/";
    private static volatile CallPlatformServer running;

    final String enterpriseId;
    private final Set<String> accessTokens = new HashSet<>();
    private final Map<String, Integer> uids = new HashMap<>();
    private final List<String[]> requests = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "call-platform");
        thread.setDaemon(true);
        return thread;
    });
    private int tokenCount;

    /** The gateway that calls are routed to: its messaging user id and its RTC uid. */
    final String gatewayUid = "gateway-1";
    final int gatewayRtcUid = 90001;
    final RtmLoopback.Peer gateway;
    /** Whether the gateway answers invitations itself; off, a test answers for it through {@link #gateway}. */
    volatile boolean gatewayAnswers = true;
    /** The invitation of the call the gateway answered last. */
    private volatile JsonObject answered;
    /** Validity, in seconds, of the access tokens that register and renewAccessToken confirm. */
    volatile int accessTokenExpires = 3600;
    /** HTTP status getInfo answers with. */
    volatile int infoStatus = 200;

    public CallPlatformServer(String enterpriseId, String accessToken) throws IOException {
        this.enterpriseId = enterpriseId;
        accessTokens.add(accessToken);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.setExecutor(executor);
        server.start();
        gateway = RtmLoopback.peer(gatewayUid, this::gatewayHears);
        running = this;
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The platform has issued this access token too. */
    public synchronized void allowToken(String accessToken) {
        accessTokens.add(accessToken);
    }

    /** Bodies of the requests to one endpoint (register, getInfo, ...), in order. */
    synchronized List<JsonObject> bodies(String endpoint) {
        List<JsonObject> bodies = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].equals(endpoint)) {
                bodies.add(JsonParser.parseString(request[2]).getAsJsonObject());
            }
        }
        return bodies;
    }

    /** Access tokens the requests to one endpoint carried, in order. */
    synchronized List<String> accessTokens(String endpoint) {
        List<String> tokens = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].equals(endpoint)) {
                tokens.add(request[1]);
            }
        }
        return tokens;
    }

    /** The far side hangs up the call the gateway answered last: the gateway tells the app's client and leaves the room. */
    public static void calleeHangsUp() {
        CallPlatformServer platform = running;
        JsonObject call = platform.answered;
        JsonObject body = new JsonObject();
        body.add("requestUniqueId", call.get("requestUniqueId"));
        JsonObject message = new JsonObject();
        message.addProperty("messageType", "HANGUP");
        message.addProperty("messageBody", body.toString());
        platform.gateway.send(call.get("uid").getAsString(), message.toString());
        RtcLoopback.leave(call.get("roomChannelId").getAsString(), platform.gatewayRtcUid);
    }

    /** The gateway accepts an invitation to a call and joins the room that getInfo gave the call (the invitation names it). */
    private void gatewayHears(String event) {
        if (gatewayAnswers && event.startsWith("invitation ")) {
            JsonObject call = JsonParser.parseString(event.substring("invitation ".length())).getAsJsonObject();
            answered = call;
            gateway.accept("ok");
            RtcLoopback.join(call.get("roomChannelId").getAsString(), gatewayRtcUid);
        }
    }

    @Override
    public void close() {
        gateway.goOffline();
        if (running == this) {
            running = null;
        }
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        String accessToken = query(exchange.getRequestURI().getRawQuery()).get("accessToken");
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        int status = 200;
        JsonObject answer;
        synchronized (this) {
            requests.add(new String[]{endpoint, accessToken, body});
            if (!enterpriseId.equals(request.get("enterpriseId").getAsString())) {
                answer = failure(400, "企业不存在");
            } else if (!accessTokens.contains(accessToken)) {
                answer = failure(401, "鉴权失败");
            } else if (endpoint.equals("getInfo") && infoStatus != 200) {
                status = infoStatus;
                answer = failure(infoStatus, "服务暂不可用");
            } else {
                answer = success(endpoint, request);
            }
        }
        answer.addProperty("requestUniqueId", request.has("requestUniqueId") ? request.get("requestUniqueId").getAsString() : "");
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject success(String endpoint, JsonObject request) {
        JsonObject result = new JsonObject();
        switch (endpoint) {
            case "register": {
                String userId = request.get("userId").getAsString();
                Integer uid = uids.get(userId);
                if (uid == null) {
                    uid = 10001 + uids.size();
                    uids.put(userId, uid);
                }
                result.addProperty("appId", "app-" + enterpriseId);
                result.addProperty("uid", uid);
                result.addProperty("rtmToken", "rtm-token-" + uid + "-" + (++tokenCount));
                result.addProperty("expires", 3600);
                result.addProperty("accessTokenExpires", accessTokenExpires);
                break;
            }
            case "getInfo": {
                String channel = "room-" + request.get("requestUniqueId").getAsString();
                result.addProperty("roomChannelId", channel);
                result.addProperty("roomToken", "rtc-token-" + channel + "-" + (++tokenCount));
                result.addProperty("gatewayRoomToken", "gateway-token-" + channel);
                result.addProperty("gatewayUid", gatewayUid);
                result.addProperty("gatewayRtcUid", String.valueOf(gatewayRtcUid));
                result.addProperty("hotline", "4000000000");
                result.addProperty("expires", "3600");
                break;
            }
            case "getToken": {
                String channel = request.has("roomChannelId") ? request.get("roomChannelId").getAsString() : "";
                result.addProperty("rtcToken", "rtc-token-" + channel + "-" + (++tokenCount));
                result.addProperty("rtmToken", "rtm-token-" + (++tokenCount));
                result.addProperty("rtcExpires", 3600);
                result.addProperty("rtmExpires", 3600);
                break;
            }
            case "renewAccessToken":
                result.addProperty("accessTokenExpires", accessTokenExpires);
                break;
            default:
                break;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "success");
        answer.add("result", result);
        return answer;
    }

    private static JsonObject failure(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", String.valueOf(code));
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("error", error);
        return answer;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
