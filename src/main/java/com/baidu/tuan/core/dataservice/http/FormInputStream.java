/*
 * Holds form name-value pairs and a charset, and renders them as a URL-encoded query string body.
 * createInputStream turns that string into bytes in an in-memory stream, and toString returns the
 * same string for the debug logs. Instances can pass through an Android Parcel: writeToParcel
 * writes the charset, a count, then each name and value, and the Parcel constructor reads them
 * back in that same order. The varargs constructor pairs alternating strings and fixes the charset
 * to ISO-8859-1. The list constructor and setParams store the caller's list reference as it is.
 */
package com.baidu.tuan.core.dataservice.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.tuan.core.util.WrapInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * FormInputStream类
 */
public class FormInputStream extends WrapInputStream implements Parcelable {

    /**
     * May be null when set through the list constructor or setParams. writeToParcel accepts null,
     * but buildQueryString iterates the list, so rendering a body needs a non-null list.
     */
    private List<NameValuePair> params;
    private String charsetName;

    /**
     * The Parcelable contract requires this static creator; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FormInputStream> CREATOR = new Parcelable.Creator<FormInputStream>() {

        @Override
        public FormInputStream createFromParcel(Parcel parcel) {
            return new FormInputStream(parcel);
        }

        @Override
        public FormInputStream[] newArray(int size) {
            return new FormInputStream[size];
        }
    };

    public FormInputStream(List<NameValuePair> params, String charsetName) {
        this.params = params;
        this.charsetName = charsetName;
    }

    /**
     * The reads must mirror writeToParcel exactly: charset, count, then name and value per pair. A
     * null list was written as count 0, so it comes back as an empty LinkedList, not null.
     */
    public FormInputStream(Parcel parcel) {
        charsetName = parcel.readString();

        // params
        int size = parcel.readInt();
        params = new LinkedList<NameValuePair>();
        for (int i = 0; i < size; i++) {
            String name = parcel.readString();
            String value = parcel.readString();
            params.add(new BasicNameValuePair(name, value));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(charsetName);

        if (params != null) {
            // filter null
            List<NameValuePair> paramsFiltered = new ArrayList<NameValuePair>();
            // Null entries are dropped before the count is written, so the count always equals the
            // number of pairs that follow and the reader stays aligned.
            for (NameValuePair param : params) {
                if (param != null) {
                    paramsFiltered.add(param);
                }
            }

            // total
            dest.writeInt(paramsFiltered.size());

            // write
            for (NameValuePair param : paramsFiltered) {
                dest.writeString(param.getName());
                dest.writeString(param.getValue());
            }
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * constructor
     * <p>
     * <strong>Example:</strong>
     * <p>
     * FormInputStream("name1", "value1", "name2", "value2", "name3", "value3")
     * <p>
     * The default charset name is ISO-8859-1.
     *
     * @param nameValuePairs The name-value pairs to build query string.
     */
    public FormInputStream(String... nameValuePairs) {
        this.params = toNameValuePairs(nameValuePairs);
        this.charsetName = HTTP.ISO_8859_1;
    }

    /**
     * Convert to NameValuePairs
     *
     * @param nameValuePairs name-value pairs
     * @return List<NameValuePair>
     */
    protected static List<NameValuePair> toNameValuePairs(String... nameValuePairs) {
        // An odd trailing element is ignored. For example, ("a", "1", "b") has length 3, so size
        // is 1 and the result is [a=1].
        int size = nameValuePairs.length / 2;
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(size);
        for (int i = 0; i < size; i++) {
            params.add(new BasicNameValuePair(nameValuePairs[i * 2], nameValuePairs[i * 2 + 1]));
        }
        return params;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    /**
     * 根据key-value 的键值对参数构造出字符串
     *
     * @return 参数字符串
     * @throws java.io.UnsupportedEncodingException
     */
    private String buildQueryString() throws UnsupportedEncodingException {
        StringBuilder queryString = new StringBuilder();
        // Names are appended as they are, and only values go through URLEncoder with charsetName.
        // A null value leaves just "name=". Example: [(q, "a b"), (n, null)] gives "q=a+b&n=".
        for (NameValuePair param : params) {
            if (queryString.length() > 0) {
                queryString.append('&');
            }
            queryString.append(param.getName()).append('=');
            if (param.getValue() != null) {
                queryString.append(URLEncoder.encode(param.getValue(), charsetName));
            }
        }

        return queryString.toString();
    }

    @Override
    protected InputStream createInputStream() throws IOException {
        try {
            String queryString = buildQueryString();
            // The bytes use the same charset as the value encoding, so the body and its escapes
            // agree.
            byte data[] = queryString.getBytes(charsetName);
            return new ByteArrayInputStream(data);
        } catch (UnsupportedCharsetException e) {
            // Rethrown as IOException so callers only deal with the declared checked type.
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        try {
            return buildQueryString();
        } catch (Exception e) {
            return "";
        }
    }
}
