/*
 * Holds one HTTP response's status, headers and raw bytes, and decodes the bytes to text lazily,
 * caching the result. setCharset must be called before the first getText, because later calls
 * return the cached string.
 */
package com.baidu.commonkit.httprequester.internal;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ResponseData {

    public final int status;
    public final Map<String, String> headers;
    public final byte[] data;
    private String charset;
    private String text;

    public ResponseData(int status, Map<String, String> headers, byte[] data) {
        this.status = status;
        this.headers = headers;
        this.data = data;
    }

    public String getText() {
        if (this.text != null) {
            return this.text;
        }
        // A null body gives null text and nothing is cached, so each later call checks again.
        if (this.data == null) {
            return null;
        }

        try {
            // Without a charset the platform default is used, and an unsupported name falls back
            // to it too.
            this.text = this.charset != null ? new String(this.data, this.charset) : new String(this.data);
        } catch (UnsupportedEncodingException e) {
            this.text = new String(this.data);
        }
        return this.text;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
