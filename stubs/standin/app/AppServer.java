// Stand-in for the app's HTTP servers (the gateway https://app.example and the other *.example hosts, the portal, the legacy web server), on 127.0.0.1.
package standin.app;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * One HTTP server for every area's endpoints, and the proxy in front of it. The proxy is what the
 * JVM's proxy setting names for the app's hosts: a plain request is passed on as it is, a CONNECT
 * is answered, its TLS ended here with the stand-ins' certificate and the requests inside passed
 * on. Requests go to the server of their host ({@link #route}), by default to this one, which asks
 * each area in turn. A request that no area answers gets its envelope's error status. The server's
 * own address (127.0.0.1:{@link #webPort}) is the legacy web server's.
 */
public class AppServer implements AutoCloseable {

    /** One area's endpoints. */
    public interface Area {
        /** The answer to a request of this area's, or null when the path isn't one of its. */
        Reply answer(Request request) throws IOException;
    }

    private final List<Area> areas = new ArrayList<>();
    private final Map<String, InetSocketAddress> routes = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final SSLContext tls;
    private HttpServer web;
    private ServerSocket proxy;

    public AppServer(SSLContext tls) {
        this.tls = tls;
    }

    public AppServer add(Area area) {
        areas.add(area);
        return this;
    }

    /** Requests for this host (or, for a name starting with a dot, any host ending with it) go to that server. */
    public void route(String host, InetSocketAddress server) {
        routes.put(host, server);
    }

    public AppServer start() throws IOException {
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", this::handle);
        web.setExecutor(executor);
        web.start();
        proxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        executor.execute(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    executor.execute(() -> tunnel(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return this;
    }

    public int webPort() {
        return web.getAddress().getPort();
    }

    public InetSocketAddress proxyAddress() {
        return new InetSocketAddress("127.0.0.1", proxy.getLocalPort());
    }

    @Override
    public void close() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        web.stop(0);
        executor.shutdownNow();
    }

    private InetSocketAddress serverOf(String host) {
        InetSocketAddress server = routes.get(host);
        for (Map.Entry<String, InetSocketAddress> route : routes.entrySet()) {
            if (server == null && route.getKey().startsWith(".") && host.endsWith(route.getKey())) {
                server = route.getValue();
            }
        }
        return server != null ? server : web.getAddress();
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            String line = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0];
            String[] parts = line.split(" ");
            Socket inner = client;
            String host;
            if ("CONNECT".equals(parts[0])) {
                host = parts[1].substring(0, parts[1].lastIndexOf(':'));
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                inner = ssl;
                head = new byte[0];
            } else {
                host = URI.create(parts[1]).getHost();
            }
            Socket server = new Socket();
            server.connect(serverOf(host));
            server.getOutputStream().write(head);
            Socket from = inner;
            executor.execute(() -> pipe(from, server));
            pipe(server, from);
        } catch (IOException | RuntimeException e) {
            close(client);
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed before the request's head ended");
            }
            head.write(b);
            matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Reply reply = null;
        try {
            for (int i = 0; i < areas.size() && reply == null; i++) {
                reply = areas.get(i).answer(request);
            }
            if (reply == null) {
                reply = Reply.unknown(request, "未知接口 " + request.path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.unknown(request, "stand-in error: " + e);
        }
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A request as the areas read it. */
    public static final class Request {
        public final String method;
        /** The host the app named, or 127.0.0.1 for the legacy web server. */
        public final String host;
        public final String path;
        public final Headers headers;
        public final byte[] body;
        public final Map<String, String> query;
        /** The form fields of a form post, else empty. */
        public final Map<String, String> form;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            headers = exchange.getRequestHeaders();
            URI uri = exchange.getRequestURI();
            String named = uri.getHost() != null ? uri.getHost() : headers.getFirst("Host");
            host = named == null ? "127.0.0.1" : named.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            path = uri.getPath();
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            query = decode(uri.getRawQuery());
            String type = headers.getFirst("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded") ? decode(text()) : new LinkedHashMap<>();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body read as JSON (an empty object when it is none). */
        public JsonObject json() {
            try {
                JsonElement parsed = JsonParser.parseString(text());
                return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A form field, else a query parameter, else null. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        public boolean isLegacy() {
            return "127.0.0.1".equals(host) || "localhost".equals(host);
        }

        private static Map<String, String> decode(String raw) {
            Map<String, String> values = new LinkedHashMap<>();
            if (raw != null && !raw.isEmpty()) {
                for (String pair : raw.split("&")) {
                    int equals = pair.indexOf('=');
                    String name = equals < 0 ? pair : pair.substring(0, equals);
                    String value = equals < 0 ? "" : pair.substring(equals + 1);
                    values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            return values;
        }
    }

    /** An answer: status code, content type, body and extra headers. */
    public static final class Reply {
        private static final Gson GSON = new Gson();
        public final int code;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object answer) {
            String text = answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
            return new Reply(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** The gateway's envelope {status, msg, data}; status 0 is success. */
        public static Reply gateway(Object data) {
            return envelope(0, "ok", "msg", data);
        }

        public static Reply gatewayError(int status, String msg) {
            return envelope(status, msg, "msg", null);
        }

        /** The legacy web server's answer {status, statusInfo, data}; status 0 is success. */
        public static Reply legacy(Object data) {
            return envelope(0, "ok", "statusInfo", data);
        }

        public static Reply legacyError(int status, String statusInfo) {
            return envelope(status, statusInfo, "statusInfo", null);
        }

        /** Hairuo's envelope {status, errors, data}. */
        public static Reply hairuo(Object data) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.add("data", GSON.toJsonTree(data));
            return json(answer);
        }

        public static Reply hairuoError(int code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", code);
            com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
            errors.add(error);
            answer.add("errors", errors);
            return json(answer);
        }

        /** The error of the envelope that the request's host answers in. */
        static Reply unknown(Request request, String message) {
            if (request.isLegacy()) {
                return legacyError(404, message);
            }
            return "api.example".equals(request.host) ? hairuoError(404, message) : gatewayError(404, message);
        }

        private static Reply envelope(int status, String message, String messageName, Object data) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", status);
            answer.addProperty(messageName, message);
            answer.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
            return json(answer);
        }
    }
}
