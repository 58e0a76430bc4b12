/*
 * Holds a served resource's type, encoding and body stream, plus optional status, reason and
 * headers, and converts them to the platform WebResourceResponse. The short constructor leaves the
 * status at 0 and the reason null, so conversion uses the three-argument form.
 */
package com.baidu.hybrid.context.webcore;

import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * A resource the hybrid container serves to the web core in place of a network load.
 */
public class ResourceResponse {

    private String mimeType;
    private String encoding;
    private InputStream data;
    private int statusCode;
    private String reasonPhrase;
    /**
     * May stay null even with the long constructor; it is passed on as given.
     */
    private Map<String, String> responseHeaders;

    public ResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public ResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                            Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * The same stream is handed to the platform response; nothing here reads it.
     */
    public InputStream getData() {
        return data;
    }

    /**
     * The platform response; status and headers are passed on only when a status was given.
     */
    public WebResourceResponse parseToWebResourceResponse() {
        // Both a positive status and a reason are needed: status 200 with a null reason falls back
        // to the short form, and any headers are dropped.
        if (statusCode > 0 && reasonPhrase != null) {
            return new WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
        }
        return new WebResourceResponse(mimeType, encoding, data);
    }
}
