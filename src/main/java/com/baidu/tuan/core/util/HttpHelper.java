/*
 * Converts headers between the network library's Headers and Apache NameValuePair lists, looks
 * headers up by name, and estimates the length of request lines, header blocks and status lines.
 * The size helpers only read their arguments and add up String.length() values, so they count
 * UTF-16 chars rather than encoded bytes. Callers can sum results from several of these helpers to
 * estimate the size of a whole exchange.
 */
package com.baidu.tuan.core.util;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.ultranet.Headers;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicNameValuePair;

/**
 * http帮助类
 */
public final class HttpHelper {

    /**
     * 拷贝一份普通集合
     */
    public static List<NameValuePair> toNameValuePairs(Headers headers) {
        // A null or empty Headers yields a new empty, modifiable list rather than null, so callers
        // can iterate or add to the result without a null check.
        if (headers != null) {
            int size = headers.size();
            if (size > 0) {
                List<NameValuePair> allHeaders = new ArrayList<NameValuePair>(size);
                for (int i = 0; i < size; i ++) {
                    // Walking by index keeps the original order and keeps duplicate names, each as
                    // its own pair.
                    allHeaders.add(new BasicNameValuePair(headers.name(i), headers.value(i)));
                }
                return allHeaders;
            }
        }
        return new ArrayList<NameValuePair>(0);
    }

    /**
     * 从普通集合中查找
     */
    public static String findHeaderValue(List<NameValuePair> headers, String name) {
        // Returns the first pair whose name matches ignoring case; a null list, an empty name or
        // no match gives null, and null elements are skipped.
        if (headers != null && !headers.isEmpty() && !TextUtils.isEmpty(name)) {
            for (NameValuePair header : headers) {
                if (header != null && name.equalsIgnoreCase(header.getName()))
                    return header.getValue();
            }
        }
        return null;
    }

    /**
     * 普通列表的字节数累加，每一个name value都需要+4个字节
     */
    public static long getPairsSize(List<NameValuePair> pairs) {
        long size = 0;
        if (pairs != null && pairs.size() > 0) {
            for (NameValuePair pair : pairs) {
                String name = pair.getName();
                String value = pair.getValue();
                if (!TextUtils.isEmpty(name)) {
                    size += name.length();
                }
                if (!TextUtils.isEmpty(value)) {
                    size += value.length();
                }
                // The 4 covers ": " and CRLF for each line; e.g. name Host and value a.com gives 4
                // + 5 + 4 = 13. Empty names or values add only the 4.
                size += 4;
            }
        }
        return size;
    }

    /**
     * 头部列表的字节数累加 append ": " and CRLF('\r\n'), 所以每一个name value都需要+4个字节
     */
    public static long getHeadersSize(Header[] headers) {
        long size = 0;
        if (headers != null && headers.length > 0) {
            for (Header header : headers) {
                String name = header.getName();
                String value = header.getValue();
                if (!TextUtils.isEmpty(name)) {
                    size += name.length();
                }
                if (!TextUtils.isEmpty(value)) {
                    size += value.length();
                }
                size += 4;
            }
        }
        return size;
    }

    /**
     * 请求行的大小
     */
    public static long getRequestSize(HttpRequest req) {
        if (req == null)
            return 0;

        long size = 0;
        String urlString = req.url();
        Uri uri = req.uri();

        size += urlString.length();
        size -= uri.getScheme().length();
        // append "://"
        size -= 3;
        size -= uri.getHost().length();

        size += req.method().length();

        // 请求行其余部分的固定开销
        size += 10;

        return size;
    }

    /**
     * 返回结果的status line大小
     */
    public static long getStatusLineSize(StatusLine sl) {
        if (sl == null)
            return 0;

        // get ReasonPhrase len
        String rp = sl.getReasonPhrase();
        int rpl = 0;
        // A null reason phrase counts as 0, so a line with no phrase gives 15 and one with "OK"
        // gives 17.
        if (rp != null)
            rpl = rp.length();

        /**
         * status line : HTTP/1.1 200 OK
         * "HTTP/1.1" + ' ' + "200" + ' ' = 13, 再加 CRLF('\r\n') = 2
         */
        return 13 + rpl + 2;
    }
}
