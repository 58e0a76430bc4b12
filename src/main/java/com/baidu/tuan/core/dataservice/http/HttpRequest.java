package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.mapi.Priority;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HttpRequest类
 */
public interface HttpRequest extends Request {
    /**
     * HTTP method name; BasicHttpRequest offers GET, POST, PUT and DELETE as constants.
     */
    String method();

    /**
     * BasicHttpRequest never returns null here, because its setPriority maps null to MEDIUM.
     */
    Priority priority();

    /**
     * 设置优先级
     *
     * @param priority 优先级
     */
    void setPriority(Priority priority);

    /**
     * 输入流
     *
     * @return 输入流
     */
    InputStream input();

    /**
     * Header列表
     *
     * @return Header列表
     */
    List<NameValuePair> headers();

    /**
     * 添加请求header
     *
     * @param name  header名称
     * @param value header值
     */
    void addHeader(String name, String value);

    /**
     * HTTP连接的参数配置
     *
     * @return 连接的参数配置
     */
    HttpParams httpParams();

    /**
     * 是否自动回退到http
     *
     * @return 是否自动回退到http
     */
    boolean autoFallbackToHttp();

    /**
     * 使用HTTPS还是HTTP
     *
     * @param https HTTPS还是HTTP
     */
    void useHttps(boolean https);

    /**
     * 返回最近一次请求的URL
     *
     * @return 最近一次请求的URL
     */
    String getLastRequestUrl();


    /**
     * 设置最近一次请求的URL
     *
     * @param lastUrl 最近一次请求的URL
     */
    void setLastRequestUrl(String lastUrl);
}
