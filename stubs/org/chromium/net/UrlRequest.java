// Stand-in for Cronet's UrlRequest: one HTTP request run over HttpURLConnection on the engine's threads, reporting redirects, the response, body chunks and the end to its callback on the caller's executor.
package org.chromium.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

public class UrlRequest {

    public abstract static class Callback {
        public abstract void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) throws Exception;

        public abstract void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception;

        public abstract void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception;

        public abstract void onSucceeded(UrlRequest request, UrlResponseInfo info);

        public abstract void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error);

        public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        }
    }

    public static class Builder {
        private final String url;
        private final Callback callback;
        private final Executor executor;
        private final CronetEngine engine;
        private String method = "GET";
        private final List<String[]> headers = new ArrayList<String[]>();
        private boolean autoUngzip = true;
        private UploadDataProvider uploadDataProvider;
        private Executor uploadExecutor;
        private int priority = 2;

        public Builder(String url, Callback callback, Executor executor, CronetEngine engine) {
            this.url = url;
            this.callback = callback;
            this.executor = executor;
            this.engine = engine;
        }

        public Builder setHttpMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        public Builder disableResponseAutoUngzip() {
            autoUngzip = false;
            return this;
        }

        /**
         * Sends the request without 0-RTT data; this stand-in never uses 0-RTT.
         */
        public Builder zeroRttFallback() {
            return this;
        }

        /**
         * The priority is stored but nothing in this stub reads it, unlike Cronet, where it orders
         * the request among the engine's other requests.
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * This stub ignores the upload executor and calls the provider on the network thread. With
         * a provider set, the method stays GET and a GET sends no body. Cronet instead defaults
         * the method to POST and requires a Content-Type header for upload data.
         */
        public Builder setUploadDataProvider(UploadDataProvider provider, Executor executor) {
            this.uploadDataProvider = provider;
            this.uploadExecutor = executor;
            return this;
        }

        public UrlRequest build() {
            return new UrlRequest(this);
        }
    }

    private final Builder builder;
    private String currentUrl;
    private String method;
    private volatile HttpURLConnection connection;
    private volatile InputStream body;
    private volatile UrlResponseInfo info;
    private volatile boolean canceled;
    private volatile boolean done;

    UrlRequest(Builder builder) {
        this.builder = builder;
        this.currentUrl = builder.url;
        this.method = builder.method;
    }

    /**
     * This stub has no check against a second start. Cronet throws IllegalStateException when a
     * request is started twice.
     */
    public void start() {
        builder.engine.networkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
    }

    /**
     * Goes on to the location of the redirect last reported; a 303 turns the request into GET.
     */
    public void followRedirect() {
        builder.engine.networkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
    }

    /**
     * Reads the next part of the body into the buffer; onReadCompleted reports it, onSucceeded
     * the end of the body.
     */
    public void read(final ByteBuffer buffer) {
        builder.engine.networkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] chunk = new byte[buffer.remaining()];
                    int read = body.read(chunk);
                    if (read == -1) {
                        finish();
                        return;
                    }
                    buffer.put(chunk, 0, read);
                    info.receivedBytesCount += read;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                builder.callback.onReadCompleted(UrlRequest.this, info, buffer);
                            } catch (Exception e) {
                                fail(e);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(e);
                }
            }
        });
    }

    public void cancel() {
        if (canceled || done) {
            return;
        }
        canceled = true;
        done = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
        post(new Runnable() {
            @Override
            public void run() {
                builder.callback.onCanceled(UrlRequest.this, info);
            }
        });
    }

    private void connect() {
        if (canceled) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(currentUrl).openConnection();
            connection = c;
            c.setInstanceFollowRedirects(false);
            c.setRequestMethod(method);
            for (String[] header : builder.headers) {
                c.addRequestProperty(header[0], header[1]);
            }
            if (builder.uploadDataProvider != null && !"GET".equals(method)) {
                byte[] upload = readUpload();
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(upload.length);
                OutputStream out = c.getOutputStream();
                out.write(upload);
                out.close();
            }
            int code = c.getResponseCode();
            List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();
            for (Map.Entry<String, List<String>> field : c.getHeaderFields().entrySet()) {
                if (field.getKey() == null) {
                    continue;
                }
                for (String value : field.getValue()) {
                    headers.add(new AbstractMap.SimpleImmutableEntry<String, String>(field.getKey(), value));
                }
            }
            // The negotiated protocol is always http/1.1 here, unlike Cronet, which reports the
            // protocol the connection actually used.
            info = new UrlResponseInfo(currentUrl, code, c.getResponseMessage(), headers, "http/1.1");
            String location = c.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                final String next = new URL(new URL(currentUrl), location).toString();
                c.disconnect();
                // Only a 303 turns the method into GET here. Chromium also turns a POST into GET
                // on a 301 or 302 redirect.
                if (code == 303) {
                    method = "GET";
                }
                currentUrl = next;
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            builder.callback.onRedirectReceived(UrlRequest.this, info, next);
                        } catch (Exception e) {
                            fail(e);
                        }
                    }
                });
                return;
            }
            InputStream stream = code >= 400 ? c.getErrorStream() : c.getInputStream();
            if (stream == null) {
                stream = new java.io.ByteArrayInputStream(new byte[0]);
            }
            if (builder.autoUngzip && "gzip".equalsIgnoreCase(c.getContentEncoding())) {
                stream = new GZIPInputStream(stream);
            }
            body = stream;
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        builder.callback.onResponseStarted(UrlRequest.this, info);
                    } catch (Exception e) {
                        fail(e);
                    }
                }
            });
        } catch (IOException e) {
            fail(e);
        }
    }

    /**
     * This stub gathers the whole body in memory before sending and never calls rewind, so a
     * redirect reads on from the provider's current position. Cronet streams the chunks and
     * rewinds the provider before sending the body again.
     */
    private byte[] readUpload() throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final ByteBuffer buffer = ByteBuffer.allocate(16384);
        final boolean[] last = new boolean[1];
        final IOException[] error = new IOException[1];
        while (!last[0]) {
            buffer.clear();
            builder.uploadDataProvider.read(new UploadDataSink() {
                @Override
                public void onReadSucceeded(boolean finalChunk) {
                    last[0] = finalChunk;
                }

                @Override
                public void onReadError(Exception exception) {
                    error[0] = exception instanceof IOException ? (IOException) exception : new IOException(exception);
                    last[0] = true;
                }

                @Override
                public void onRewindSucceeded() {
                }

                @Override
                public void onRewindError(Exception exception) {
                }
            }, buffer);
            if (error[0] != null) {
                throw error[0];
            }
            buffer.flip();
            byte[] chunk = new byte[buffer.remaining()];
            buffer.get(chunk);
            out.write(chunk);
            if (chunk.length == 0 && builder.uploadDataProvider.getLength() >= 0
                    && out.size() >= builder.uploadDataProvider.getLength()) {
                break;
            }
        }
        return out.toByteArray();
    }

    private void finish() {
        done = true;
        try {
            body.close();
        } catch (IOException ignored) {
            // the body was read to its end
        }
        post(new Runnable() {
            @Override
            public void run() {
                builder.callback.onSucceeded(UrlRequest.this, info);
            }
        });
    }

    private void fail(Exception e) {
        if (done && !canceled) {
            return;
        }
        if (canceled) {
            return;
        }
        done = true;
        int code = UrlRequestException.ERROR_OTHER;
        if (e instanceof UnknownHostException) {
            code = UrlRequestException.ERROR_HOSTNAME_NOT_RESOLVED;
        } else if (e instanceof SocketTimeoutException) {
            code = UrlRequestException.ERROR_TIMED_OUT;
        } else if (e instanceof ConnectException) {
            code = UrlRequestException.ERROR_CONNECTION_REFUSED;
        }
        // The internal error code is always -1 in this stub rather than the network stack's own
        // error code.
        final UrlRequestException error = new UrlRequestException(String.valueOf(e.getMessage()), e, code, -1);
        post(new Runnable() {
            @Override
            public void run() {
                builder.callback.onFailed(UrlRequest.this, info, error);
            }
        });
    }

    private void post(Runnable runnable) {
        builder.executor.execute(runnable);
    }
}
