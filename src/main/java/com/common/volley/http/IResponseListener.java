package com.common.volley.http;

/**
 * 请求回调
 */
public interface IResponseListener {
    /**
     * 请求完成
     *
     * @param baseResponse
     */
    public void onRequestComplete(BaseResponse baseResponse);
}
