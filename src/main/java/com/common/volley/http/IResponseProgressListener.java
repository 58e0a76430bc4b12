/*
 * Callback that receives an integer progress value during a request.
 */
package com.common.volley.http;

/**
 * 请求进度回调
 */
public interface IResponseProgressListener {
    void onProgress(int progress);
}
