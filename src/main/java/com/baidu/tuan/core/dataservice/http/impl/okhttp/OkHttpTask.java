/*
 * Runs one HttpRequest through a synchronously executed client call and turns the reply into a
 * BasicHttpResponse. doRequest drives the flow. It marks the input stream, lets the interceptor
 * act, and builds a fresh client. It then gets a Request from buildRequest, which picks the body
 * step by method and adds headers, a User-Agent and a priority. It executes the call and reads the
 * whole body into memory. Timings and traffic from the client's own Journal are copied into the
 * task's journal Timeline and Summary, and a download record goes to NetworkMonitor. Large POST
 * and PUT uploads report progress through ProgressRequestBody and publishProgress.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.impl.BaseHttpTask;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpResponse;
import com.baidu.tuan.core.dataservice.http.journal.Progress;
import com.baidu.tuan.core.dataservice.http.journal.Summary;
import com.baidu.tuan.core.dataservice.http.journal.Timeline;
import com.baidu.tuan.core.util.HttpHelper;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.netmonitor.NetworkMonitor;
import com.baidu.tuan.core.util.netmonitor.speed.DownloadRecord;
import com.baidu.ultranet.Headers;
import com.baidu.ultranet.HttpUrl;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Protocol;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.RequestBody;
import com.baidu.ultranet.Response;
import com.baidu.ultranet.ResponseBody;
import com.baidu.ultranet.extent.brotli.BrotliMonitor;
import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.extent.log.Traffic;
import com.baidu.ultranet.internal.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.InputStreamEntity;

public class OkHttpTask extends BaseHttpTask {

    public OkHttpTask(HttpService service, HttpRequest request,
            RequestHandler<HttpRequest, HttpResponse> handler) {
        super(service, request, handler);
    }

    public OkHttpTask(HttpService service,
            HttpRequest request,
            RequestHandler<HttpRequest, HttpResponse> handler,
            RequestInterceptor<HttpRequest, HttpResponse> interceptor) {
        super(service, request, handler, interceptor);
    }

    /**
     * Called once for every doRequest, so each request runs on a newly built client; a subclass
     * can override it to return a configured builder.
     */
    protected OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder();
    }

    /**
     * The method name must be exactly upper-case GET, POST, PUT or DELETE. Any other value,
     * including lower-case "post", throws IllegalArgumentException before any header is added.
     * Request headers are added in order, duplicates included, and the loop notes whether any of
     * them is named User-Agent in any letter case.
     */
    protected Request.Builder buildRequest(HttpRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.url());
        if ("GET".equals(request.method())) {
            builder = buildGetRequest(request, builder);
        } else if ("POST".equals(request.method())) {
            builder = buildPostRequest(request, builder);
        } else if ("PUT".equals(request.method())) {
            builder = buildPutRequest(request, builder);
        } else if ("DELETE".equals(request.method())) {
            builder = buildDeleteRequest(request, builder);
        } else {
            throw new IllegalArgumentException("unknown http method " + request.method());
        }
        boolean setUA = false;
        if (request.headers() != null) {
            for (NameValuePair nvp : request.headers()) {
                String keyName = nvp.getName();
                if (!setUA) {
                    setUA = "User-Agent".equalsIgnoreCase(keyName);
                }
                builder.addHeader(keyName, nvp.getValue());
            }
        }
        // The fallback is used only when the caller gave no User-Agent header; a null or empty
        // fallback, which is what the base getUserAgent2 returns, leaves the header off.
        if (!setUA) {
            String userAgent = getUserAgent2();
            if (!TextUtils.isEmpty(userAgent)) {
                builder.addHeader("User-Agent", userAgent);
            }
        }
        builder.setPriority(toOkHttpPriority(request));
        return builder;
    }

    /**
     * Maps the request priority onto the client's integer scale: IDLE 0, LOW 1, normal 2, HIGH 3,
     * URGENT 4. A null request, a null priority or any other enum value yields the middle value 2.
     */
    private static int toOkHttpPriority(HttpRequest request) {
        if (request == null || request.priority() == null) {
            return 2;
        }
        switch (request.priority()) {
            case IDLE:
                return 0;
            case URGENT:
                return 4;
            case HIGH:
                return 3;
            case LOW:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * When builder is null, as when this is called directly, a new one is started from the request
     * URL; GET, like DELETE, is built with no body.
     */
    protected Request.Builder buildGetRequest(HttpRequest request, Request.Builder builder)
            throws IOException {
        if (builder == null) {
            builder = new Request.Builder().url(request.url());
        }
        return builder.method("GET", null);
    }

    protected Request.Builder buildPostRequest(HttpRequest request, Request.Builder builder)
            throws IOException {
        if (builder == null) {
            builder = new Request.Builder().url(request.url());
        }
        // A FormInputStream is sent as its name/value pairs, URL-encoded in UTF-8, instead of as
        // raw bytes. Any other stream is sent as it is, with the request's own Content-Type header
        // if one exists. Its declared length is whatever available() reports at this moment.
        InputStream is = request.input();
        RequestBody body = null;
        if (is != null) {
            if (is instanceof FormInputStream) {
                body = new HttpEntityBody(new UrlEncodedFormEntity(((FormInputStream) is).getParams(), "UTF-8"), null);
            } else {
                String contentType = HttpHelper.findHeaderValue(request.headers(), "Content-Type");
                body = new HttpEntityBody(new InputStreamEntity(is, is.available()), contentType);
                // Bodies over 4096 available bytes get the progress wrapper, so 10,000 bytes are
                // wrapped and exactly 4096 are not. Progress is published when more than 100 ms of
                // elapsedRealtime has passed since the last report. Reaching the total always
                // publishes, so the final update is not dropped by the throttle.
                if (is.available() > 4096) {
                    body = new ProgressRequestBody(body, new ProgressRequestBody.ProgressListener() {
                        private long lastReportTime;

                        @Override
                        public void onProgress(long bytesSent, long totalBytes) {
                            Progress p = journal.getProgress();
                            p.setBytesSent(bytesSent);
                            p.setTotalBytes(totalBytes);
                            if (p.getBytesSent() >= p.getTotalBytes()) {
                                publishProgress();
                            } else {
                                long time = SystemClock.elapsedRealtime();
                                if (time - this.lastReportTime > 100) {
                                    publishProgress();
                                    this.lastReportTime = time;
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // A missing input still yields an empty octet-stream body, so POST is never built with
            // a null body.
            body = RequestBody.create(HttpEntityBody.OCTET_STREAM, new byte[0]);
        }
        return builder.method("POST", body);
    }

    protected Request.Builder buildPutRequest(HttpRequest request, Request.Builder builder)
            throws IOException {
        if (builder == null) {
            builder = new Request.Builder().url(request.url());
        }
        // PUT body handling matches POST except for the form case: a FormInputStream here is sent
        // as a plain stream.
        InputStream is = request.input();
        RequestBody body = null;
        if (is != null) {
            String contentType = HttpHelper.findHeaderValue(request.headers(), "Content-Type");
            body = new HttpEntityBody(new InputStreamEntity(is, is.available()), contentType);
            if (is.available() > 4096) {
                body = new ProgressRequestBody(body, new ProgressRequestBody.ProgressListener() {
                    private long lastReportTime;

                    @Override
                    public void onProgress(long bytesSent, long totalBytes) {
                        Progress p = journal.getProgress();
                        p.setBytesSent(p.getBytesSent() + bytesSent);
                        p.setTotalBytes(totalBytes);
                        if (p.getBytesSent() >= p.getTotalBytes()) {
                            publishProgress();
                        } else {
                            long time = SystemClock.elapsedRealtime();
                            if (time - this.lastReportTime > 100) {
                                publishProgress();
                                this.lastReportTime = time;
                            }
                        }
                    }
                });
            }
        } else {
            body = RequestBody.create(HttpEntityBody.OCTET_STREAM, new byte[0]);
        }
        return builder.method("PUT", body);
    }

    protected Request.Builder buildDeleteRequest(HttpRequest request, Request.Builder builder)
            throws IOException {
        if (builder == null) {
            builder = new Request.Builder().url(request.url());
        }
        return builder.method("DELETE", null);
    }

    /**
     * Returns only after the full body is in memory. Any Throwable is rethrown unchanged after the
     * client's journal headers are saved. On every path the finally block rewinds the input stream
     * and closes the response body.
     */
    @Override
    protected HttpResponse doRequest(HttpRequest request) throws IOException {
        // 记录状态码
        int statusCode = 0;
        InputStream flushStream = null;
        OkHttpClient client = null;
        Request okReq = null;
        Response okResp = null;
        ResponseBody body = null;
        // once the body has been read, failures below skip copying the journal headers
        boolean responseRead = false;
        try {
            flushStream = this.request.input();
            // Marking with a 16 KiB read limit lets the finally block rewind the input so it can
            // be read again later. A stream without mark support is left out of the reset step. If
            // more than the limit was consumed, reset may throw, and that error is ignored.
            if (flushStream != null && flushStream.markSupported()) {
                flushStream.mark(16 * 1024);
            } else {
                flushStream = null;
            }

            // The interceptor runs before the URL is recorded and the call is built, so both are
            // taken after it returns.
            if (interceptor != null) {
                interceptor.intercept(request, null);
            }
            request.setLastRequestUrl(request.url());

            Timeline ctTimeline = journal.getTimeline();
            Summary ctSummary = journal.getSummary();
            // The start time is taken before the client is built, so building the client counts
            // toward the measured duration.
            ctTimeline.setStartMillis(elapsedTimer.now());
            client = newClientBuilder().build();
            okReq = buildRequest(request).build();
            okResp = client.newCall(okReq).execute();

            Protocol protocol = okResp.protocol();
            ctSummary.setProtocol(protocolName(protocol));
            if (Log.isLoggable(3)) {
                Log.d("http", "protocol: " + protocol + ", url: " + request.url());
            }

            Journal okJournal = okReq.getJournal();

            // 读取响应状态码
            statusCode = okResp.code();
            ctSummary.setStatusCode(statusCode);
            // 读取响应的头信息列表
            Headers headers = okResp.headers();
            body = okResp.body();
            // 读取响应的内容
            byte[] bodyBytes = body.bytes();
            // Only a fully read br-encoded body is counted as a Brotli decode success; the header
            // value is compared without regard to case.
            if ("br".equalsIgnoreCase(okResp.header("Content-Encoding"))) {
                BrotliMonitor.getInstance().markUnbrotliSuccess();
            }

            responseRead = true;
            // One timestamp marks both body end and overall end; it is taken after the body read
            // and before any journal copying.
            long now = elapsedTimer.now();
            // Phase times come only from the client's own journal; when there is none, these
            // Timeline fields are not set here.
            if (okJournal != null) {
                com.baidu.ultranet.extent.log.Timeline tl = okJournal.getTimeline();
                ctTimeline.setDnsStart(tl.getDnsStart());
                ctTimeline.setDnsEnd(tl.getDnsEnd());
                ctTimeline.setConnectStart(tl.getConnectStart());
                ctTimeline.setConnectEnd(tl.getConnectEnd());
                ctTimeline.setSslStart(tl.getSslStart());
                ctTimeline.setSslEnd(tl.getSslEnd());
                ctTimeline.setRequestStart(tl.getSendStart());
                ctTimeline.setRequestEnd(tl.getSendEnd());
                ctTimeline.setBodyStart(tl.getRecvStart());
                ctTimeline.setResponseStart(tl.getFirstByte());
                copyJournalHeaders(ctSummary, okJournal);
            }
            ctTimeline.setBodyEnd(now);
            ctTimeline.setEndMillis(now);
            // retryCount is overwritten with the client journal's count whenever that journal
            // exists.
            if (okJournal != null) {
                Traffic traffic = okJournal.getTraffic();
                ctSummary.setDnsTime(traffic.getSentStart());
                ctSummary.setConnectTime(traffic.getSentBytes());
                ctSummary.setSslTime(traffic.getRecvStart());
                ctSummary.setRequestTime(traffic.getRecvBytes());
                ctSummary.setResponseTime(bodyBytes != null ? bodyBytes.length : 0);
                ctSummary.setRedirectUrls(okJournal.getAddresses());
                ctSummary.setStatusMessage(okJournal.getHost());
                retryCount = okJournal.getRetryCount();
            }

            // Verbose statistics are built only when level 2 logging is enabled. The URL shows
            // scheme, host and encoded path only, without query or port.
            if (Log.isLoggable(2)) {
                HttpUrl httpUrl = okReq.url();
                StringBuilder sb = new StringBuilder(512);
                sb.append("url: ").append(httpUrl.scheme()).append("://").append(httpUrl.host()).append(httpUrl.encodedPath()).append('\n');
                sb.append("dnscost: ").append(ctTimeline.getDnsDuration());
                sb.append(", connectcost: ").append(ctTimeline.getConnectDuration());
                sb.append(", sslcost: ").append(ctTimeline.getSslDuration());
                sb.append(", sendcost: ").append(ctTimeline.getRequestDuration());
                sb.append(", ttfb: ").append(ctTimeline.getTimeToResponse());
                sb.append(", recvcost: ").append(ctTimeline.getBodyDuration());
                sb.append(", reqheadersize: ").append(ctSummary.getDnsTime());
                sb.append(", reqbodysize: ").append(ctSummary.getConnectTime());
                sb.append(", respheadersize: ").append(ctSummary.getSslTime());
                sb.append(", respbodysize: ").append(ctSummary.getRequestTime());
                Log.v("http_stats", sb.toString());
            }

            // Body start and end are each multiplied by 1,000,000 before going to the download
            // record, together with the value stored in the summary's request-time field.
            final DownloadRecord record = new DownloadRecord(ctTimeline.getBodyStart() *1000000L, ctTimeline.getBodyEnd() * 1000000L,
                    ctSummary.getRequestTime());
            NetworkMonitor.getInstance().addRecord(record);

            return new BasicHttpResponse(statusCode, bodyBytes, HttpHelper.toNameValuePairs(headers), null);
        } catch (Throwable t) {
            // Headers are copied here only when the failure came before the body was read, because
            // the success path copies them itself. okReq is still null when building the request
            // failed, and then nothing is copied.
            if (!responseRead && okReq != null) {
                Journal okJournal = okReq.getJournal();
                copyJournalHeaders(journal.getSummary(), okJournal);
            }
            throw t;
        } finally {
            // Reset errors are swallowed so they cannot replace the returned response or the
            // exception being thrown.
            if (flushStream != null) {
                try {
                    flushStream.reset();
                } catch (Exception e) {
                }
            }
            // Runs on success as well. body is still null when execute or an earlier step failed.
            Util.closeQuietly(body);
        }
    }

    /**
     * Null maps to null, HTTP_1_0 to h10, SPDY_3 to spdy and HTTP_2 to h2. Every other protocol
     * value is reported as h11.
     */
    private String protocolName(Protocol p) {
        if (p == null) {
            return null;
        }
        switch (p) {
            case HTTP_1_0:
                return "h10";
            case SPDY_3:
                return "spdy";
            case HTTP_2:
                return "h2";
            default:
                return "h11";
        }
    }

    /**
     * Copies every entry of the client journal's header map into the summary. A null summary, a
     * null journal, or a null or empty map copies nothing.
     */
    private void copyJournalHeaders(Summary summary, Journal journal) {
        if (summary != null && journal != null) {
            Map<String, String> headers = journal.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    summary.putHeader(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Fallback User-Agent hook. The base version returns null, so no User-Agent is sent unless the
     * request carries one or a subclass overrides this.
     */
    protected String getUserAgent2() {
        return null;
    }
}
