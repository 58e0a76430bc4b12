/*
 * Executes one HttpRequest through an Apache HttpClient and turns the reply into a
 * BasicHttpResponse, recording timing, byte counts and progress in the task's journal. doRequest
 * gets a client from the subclass's createClient, applies timeouts, builds the method-specific
 * request in createRequest, executes it, then reads the body either chunk by chunk with throttled
 * progress or all at once, gunzipping when the server says so. Its finally block hands any created
 * client back through releaseClient. Upload progress arrives through onProgress from a
 * WatchedInputStream wrapper, while a per-call request interceptor writes the outgoing size into a
 * field that doRequest reads after execution.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpParams;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.journal.Summary;
import com.baidu.tuan.core.dataservice.http.journal.Timeline;
import com.baidu.tuan.core.util.CountInputStream;
import com.baidu.tuan.core.util.HttpHelper;
import com.baidu.tuan.core.util.Profiler;
import com.baidu.tuan.core.util.netmonitor.NetworkMonitor;
import com.baidu.tuan.core.util.netmonitor.speed.DownloadRecord;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * HttpClient implementation of an http task.
 */
public abstract class HttpClientTask extends BaseHttpTask implements WatchedInputStream.Listener {

    /**
     * Set by CalculateRequestHeaderInterceptor while execute runs and read only after the response
     * is parsed, so it holds the figure from the latest execution on this task.
     */
    private long requestBytes;
    protected HttpUriRequest currentRequest;

    /**
     * Last upload progress publish time, used only by onProgress; the download loop in doRequest
     * throttles with its own local variable instead.
     */
    private long lastPublishTime;

    public HttpClientTask(HttpService http, HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        super(http, request, handler);
    }

    public HttpClientTask(HttpService http, HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        super(http, request, handler, interceptor);
    }

    /**
     * Create and return a HttpClient object
     * 
     * @return client
     */
    protected abstract HttpClient createClient();

    /**
     * Release a HttpClient object
     * 
     * @param client HttpClient object to release
     */
    protected abstract void releaseClient(HttpClient client);

    /**
     * Only positive values override the client's settings, so a connect or read timeout of zero or
     * less leaves whatever the client already had; with no HttpParams on the request nothing
     * changes.
     */
    private void applyTimeouts(HttpClient client) {
        HttpParams httpParams = request.httpParams();
        if (httpParams != null) {
            org.apache.http.params.HttpParams params = client.getParams();
            if (params != null) {
                int connectTimeout = httpParams.getConnectTimeout();
                int readTimeout = httpParams.getReadTimeout();
                if (connectTimeout > 0) {
                    HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
                }
                if (readTimeout > 0) {
                    HttpConnectionParams.setSoTimeout(params, readTimeout);
                }
            }
        }
    }

    /**
     * Hands the freshly created client to the interceptor before the request object is built, so
     * anything the interceptor does to the client applies to this execution.
     */
    protected void notifyRequest(HttpRequest req, Object data) {
        if (interceptor != null) {
            interceptor.intercept(req, data);
        }
    }

    /**
     * Runs inside HttpClient's execute, after the final headers are assembled, so the header count
     * includes any headers the client adds itself, not only those from createRequest.
     */
    public class CalculateRequestHeaderInterceptor implements HttpRequestInterceptor {

        public void process(org.apache.http.HttpRequest request, HttpContext context) throws HttpException,
                IOException {
            Header[] h = request.getAllHeaders();
            long hSize = HttpHelper.getHeadersSize(h);
            requestBytes = hSize + HttpHelper.getRequestSize(HttpClientTask.this.request);
        }
    }

