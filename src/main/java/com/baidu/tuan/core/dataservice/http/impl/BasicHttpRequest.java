/*
 * Mutable HttpRequest holding the method, an optional body stream, headers, connection params,
 * priority and the last URL actually requested, on top of the URL kept by BasicRequest. httpGet
 * builds a bodiless GET, and httpPost wraps alternating name/value strings in a FormInputStream.
 * useHttps rewrites the stored URL through HttpsFallbackHolder, and getLastRequestUrl falls back
 * to that URL until setLastRequestUrl records another.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpParams;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.ssl.HttpsFallbackHolder;
import com.baidu.tuan.core.dataservice.impl.BasicRequest;
import com.baidu.tuan.core.dataservice.mapi.Priority;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * BasicHttpRequest类
 */
public class BasicHttpRequest extends BasicRequest implements HttpRequest {

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    /**
     * 请求方法
     */
    protected String method;
    /**
     * 输入流
     */
    protected InputStream input;

    /**
     * header列表
     */
    private List<NameValuePair> headers;

    /**
     * http连接参数
     */
    private HttpParams httpParams;

    /**
     * https回退http标志，默认不回退
     */
    private boolean autoFallbackToHttps = false;
    /**
     * 最近一次请求的URL
     */
    private String lastUrl;

    /**
     * setPriority maps null back to this default, so priority() never returns null.
     */
    private Priority priority = Priority.MEDIUM;

    /**
     * 构造一个普通HTTP请求
     *
     * @param url    请求URL
     * @param method 请求方法
     * @param input  输入流
     */
    public BasicHttpRequest(String url, String method, InputStream input) {
        // Chains through the other constructors, leaving headers and httpParams null.
        this(url, method, input, null);
    }

    /**
     * 构造一个普通HTTP请求
     *
     * @param url     请求URL
     * @param method  请求方法
     * @param input   输入流
     * @param headers 自定义HTTP Headers
     */
    public BasicHttpRequest(String url, String method,
                            InputStream input, List<NameValuePair> headers) {
        this(url, method, input, headers, null);
    }

    /**
     * constructor
     *
     * @param url        请求URL
     * @param method     请求方法
     * @param input      输入流
     * @param headers    自定义HTTP Headers
     * @param httpParams HTTP请求参数
     */
    public BasicHttpRequest(String url, String method, InputStream input,
                            List<NameValuePair> headers, HttpParams httpParams) {
        super(url);
        this.method = method;
        this.input = input;
        this.headers = headers;
        this.httpParams = httpParams;
    }

    /**
     * 构造一个HTTP GET请求
     *
     * @param url 请求URL
     * @return HttpRequest
     */
    public static HttpRequest httpGet(String url) {
        // No body and no headers. Headers can still be added later through addHeader.
        return new BasicHttpRequest(url, GET, null, null);
    }

    /**
     * 构造一个HTTP POST请求
     *
     * @param url             URL
     * @param nameValuePairs  name-value pairs
     * @return HttpRequest
     */
    public static HttpRequest httpPost(String url, String... nameValuePairs) {
        // The form body uses ISO-8859-1, and an odd trailing name is dropped.
        FormInputStream formData = new FormInputStream(nameValuePairs);
        return new BasicHttpRequest(url, POST, formData);
    }

    public String method() {
        return method;
    }

    public InputStream input() {
        return input;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public void addHeader(String name, String value) {
        // An empty or null name or value is ignored silently. The list is created on first use.
        // Repeated names are appended, not replaced, and a list passed to the constructor is
        // itself added to.
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
           if(headers == null) {
               headers = new ArrayList<NameValuePair>();
           }
           headers.add(new BasicNameValuePair(name, value));
        }
    }

    @Override
    public HttpParams httpParams() {
        return httpParams;
    }

    @Override
    public boolean autoFallbackToHttp() {
        // False unless setAutoFallbackToHttp(true) was called.
        return autoFallbackToHttps;
    }

    /**
     * 设置是否自动回退到HTTP。
     *
     * @param autoFallbackToHttp 是否自动回退到HTTP。
     */
    public void setAutoFallbackToHttp(boolean autoFallbackToHttp) {
        this.autoFallbackToHttps = autoFallbackToHttp;
    }

    /**
     * 设置使用HTTPS还是HTTP
     * @param useHttps 是否使用HTTPS。<code>true</code>使用HTTPS，
     *                <code>false</code>使用HTTP。
     */
    @Override
    public void useHttps(boolean useHttps) {
        // Replaces the stored url field with HttpsFallbackHolder's converted form, so later reads
        // of url see the new scheme.
        if (useHttps) {
            this.url = HttpsFallbackHolder.toHttps(this.url);
        } else {
            this.url = HttpsFallbackHolder.toHttp(this.url);
        }
    }

    /**
     * 返回最近一次请求的URL
     *
     * @return 最近一次请求的URL
     */
    @Override
    public String getLastRequestUrl() {
        // A null or empty recorded URL falls back to the current url, including any change made by
        // useHttps.
        return TextUtils.isEmpty(lastUrl) ? this.url : lastUrl;
    }

    @Override
    public void setLastRequestUrl(String lastRequestUrl) {
        this.lastUrl = lastRequestUrl;
    }

    @Override
    public Priority priority() {
        return priority;
    }

    @Override
    public void setPriority(Priority priority) {
        this.priority = priority == null ? Priority.MEDIUM : priority;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prefixes the method to BasicRequest's text, for example "GET: " followed by it.
        sb.append(method).append(": ").append(super.toString());
        return sb.toString();
    }

}
