/*
 * Header helpers on NameValuePair lists. findLastHeaderValue returns the value of the last pair
 * whose name matches ignoring case, and setHeader drops every pair of a name from a request before
 * adding the new one.
 */
package com.baidu.tuan.core.util;

import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.HttpRequest;

import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpUtils {

    public static String findLastHeaderValue(List<NameValuePair> headers, String name) {
        if (headers != null && !headers.isEmpty() && !TextUtils.isEmpty(name)) {
            // Walking backwards makes the most recently added duplicate win.
            for (int i = headers.size() - 1; i > -1; i--) {
                NameValuePair header = headers.get(i);
                if (header != null && name.equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }

    public static void setHeader(HttpRequest request, String name, String value) {
        if (request == null || TextUtils.isEmpty(name)) {
            return;
        }

        if (request.headers() != null) {
            Iterator<NameValuePair> itor = request.headers().iterator();
            while (itor.hasNext()) {
                // Removal compares names exactly, case included, while the lookups ignore case.
                // headers() must return a list whose iterator supports remove.
                if (name.equals(itor.next().getName())) {
                    itor.remove();
                }
            }
        }
        request.addHeader(name, value);
    }

}
