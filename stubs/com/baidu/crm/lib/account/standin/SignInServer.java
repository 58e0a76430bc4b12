// Stand-in for the account library's sign-in services (the PaaS login of the offline and test environments): a local server on 127.0.0.1.
package com.baidu.crm.lib.account.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers the login endpoints from what it receives and what it handed out before: a session id
 * from the session-key step, a temporary ticket for a known account logging in on that session,
 * and a real token for that ticket. It knows no passwords, so any password of a known account
 * passes. {@link #start()} points the JVM's proxy setting for the environments' hosts (*.example)
 * at this server, which is how the request classes reach it with the environment they choose.
 */
public class SignInServer implements AutoCloseable {
    public static final int RET_ACCOUNT_UNKNOWN = 132;
    public static final int RET_SESSION_INVALID = 1010;

    private final Set<String> accounts = new HashSet<>();
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, String> tickets = Collections.synchronizedMap(new HashMap<String, String>());
    private HttpServer server;
    private ProxySelector previousSelector;

    public SignInServer(String... knownAccounts) {
        Collections.addAll(accounts, knownAccounts);
    }

    public SignInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
        previousSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && host.endsWith(".example")) {
                    return Collections.singletonList(proxy);
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        return this;
    }

    @Override
    public void close() {
        ProxySelector.setDefault(previousSelector);
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String body = readBody(exchange.getRequestBody());
        String sid = exchange.getRequestHeaders().getFirst("sid");
        Object reply;
        if (path.endsWith("/crmlogin/reqsk")) {
            String newSid = UUID.randomUUID().toString();
            sessions.add(newSid);
            Map<String, String> result = new LinkedHashMap<>();
            // the server random is meant for the client random, which only the real service can read
            result.put("sr", UUID.randomUUID().toString().replace("-", ""));
            result.put("sid", newSid);
            reply = success(result);
        } else if (!sessions.contains(sid != null ? sid : query.get("sessionId"))) {
            reply = error(RET_SESSION_INVALID, "session失效");
        } else if (path.endsWith("/login/verify/getCaptcha")) {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("imageSid", UUID.randomUUID().toString());
            // The captcha comes back with an empty image, and the login step below never checks an
            // answer, where the real service sends a picture to read.
            result.put("image", "");
            reply = success(result);
        } else if (path.endsWith("/crmlogin/login")) {
            JsonObject params = JsonParser.parseString(body).getAsJsonObject();
            String account = params.has("enteredLogin") ? params.get("enteredLogin").getAsString() : "";
            if (!accounts.contains(account)) {
                reply = error(RET_ACCOUNT_UNKNOWN, "用户名密码错误");
            } else {
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, account);
                Map<String, String> result = new LinkedHashMap<>();
                result.put("tmpTicket", ticket);
                result.put("tmpSessionId", sid);
                reply = success(result);
            }
        } else if (path.endsWith("/login/subaccount/getRealToken")) {
            String account = tickets.remove(query.get("tmpTicket"));
            if (account == null) {
                reply = error(1007, "生成临时ticket失败");
            } else {
                Map<String, String> result = new LinkedHashMap<>();
                result.put("acctToken", UUID.randomUUID().toString());
                result.put("loginId", account);
                // ucid is derived from the account name's hash, so one account always gets the
                // same ucid here, whereas the real service reports its own user id.
                result.put("ucid", String.valueOf(Math.abs(account.hashCode())));
                reply = success(result);
            }
        } else {
            reply = error(502, "接口参数错误");
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.getResponseHeaders().add("Set-Cookie", "SIGNIN_SID=" + (sid == null ? "" : sid) + "; Path=/");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, Object> success(Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retcode", 0);
        reply.put("retmsg", "成功");
        reply.put("result", result);
        return reply;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retcode", code);
        reply.put("retmsg", message);
        return reply;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
