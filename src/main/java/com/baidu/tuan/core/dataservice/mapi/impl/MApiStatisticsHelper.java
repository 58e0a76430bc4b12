/*
 * Helpers for request statistics: reading the server time header of a response, and mapping a
 * request error to a short category string. Both methods are static and keep no state.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.google.gson.JsonSyntaxException;

import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.NameValuePair;

public class MApiStatisticsHelper {

    /**
     * 尝试获取httpresponse头部的ServerTime，获取不到时返回 -1
     */
    public static long getServerTime(HttpResponse httpResponse){


        // Header names match case-insensitively and only the first ServerTime header counts. If
        // its value does not parse as a long, -1 is returned without looking further. A null
        // response, no headers or no match also give -1.
        if (httpResponse != null){

            List<NameValuePair> headers = httpResponse.headers();
            if(headers!=null && !headers.isEmpty()){
                for(NameValuePair h : headers){
                    if("ServerTime".equalsIgnoreCase(h.getName())){
                        try {
                            return Long.valueOf(h.getValue());
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 对请求出错原因分类。
     *
     * @param error 错误对象
     * @return 来自于预定义的可能值，不能确定时返回“unknown”，不是 Exception 时返回 null
     */
    public static String classifyError(final Object error) {
        String errorType = null;
        // Subclasses take their parent's label: SocketTimeoutException is an
        // InterruptedIOException and gives timeout, and ConnectException is a SocketException and
        // gives connecterr. Errors and other throwables that are not Exceptions give null.
        if (error != null && error instanceof Exception) {
            if (error instanceof UnknownHostException)
                errorType = "dnserr";
            else if (error instanceof MalformedURLException)
                errorType = "badurl";
            else if (error instanceof SSLException)
                errorType = "sslerr";
            else if (error instanceof SocketException)
                errorType = "connecterr";
            else if (error instanceof InterruptedIOException)
                errorType = "timeout";
            else if (error instanceof JsonSyntaxException)
                errorType = "malformed";
            else
                errorType = "unknown";
        }
        return errorType;
    }

}