    @Override
    public HttpResponse doRequest(HttpRequest req) throws IOException {
        Summary summary = journal.getSummary();
        Timeline timeline = journal.getTimeline();
        com.baidu.tuan.core.dataservice.http.journal.Progress progress = journal.getProgress();
        InputStream input = null;
        HttpClient httpClient = null;
        
        org.apache.http.HttpResponse response = null;

        try {
            timeline.setStartMillis(elapsedTimer.now());
            // When the body stream supports mark, up to 16 KB is marked so the finally block can
            // rewind it after sending; a stream without mark support is dropped from this local
            // variable so no reset is tried.
            input = request.input();
            if (input != null && input.markSupported()) {
                input.mark(16 * 1024);
            } else {
                input = null;
            }
            // Order matters here: timeouts and the interceptor hook act on the client before
            // createRequest and execute use it.
            httpClient = createClient();
            applyTimeouts(httpClient);
            notifyRequest(req, httpClient);
            req.setLastRequestUrl(req.url());
            currentRequest = createRequest();
            if (currentRequest instanceof HttpPost) {
                HttpEntity entity = ((HttpPost) currentRequest).getEntity();
                if (entity != null) {
                    summary.setConnectTime(entity.getContentLength());
                }
            }
            if (summary.getConnectTime() < 0) {
                summary.setConnectTime(0);
            }
            // Added per call and removed by class in the finally block, so repeated calls on the
            // same DefaultHttpClient do not stack interceptors.
            if (httpClient instanceof DefaultHttpClient) {
            	((DefaultHttpClient) httpClient).addRequestInterceptor(new CalculateRequestHeaderInterceptor());
            }
            timeline.setConnectStart(elapsedTimer.now());
            response = httpClient.execute(currentRequest);
            timeline.setConnectEnd(elapsedTimer.now());
            summary.setProtocol("h11");

            // Started after the status line and headers have arrived, so the record's byte count
            // below covers the body read only.
            DownloadRecord downloadRecord = new DownloadRecord().start();
            
            int statusCode = response.getStatusLine().getStatusCode();
            timeline.setResponseStart(elapsedTimer.now());
            summary.setStatusCode(statusCode);

            timeline.setResponseStart(elapsedTimer.now());
            HttpEntity entity = response.getEntity();
            // A missing entity is replaced by an empty one of length 0, so a bodiless response
            // still yields a non-null, empty byte array.
            if (entity == null) {
                entity = new InputStreamEntity(new ByteArrayInputStream(new byte[0]), 0);
            }
            long contentLength = entity.getContentLength();
            // Lengths that are unknown (negative) or do not fit in an int become -1; for example
            // 5,000,000,000 bytes or a chunked reply with no length both give -1.
            progress.setContentLength((contentLength > Integer.MAX_VALUE || contentLength < 0) ? -1 : (int) contentLength);
            progress.setBytesReceived(0);

            // Takes the first non-empty Content-Encoding value; later headers of the same name are
            // ignored.
            String encoding = null;
            Header[] headers = response.getHeaders("Content-Encoding");
            if (headers != null) {
                for (Header hd : headers) {
                    String v = hd.getValue();
                    if (!TextUtils.isEmpty(v)) {
                        encoding = v;
                        break;
                    }
                }
            }
            byte[] data = null;
            long read = 0;

            // Streams with progress only for GET replies of known length of at least 4096 bytes
            // and when a handler exists; a 3000-byte reply, a reply of unknown length (-1) or any
            // POST goes to the one-shot read below.
            if ("GET".equals(req.method()) &&
            		progress.getContentLength() >= 4 * 1024 &&
            		handler != null) {
                // Sized to the announced length; the buffer grows on its own if gunzipped output
                // exceeds it.
                ByteArrayBuffer buf = new ByteArrayBuffer((int) progress.getContentLength());
                final int bufferSize = 4 * 1024;
                byte[] buffer = new byte[bufferSize];
                // The counter wraps the raw entity stream beneath any GZIPInputStream, so count()
                // reports bytes off the wire while buf collects the decoded bytes.
                CountInputStream content = new CountInputStream(entity.getContent());
                InputStream is = content;
                if (encoding != null && "gzip".equalsIgnoreCase(encoding)) {
                    is = new GZIPInputStream(content);
                }
                long lastPublishTime = 0;
                while (true) {
                    int len = is.read(buffer, 0, bufferSize);
                    if (len == -1) {
                        break;
                    }
                    buf.append(buffer, 0, len);
                    progress.setBytesReceived(progress.getBytesReceived() + len);
                    if (progress.getBytesReceived() >= progress.getContentLength()) {
                        publishProgress();
                    } else {
                        long now = SystemClock.elapsedRealtime();
                        // Throttles progress to one publish per 100 ms. Because lastPublishTime begins at
                        // 0, the first chunk always publishes, and the final chunk publishes
                        // through the branch above.
                        if (now - lastPublishTime > 100) {
                            publishProgress();
                            lastPublishTime = now;
                        }
                    }
                }
                // Closing the outer stream also closes the counting stream and the entity content
                // it wraps.
                data = buf.toByteArray();
                is.close();
                read = content.count();
            } else {
                // Reads the whole body into memory; read is then the undecoded byte count and the
                // content length is reset to match it.
                data = EntityUtils.toByteArray(entity); // read all data
                read = data.length;
                progress.setContentLength(data.length);
                if (encoding != null && "gzip".equals(encoding)) {
                    ByteArrayInputStream bais = null;
                    GZIPInputStream gzip = null;

                    bais = new ByteArrayInputStream(data);
                    gzip = new GZIPInputStream(bais);
                    // Decompresses the already-downloaded bytes in 4096-byte steps; the buffer
                    // starts at the compressed size and grows as needed.
                    ByteArrayBuffer bab = new ByteArrayBuffer((int) progress.getContentLength());
                    byte[] buffer = new byte[4096];
                    for (;;) {
                        int readCount = gzip.read(buffer, 0, 4096);
                        if (readCount == -1) {
                            break;
                        }
                        bab.append(buffer, 0, readCount);
                    }
                    data = bab.toByteArray();
                    gzip.close();
                    bais.close();
                }
            }

            entity.consumeContent();
            // Falls back to the decoded length when no raw bytes were counted, so the download
            // record never reports zero for a non-empty body.
            if (read == 0) {
                read = data.length;
            }

            downloadRecord.setBytes(read);
            NetworkMonitor.getInstance().addRecord(downloadRecord);

            // Copies every response header, keeping duplicates and their order, into name-value
            // pairs for the returned response.
            ArrayList<NameValuePair> rspHeaders = new ArrayList<NameValuePair>(8);
            for (Header header : response.getAllHeaders()) {
                rspHeaders.add(new BasicNameValuePair(header.getName(), header.getValue()));
            }

            summary.setDnsTime(requestBytes);
            summary.setConnectTime(summary.getConnectTime());
            summary.setSslTime(HttpHelper.getPairsSize(rspHeaders) + HttpHelper.getStatusLineSize(response.getStatusLine()));
            summary.setRequestTime(read);
            summary.setResponseTime(data.length);

            // Hands back status, decoded body and headers with a null error.
            return new BasicHttpResponse(statusCode, data, rspHeaders, null);
        } catch (Exception e) {
            // Any failure, including a bad method, an I/O error or corrupt gzip data, becomes a
            // response with status 0, no body, no headers and the exception attached, so doRequest
            // only throws from its finally block.
            return new BasicHttpResponse(0, null, null, e);
        } finally {
            if (httpClient != null) {
                if (httpClient instanceof DefaultHttpClient) {
                	((DefaultHttpClient) httpClient).removeRequestInterceptorByClass(CalculateRequestHeaderInterceptor.class);
                }
                releaseClient(httpClient);
            }
            // if input has changed, reset it here
            if (input != null) {
                try {
                    // Rewinds the request body to the mark set before sending; if more than the 16
                    // KB mark limit was read the reset can fail, and that failure is swallowed.
                    input.reset();
                } catch (Exception e) {
                    // ignore
                }
            }
            // End time is recorded for both the success and error paths.
            timeline.setEndMillis(elapsedTimer.now());
            if (Profiler.enabled) {
                Profiler.markSection("DefaultHttpService.Task.doInBackground " + Profiler.truncateForLog(req));
            }
        }
    }
    
