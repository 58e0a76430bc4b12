package com.baidu.voicerecognition.android;

import android.content.Context;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.common.net.ProxyHttpClient;

import java.io.IOException;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one byte array per call on a background thread and reports through the listener.
 * Starting a new upload cancels the one still running.
 */
public class DataUploader implements NoProGuard {
    /**
     * received response from server, err_no = 0.
     */
    static public final int SERVER_RESPONSE_SUCCEED = 0;

    /**
     * cannot establish connection to server, caused by some error, such as uri
     * error, or network issue.
     */
    static public final int ERROR_NETWORK_CONNECT_ERROR = 1;

    /**
     * response from server cannot be parsed.
     */
    static public final int ERROR_RESPONSE_PARSE_ERROR = 2;

    private Context context;
    private String serverUrl = ProductIds.DEFAULT_SERVER_URL;
    private int productId = ProductIds.DEFAULT_PRODUCT_ID;
    private boolean usePackageName = false;
    private DataUploaderListener listener;
    private UploadTask uploadTask;

    /**
     * set the DataUploadListener to get the result.
     * 
     * @param listener the instance of the listener.
     */
    public void setDataUploaderListener(DataUploaderListener listener) {
        this.listener = listener;
    }

    /**
     * This method changes the server url where data is sent to. If it is not
     * called, DataUploader tries to upload data to the default server.
     * 
     * @param url server url
     */
    public void setServerURL(String url) {
        this.serverUrl = url;
    }

    /**
     * Override the default product id with specified product id
     * 
     * @param id the product id
     */
    public void setProductID(int id) {
        this.productId = id;
        // Setting a product id also switches the request from sending the token to sending the
        // package name.
        this.usePackageName = true;
    }

    /**
     * Need to set proper token and api-key in order to upload data.
     * 
     * @param tokenStr the token
     * @param apiKey the api-key
     */
    public void setApiKey(String tokenStr, String apiKey) {
        TokenManager tokenManager = TokenManager.getInstance(context);
        tokenManager.updateCredentials(tokenStr, apiKey);
    }

    /**
     * constructor of DataUploader, in this method application context which is
     * used in network connection is got.
     * 
     * @param ctx the application context
     */
    public DataUploader(Context ctx) {
        this.context = ctx;
    }

    /**
     * upload the contacts data in a background thread, cancelling any upload
     * still running. the result will be got in the DataUploaderListener.
     * 
     * @param contacts the contacts data
     */
    public void uploadContactsData(byte[] contacts) {
        cancelUpload();
        // The task keeps the listener set at this moment, so a later setDataUploaderListener call
        // does not reach an upload already running.
        uploadTask = new UploadTask(context, contacts, listener);
        uploadTask.start();
    }

