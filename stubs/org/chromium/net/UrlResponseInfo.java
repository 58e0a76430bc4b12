// Stand-in for Cronet's UrlResponseInfo: the URL, status, headers and protocol of a response, and the bytes received so far.
package org.chromium.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UrlResponseInfo {
    private final String url;
    private final int httpStatusCode;
    private final String httpStatusText;
    private final List<Map.Entry<String, String>> headers;
    private final String negotiatedProtocol;
    volatile long receivedBytesCount;

    public UrlResponseInfo(String url, int httpStatusCode, String httpStatusText,
            List<Map.Entry<String, String>> headers, String negotiatedProtocol) {
        this.url = url;
        this.httpStatusCode = httpStatusCode;
        this.httpStatusText = httpStatusText;
        this.headers = Collections.unmodifiableList(new ArrayList<Map.Entry<String, String>>(headers));
        this.negotiatedProtocol = negotiatedProtocol;
    }

    public String getUrl() {
        return url;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getHttpStatusText() {
        return httpStatusText;
    }

    public List<Map.Entry<String, String>> getAllHeadersAsList() {
        return headers;
    }

    public String getNegotiatedProtocol() {
        return negotiatedProtocol;
    }

    /**
     * This stub counts only the body bytes handed to read, after gunzip. Cronet counts the bytes
     * received from the network, headers and redirects included.
     */
    public long getReceivedBytesCount() {
        return receivedBytesCount;
    }
}
