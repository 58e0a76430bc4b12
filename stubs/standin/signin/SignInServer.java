// Stand-in for the account SDK's sign-in service (the JSON-RPC API behind URLPaths.URL_APP_API): a small HTTP server on 127.0.0.1 that answers validate and logout from what it receives.
package standin.signin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The real service decrypts the token; this one cannot, so it takes a token as valid when it has
 * the client's form (ST-key.data.version, version "1.0") and comes from the one registered app
 * (appid and clientid). Point the SDK at it with
 * AccountManager.setEnvironment(ENV.OFFLINE, server.baseUrl()).
 */
public class SignInServer {

    public static final int INVALID_TOKEN = 401;
    public static final int UNKNOWN_CLIENT = 403;

    private final HttpServer server;
    private final int appid;
    private final int clientid;
    private final List<JSONObject> requests = new ArrayList<JSONObject>();

    public SignInServer(int appid, int clientid) throws IOException {
        this.appid = appid;
        this.clientid = clientid;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/api/App.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer = answer(readAll(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The JSON-RPC requests received so far, oldest first.
     */
    public synchronized List<JSONObject> requests() {
        return new ArrayList<JSONObject>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String body) {
        JSONObject request;
        try {
            request = JSON.parseObject(body);
        } catch (Exception e) {
            request = null;
        }
        if (request == null) {
            return error(null, -32700, "Parse error");
        }
        requests.add(request);
        Object id = request.get("id");
        String method = request.getString("method");
        JSONObject params = request.getJSONObject("params");
        if (!"validate".equals(method) && !"logout".equals(method)) {
            return error(id, -32601, "Method not found");
        }
        if (params == null) {
            return error(id, -32602, "Invalid params");
        }
        if (params.getIntValue("appid") != appid || params.getIntValue("clientid") != clientid) {
            return result(id, UNKNOWN_CLIENT, "unknown client");
        }
        if (params.getLongValue("ucid") <= 0 || !wellFormed(params.getString("token"))) {
            return result(id, INVALID_TOKEN, "invalid token");
        }
        return result(id, 0, "ok");
    }

    private static boolean wellFormed(String token) {
        if (token == null || !token.startsWith("ST-")) {
            return false;
        }
        String[] parts = token.substring(3).split("\\.");
        if (parts.length != 3 || parts[0].isEmpty() || parts[1].isEmpty()) {
            return false;
        }
        try {
            return "1.0".equals(new String(Base64.getDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String result(Object id, int code, String message) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        JSONObject answer = new JSONObject();
        answer.put("id", id);
        answer.put("result", result);
        return answer.toJSONString();
    }

    private static String error(Object id, int code, String message) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        JSONObject answer = new JSONObject();
        answer.put("id", id);
        answer.put("error", error);
        return answer.toJSONString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