    /**
     * cancel data upload
     */
    public void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    private class UploadTask extends Thread {

        private Context context;
        private HttpPost request;
        private DataUploaderListener listener;
        private byte[] requestData;
        private String responseText = "no response";
        private ParsedResponse response;
        private boolean aborted;

        public UploadTask(Context context, byte[] requestData, DataUploaderListener listener) {
            this.context = context;
            this.requestData = requestData;
            // The URL is read when the task is created, but productId and usePackageName are read
            // later when the thread runs.
            this.request = new HttpPost(serverUrl);
            this.listener = listener;
        }

        @Override
        public void run() {

            HttpEntity httpEntity = buildRequestEntity();

            request.setEntity(httpEntity);

            int result = performRequest();
            SpeechLogger.logD("http request task result: " + result);

            // 3 means the upload was cancelled
            if (result == 3) {
                return;
            }
            if (listener == null) {
                return;
            }

            if (result == SERVER_RESPONSE_SUCCEED) {
                SpeechLogger.logD("request success!");
                // The listener gets the server's err_no, which is 0 when the server reports
                // success.
                listener.onCompleted(DataUploader.this, response.errNo);
            } else if (result == ERROR_NETWORK_CONNECT_ERROR || result == ERROR_RESPONSE_PARSE_ERROR) {
                SpeechLogger.logE("request error!");
                listener.onCompleted(DataUploader.this, result);
            } else {
                SpeechLogger.logE("request error, http status: " + result);
                listener.onCompleted(DataUploader.this, ERROR_NETWORK_CONNECT_ERROR);
            }
        }

        /**
         * Body layout is separator, encoded JSON params, separator, raw data, trailer.
         */
        private HttpEntity buildRequestEntity() {

            JSONObject params = new JSONObject();
            try {
                String pfm = AudioConverter.getPlatformInfo();
                pfm += AudioConverter.isOnline(context) ? "&1" : "&3";
                params.put("pfm", pfm);
                params.put("ver", "1.6.2.0-14389+");
                params.put("uid", DeviceIdProvider.getDeviceId(context));
                params.put("pdt", String.valueOf(productId));
                if (!usePackageName) {
                    // The token is sent only when no product id was set. Otherwise the package
                    // name is sent in its place.
                    params.put("tok", TokenManager.getInstance(context).getToken());
                } else {
                    params.put("app", context.getPackageName());
                }
                // A new random id is made for every request.
                params.put("glb", UUID.randomUUID().toString());
                params.put("idx", -1);
                params.put("fun", String.valueOf(268435456));
                params.put("rtn", "json");
            } catch (JSONException e) {
                // If a put fails, the keys after it are left out, but the request is still sent.
                e.printStackTrace();
            }
            String requestParams = params.toString();
            // the token is masked in the log
            String token = params.optString("tok");
            SpeechLogger.logD("request params: "
                    + (token.isEmpty() ? requestParams : requestParams.replace(token, "***")));

            byte[] paramsControl = PayloadCodec.encode(requestParams.getBytes());

            // The encoded output must be at least two bytes long, since its first two bytes are
            // overwritten here.
            paramsControl[0] = 'u';
            paramsControl[1] = '{';

            byte[] separator = "\r\n----BD**VR++LIB\r\n".getBytes();
            byte[] trailer = "\r\n----BD**VR++LIB--\r\n".getBytes();

            // Each separator is 19 bytes and the trailer is 21, so the capacity is 59 + params +
            // data.
            int packageLength = separator.length * 2 + paramsControl.length + trailer.length
                    + requestData.length;
            ByteArrayBuffer byteBuffer = new ByteArrayBuffer(packageLength);
            byteBuffer.append(separator, 0, separator.length);

            if (paramsControl != null) {
                byteBuffer.append(paramsControl, 0, paramsControl.length);
            }

            byteBuffer.append(separator, 0, separator.length);
            byteBuffer.append(requestData, 0, requestData.length);
            byteBuffer.append(trailer, 0, trailer.length);

            ByteArrayEntity entity = new ByteArrayEntity(byteBuffer.toByteArray());
            // The boundary is declared without the leading "--". Multipart delimiter lines are
            // "--" plus the boundary, which is why the separators begin with four dashes.
            entity.setContentType("multipart/form-data; boundary=--BD**VR++LIB");
            return entity;
        }

        /**
         * Returns 0 on success, 1 on a network error, 2 on a parse error, 3
         * when the request was cancelled, or else the HTTP status code.
         */
        private int performRequest() {
            int result = ERROR_NETWORK_CONNECT_ERROR;
            ProxyHttpClient httpClient = new ProxyHttpClient(context, new ConnectManager(context));

            // Both the connect and read timeouts are 30 seconds. A timeout ends as an IOException
            // and becomes a network error.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);

            try {
                HttpResponse response_ = httpClient.execute(request);
                int code = response_.getStatusLine().getStatusCode();
                if (code == 200) { // HTTP/1.1 200 OK
                    HttpEntity entity = response_.getEntity();
                    // The content type must equal "text/json" exactly. A charset parameter would
                    // make it a parse error.
                    String contentType = entity.getContentType().getValue();
                    if (contentType.equals("text/json")) {
                        response = parseResponse(EntityUtils.toString(entity, "utf-8"));
                        if (response == null) {
                            SpeechLogger.logE("get bad response: " + responseText);
                            result = ERROR_RESPONSE_PARSE_ERROR;
                        } else if (aborted) {
                            result = 3;
                        } else {
                            result = SERVER_RESPONSE_SUCCEED;
                        }
                    } else {
                        SpeechLogger.logE("parse error, content-type: " + contentType);
                        result = ERROR_RESPONSE_PARSE_ERROR;
                    }
                } else {
                    result = code;
                }
            } catch (ClientProtocolException e) {
                result = ERROR_NETWORK_CONNECT_ERROR;
            } catch (IOException e) {
                // cancel() aborts the request, which makes execute throw here. The aborted flag
                // turns that into 3.
                result = ERROR_NETWORK_CONNECT_ERROR;
                if (aborted) {
                    result = 3;
                }
            } catch (JSONException e) {
                SpeechLogger.logE("get bad response, expect json, get: " + responseText);
                result = ERROR_RESPONSE_PARSE_ERROR;
            } finally {
                // The client is closed on every path, including exceptions.
                httpClient.close();
            }

            return result;
        }

        public void cancel() {
            // The flag is set before abort so that the IOException path sees it.
            aborted = true;
            request.abort();
        }

        /**
         * Expects {"result":{"err_no":n}}. A missing key or bad JSON throws, which becomes a parse
         * error. The raw text is kept for error logs.
         */
        private ParsedResponse parseResponse(String response) throws JSONException {
            this.responseText = response;
            SpeechLogger.logD("get response: " + responseText);

            ParsedResponse result = new ParsedResponse();
            JSONObject jsonRoot = new JSONObject(responseText);
            JSONObject resp = jsonRoot.getJSONObject("result");
            result.errNo = resp.getInt("err_no");
            return result;
        }
    }

    private class ParsedResponse {
        public Integer errNo;
    }
}
