/*
 * Specialises AbstractRequester for PUT uploads. createRequest sends the raw bytes from
 * HttpRequestData.getPutData as the body and, instead of parsing a reply, reports the server's
 * Content-MD5 header. PutReuqest returns the stored bytes from getBody and reduces the response to
 * that header value. deliverResponse then wraps the value in a BaseResponse with retcode 200. The
 * cookie, custom and account headers added by AbstractRequester's request are not set on this one.
 */
package com.common.volley.http;

import com.baidu.volley.AuthFailureError;
import com.baidu.volley.NetworkResponse;
import com.baidu.volley.Request;
import com.baidu.volley.Response;
import com.baidu.volley.toolbox.HttpHeaderParser;
import com.baidu.volley.toolbox.StringRequest;

public abstract class BasePutRequest extends AbstractRequester {
    @Override
    protected Request<?> createRequest(HttpRequestData param, Response.ErrorListener errorListener, final IResponseListener responseListener,
                                       IParser<?> parser) {
        //创建请求
        final String url = param.getUrl();

        // Errors still go to AbstractRequester's error listener, so a failed upload reports
        // retcode -1 to the saved listener.
        PutReuqest putRequest = new PutReuqest(Request.Method.PUT, url, null, errorListener) {

            @Override
            protected void deliverResponse(String response) {
                BaseResponse baseResponse = new BaseResponse();
                // 200 is set on every delivered reply, even when the header was missing and the
                // content is null.
                baseResponse.setRetcode(200);
                baseResponse.setContentMd5(response);
                if (responseListener != null) {
                    responseListener.onRequestComplete(baseResponse);
                }
            }

        };

        // The body bytes must be set before the request is sent, because getBody returns whatever
        // array is stored at that moment.
        putRequest.setData(param.getPutData());
        return putRequest;

    }

    public static class PutReuqest extends StringRequest {

        public PutReuqest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }
        private byte[] data;

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return data;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            // A null response or a missing Content-MD5 header yields null content. Otherwise the
            // header value becomes the delivered string unchanged.
            if (response != null &&
                    response.headers.containsKey("Content-MD5")) {
                parsed = response.headers.get("Content-MD5");
            } else {
                parsed = null;
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

    }
}
