/*
 * Gives tests a throwaway HTTP server. The constructor binds the JDK HttpServer to the loopback
 * address on a port the system picks and starts it. answer registers canned responses, url builds
 * addresses on that port, and close stops the server at once. Handler threads append to requests
 * while tests read it from their own thread.
 */
package com.baidu.ultranet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server for tests on 127.0.0.1, on a free port: each path answers with a fixed status,
 * headers and body, and every request is recorded as "METHOD path?query body".
 */
public final class LocalServer implements AutoCloseable {

    /**
     * CopyOnWriteArrayList lets handler threads append while the test thread reads, without
     * locking.
     */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 asks the system for a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * HttpServer matches contexts by path prefix, and registering the same path twice throws
     * IllegalArgumentException. Returning this lets several answers be chained.
     */
    public LocalServer answer(String path, final int status, final String body, final String... headers) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                        + (query == null ? "" : "?" + query) + " " + read(exchange.getRequestBody()));
                // headers holds name and value pairs. A trailing name without a value is skipped
                // because the loop needs i + 1 in range, so Location, /new adds exactly one
                // header.
                for (int i = 0; i + 1 < headers.length; i += 2) {
                    exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
                }
                byte[] bytes = body.getBytes("UTF-8");
                // A length of -1 tells HttpServer there is no body, which an empty answer such as
                // a redirect needs; otherwise the exact byte count is declared.
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        return this;
    }

    /**
     * Reads in 4096-byte chunks until end of stream and decodes the whole body as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }
}
