/*
 * Uploads a body held in a RequestMap to a URL built from the debug-configured web base, the
 * bcsname segment and the current user's file token and uid. createSendData builds that URL and
 * marks the request as non-GET. createRequest wraps the URL in a PutReuqest, whose body and
 * content type come from the RequestMap's entity and whose headers carry the user's token and uid
 * as a cookie. The server's Content-MD5 response header becomes the response string.
 * deliverResponse then places it in a BaseResponse with retcode 200 for the listener. createParser
 * supplies a parser that always yields an empty BaseResponse.
 */
package com.common.volley.http;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.volley.AuthFailureError;
import com.baidu.volley.NetworkResponse;
import com.baidu.volley.Request;
import com.baidu.volley.Response;
import com.baidu.volley.toolbox.HttpHeaderParser;
import com.baidu.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class UploadRequest extends AbstractRequester {
        private static final String TAG = "UploadRequest";
        /**
         * Source of the upload body and its content type; PutReuqest reads its entity when it is
         * constructed.
         */
        private RequestMap request;
        /**
         * Used as the path segment that follows upload/ in the URL.
         */
        private String bcsname;

        public UploadRequest(RequestMap request, String bcsname) {
            this.request = request;
            this.bcsname = bcsname;
        }

        @Override
        protected Request<?> createRequest(HttpRequestData mHttpRequestDta,
                                           Response.ErrorListener mErrorListener, final IResponseListener responseListener,
                                           final IParser<?> parser) {

            String url = mHttpRequestDta.getUrl();
            LogUtil.i("TAG", "upload img o" + url);
            // Method code 1 with a null success listener; the deliverResponse override below hands
            // the result to responseListener instead.
            PutReuqest mUploadRequest = new PutReuqest(1, url, null,
                    mErrorListener) {

                @Override
                protected void deliverResponse(String response) {
                    // Always a fresh BaseResponse with retcode 200; the MD5 string, which is null
                    // when the header was absent, goes into contentMd5.
                    BaseResponse resData = new BaseResponse();
                    resData.setRetcode(200);
                    resData.setContentMd5(response);

                    if (responseListener != null) {
                        responseListener.onRequestComplete(resData);
                    }

                }

                @Override
                public java.util.Map<String, String> getHeaders()
                        throws AuthFailureError {
                    // Only the cookie header is sent: with token t and uid u the value is
                    // __cookies_token__=t;USERID=u, and with no current user the map is empty.
                    Map<String, String> headers = new HashMap<String, String>();
                    User user = AccountUtil.getAccountInstance().getCurrentUser();
                    if (user != null) {
                        String token = user.getToken();
                        StringBuffer cookie = new StringBuffer();
                        cookie.append("__cookies_token__=");
                        cookie.append(token);
                        cookie.append(";");
                        String uid = user.getUid();
                        cookie.append("USERID=");
                        cookie.append(uid);
                        headers.put("Cookie", cookie.toString());
                    }
                    return headers;
                }
            };

            mUploadRequest.setData(mHttpRequestDta.getPutData());
            return mUploadRequest;
        }

        @Override
        protected HttpRequestData createSendData() {
            HttpRequestData data = new HttpRequestData();
            // For base B, bucket b, file token f and uid 7 the URL is B followed by
            // upload/b/f/7/4; the base is used as is, so it needs its own trailing slash.
            String currentWebUrl = DebugSetConfig.getInstance().getCurrentWebUrl();

            String uid = AccountUtil.getAccountInstance().getCurrentUser().getUid();
            String fileToken = AccountUtil.getAccountInstance().getCurrentUser().fileToken;
            StringBuffer buffer = new StringBuffer(currentWebUrl);
            buffer.append("upload/");
            buffer.append(bcsname);
            buffer.append("/");
            buffer.append(fileToken);
            buffer.append("/");
            buffer.append(uid);
            buffer.append("/4");
            data.setUrl(buffer.toString());
            // setAppUrl(true) leaves gzip untouched, so it keeps its default of true.
            data.setAppUrl(true);
            data.setGet(false);

            LogUtil.d(TAG, "upload img url " + buffer.toString());
            return data;
        }

        @Override
        protected IParser<BaseResponse> createParser() {
            // Ignores both arguments and returns an empty BaseResponse; its CSRF handling does
            // nothing.
            return new IParser<BaseResponse>() {
                @Override
                public BaseResponse parse(String response, int httpcode) {
                    return new BaseResponse();
                }

                @Override
                public void handleCsrfToken() {

                }

            };
        }

        /**
         * StringRequest whose body and content type come from the RequestMap's entity, and whose
         * parsed result is the Content-MD5 header rather than the body text.
         */
        public class PutReuqest extends StringRequest {
            private byte[] data;
            private HttpEntity httpEntity = null;

            public PutReuqest(int method, String url,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
                super(method, url, listener, errorListener);
                // Reads the outer request field, so the entity is captured when this request is
                // constructed.
                httpEntity = request.getEntity();
            }

            public byte[] getData() {
                return data;
            }

            public void setData(byte[] data) {
                this.data = data;
            }

            @Override
            public String getBodyContentType() {
                return httpEntity != null ? httpEntity.getContentType()
                        .getValue() : null;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Buffers the whole entity in memory; an IOException is printed and yields a null
                // body.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    httpEntity.writeTo(bos);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                return bos.toByteArray();
            }

            @Override
            protected Response<String> parseNetworkResponse(
                    NetworkResponse response) {
                // md5 stays null when the response is null or has no exact Content-MD5 key, and
                // Response.success still reports success with that null.
                String md5 = null;
                if (response != null) {
                    Map<String, String> headers = response.headers;
                    if (headers.containsKey("Content-MD5")) {
                        md5 = headers.get("Content-MD5");
                    }
                }
                LogUtil.d("res", md5);

                return Response.success(md5,
                        HttpHeaderParser.parseCacheHeaders(response));
            }

        }
    }