    /**
     * Builds the method-specific Apache request from the task's request, copying body, headers and
     * proxy; bytes sent are zeroed first so upload progress starts from nothing on each call.
     */
    protected HttpUriRequest createRequest() throws Exception {
        HttpUriRequest req;
        com.baidu.tuan.core.dataservice.http.journal.Progress progress = journal.getProgress();
        progress.setBytesSent(0);
        if ("GET".equals(request.method())) {
            req = new HttpGet(request.url());
        } else if ("POST".equals(request.method())) {
            HttpPost post = new HttpPost(request.url());
            req = post;
            InputStream input = request.input();
            if (input != null) {
                // A FormInputStream is sent as a UTF-8 URL-encoded form from its parameter list
                // rather than as raw bytes, and sets no total for progress.
                if (input instanceof FormInputStream) {
                    FormInputStream form = (FormInputStream) input;
                    post.setEntity(new UrlEncodedFormEntity(form.getParams(), "UTF-8"));
                } else {
                    // available() serves as the body size for both the progress total and the
                    // entity length.
                    long total = input.available();
                    progress.setTotalBytes(total);
                    // Only bodies larger than 4096 bytes are wrapped for upload progress; for
                    // example 10,000 bytes are watched with a 4096-byte threshold reporting to
                    // onProgress, while 2,000 bytes are sent unwatched.
                    if (total > 4 * 1024) {
                        int threshold = 4 * 1024;
                        WatchedInputStream woi = new WatchedInputStream(input, threshold);
                        woi.setListener(this);
                        input = woi;
                    }
                    post.setEntity(new InputStreamEntity(input, input.available()));
                }
            }
        } else if ("PUT".equals(request.method())) {
            // PUT sends any body as raw bytes with the same 4096-byte progress rule as POST, with
            // no form handling.
            HttpPut put = new HttpPut(request.url());
            req = put;
            InputStream input = request.input();
            if (input != null) {
                long total = input.available();
                progress.setTotalBytes(total);
                if (total > 4 * 1024) {
                    int threshold = 4 * 1024;
                    WatchedInputStream woi = new WatchedInputStream(input, threshold);
                    woi.setListener(this);
                    input = woi;
                }
                put.setEntity(new InputStreamEntity(input, input.available()));
            }
        } else if ("DELETE".equals(request.method())) {
            req = new HttpDelete(request.url());
        } else {
            // Any method other than GET, POST, PUT or DELETE throws, which doRequest turns into an
            // error response.
            throw new IllegalArgumentException("unknown http method " + request.method());
        }
        // setHeader replaces earlier values of the same name, so when the request lists a header
        // twice the last value is sent.
        if (request.headers() != null) {
            for (NameValuePair nvPair : request.headers()) {
                req.setHeader(nvPair.getName(), nvPair.getValue());
            }
        }

        HttpService httpService = super.http;
        // The proxy comes from the service's network info helper and is null when either the
        // service or the helper is missing.
        HttpHost defProxy = httpService != null && httpService.getNetworkInfoHelper() != null
                ? httpService.getNetworkInfoHelper().getProxyHost() : null;

        ConnRouteParams.setDefaultProxy(req.getParams(), defProxy);
        return req;
    }

    /**
     * Called by WatchedInputStream as upload bytes are read; counting stops once any response
     * bytes have been received, so download progress is not mixed with upload.
     */
    @Override
    public void onProgress(int nReadBytes) {
        if (handler != null && journal.getProgress().getBytesReceived() <= 0) {
            com.baidu.tuan.core.dataservice.http.journal.Progress progress = journal.getProgress();
            progress.setBytesSent(progress.getBytesSent() + nReadBytes);
            // Publishes at once when the whole body is sent; otherwise at most once per 100 ms,
            // and since lastPublishTime starts at 0 the first report always goes out.
            if (progress.getBytesSent() >= progress.getTotalBytes()) {
                publishProgress();
            } else {
                long now = SystemClock.elapsedRealtime();
                if (now - lastPublishTime > 100) {
                    publishProgress();
                    lastPublishTime = now;
                }
            }
        }
    }
}
