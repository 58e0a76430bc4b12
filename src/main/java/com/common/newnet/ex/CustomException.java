/*
 * Holds the string result codes used across the network layer and converts any Throwable into an
 * ApiException carrying one of them. Parse failures, network failures and everything else each get
 * their own code. TOKEN_EXPIRED and NO_ERROR are only declared here, for other classes to use.
 */
package com.common.newnet.ex;

import android.net.ParseException;

import com.baidu.commonkit.util.Log;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 异常处理类
 */

public class CustomException {

    private static final String TAG = "CustomException";

    /**
     * 未知错误提示语
     */
    public static final String UNKNOWN_ERROR_HINT = "未知错误";
    /**
     * 未知错误
     */
    public static final String UNKNOWN = "-1";
    /**
     * 解析错误
     */
    public static final String PARSE_ERROR = "-2";
    /**
     * 网络错误
     */
    public static final String NETWORK_ERROR = "-3";
    /**
     * 没错，即status = 0
     */
    public static final String NO_ERROR = "0";

    /*
      token失效
     */
    public static final String TOKEN_EXPIRED = "-4";

    /**
     * The checks run in order and the first match wins. The throwable's message is kept as the
     * ApiException message, so it may be null. Example: a SocketTimeoutException yields "-3",
     * while an IllegalStateException matches nothing and falls through to "-1".
     */
    public static ApiException handleException(Throwable e) {
        Log.d(TAG, "CustomException : " + e.getMessage());
        // Gson, org.json and android.net parse failures all collapse into the same "-2" code.
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ApiException(PARSE_ERROR, e.getMessage());
        }
        if (e instanceof ConnectException) {
            return new ApiException(NETWORK_ERROR, e.getMessage());
        }
        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            return new ApiException(NETWORK_ERROR, e.getMessage());
        }
        return new ApiException(UNKNOWN, e.getMessage());
    }

}
