// Stand-in for the payment SDK's cashier server: a local server on 127.0.0.1 that answers every order as unpaid.
package com.baidu.poly.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Billing is not rebuilt: an order is never paid or signed here, so a sign-URL request is refused.
 * Only a test's own call to {@link #setPaidForTest} makes it answer as for a paid order. Uploaded
 * commission records are taken and kept.
 */
public class CashierServer implements AutoCloseable {
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean paid;
    private HttpServer server;

    public CashierServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** Base URL for the SDK's server setting, ending with "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** For tests only: answer as for a paid (signable) order. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    /** Bodies of the commission uploads received, oldest first. */
    public List<String> getUploads() {
        return new ArrayList<>(uploads);
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        try {
            if (path.endsWith("/nop/signurl")) {
                String query = exchange.getRequestURI().getQuery();
                if (paid) {
                    JSONObject data = new JSONObject();
                    data.put("payChannel", query != null && query.contains("payChannel=") ? param(query, "payChannel") : "");
                    data.put("signUrl", "https://sign.example/nop?" + query);
                    answer.put("errno", 0).put("data", data);
                } else {
                    answer.put("errno", 1).put("msg", "unpaid");
                }
            } else if (path.endsWith("/commission/upload")) {
                uploads.add(read(exchange.getRequestBody()));
                answer.put("errno", 0);
            } else {
                answer.put("errno", 404).put("msg", "unknown");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
