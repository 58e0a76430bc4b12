/*
 * Uploads a file or byte array to BOS object storage in two steps. uploadWithCredentials first
 * asks BosApi for temporary credentials, an endpoint, a bucket and an object key. It then passes
 * them to uploadFile or uploadBytes, which build a BosClient and run putObject on an AsyncTask.
 * The result comes back on the main thread through a NetworkRequestCallBack and is translated into
 * UploadResponseListener calls. Each upload overwrites the shared static client field, and the
 * success path checks that field.
 */
package com.baidu.newbridge.scrumdomain.sale.smartcard.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.sale.smartcard.api.BosApi;
import com.baidu.newbridge.scrumdomain.sale.smartcard.model.BosUploadResultModel;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;

import java.io.File;

/**
 * bos上传帮助类
 */
public class BosUploadUtils {
    /**
     * client
     */
    public static BosClient client;

    /**
     * Builds a new client from the temporary session credentials and endpoint; each call returns a
     * fresh instance and nothing is cached.
     */
    public static BosClient createClient(String accessKeyId, String secretAccessKey, String sessionToken, String endPoint) {
        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new DefaultBceSessionCredentials(accessKeyId, secretAccessKey, sessionToken));
        config.setEndpoint(endPoint);
        return new BosClient(config);
    }

    /**
     * 上传文件到bos
     */
    public static void uploadFile(final String accessKeyId, final String secretAccessKey, final String sessionToken, final String endPoint, final String bucketName, final String objectKey, final File file, final int totalSize, final NetworkRequestCallBack callBack) {
        // putObject runs off the main thread in doInBackground. Any exception is printed and
        // turned into a null result, so every failure reaches onPostExecute the same way.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // Replaces the shared static client with the one for this upload;
                    // uploadWithCredentials reads that field before reporting success.
                    client = createClient(accessKeyId, secretAccessKey, sessionToken, endPoint);
                    return client.putObject(bucketName, objectKey, file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (callBack != null) {
                    // A null result is reported as onFailed with an empty message; any non-null
                    // putObject result goes to onSuccess as is.
                    if (o == null) {
                        callBack.onFailed("");
                    } else {
                        callBack.onSuccess(o);
                    }
                }
            }
        }.execute();
    }

    /**
     * 上传字节数据到bos
     */
    public static void uploadBytes(final String accessKeyId, final String secretAccessKey, final String sessionToken, final String endPoint, final String bucketName, final String objectKey, final byte[] bytes, final int totalSize, final NetworkRequestCallBack callBack) {
        // Mirrors uploadFile, but the byte array is sent as the object body and the
        // null-to-onFailed mapping is the same.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    client = createClient(accessKeyId, secretAccessKey, sessionToken, endPoint);
                    return client.putObject(bucketName, objectKey, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (callBack != null) {
                    if (o == null) {
                        callBack.onFailed("");
                    } else {
                        callBack.onSuccess(o);
                    }
                }
            }
        }.execute();
    }

    /**
     * 请求token并上传bos
     *
     * @param uploadType 0 file 1 byte[]
     */
    public static void uploadWithCredentials(String bosUploadRequestParam, String filePath, final File file, final byte[] bytes, final int uploadType, final UploadResponseListener listener) {
        // Returns without any callback when the request param is empty or when both file and bytes
        // are null. A null file with uploadType 0, or null bytes with type 1, still passes this
        // check.
        if (TextUtils.isEmpty(bosUploadRequestParam) || (file == null && bytes == null)) {
            return;
        }
        BosApi bosApi = new BosApi();
        // filePath gets a leading slash before the credentials request. The response model
        // supplies the credentials, endpoint, bucket and object key used for the upload.
        bosApi.uploadFile(bosUploadRequestParam, "/" + filePath, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                final BosUploadResultModel resultModel = (BosUploadResultModel) o;
                // A null model ends the flow here, and no listener method is called.
                if (resultModel == null) {
                    return;
                }
                if (listener != null) {
                    // The key reaches the listener before the upload starts, so it is known even
                    // if the upload later fails.
                    listener.setFileKey(resultModel.getFileKey());
                }
                // Adapts the raw upload result. Success is forwarded with the file key only when
                // the listener and the static client are set, and a failure passes its message
                // through.
                NetworkRequestCallBack callBack = new NetworkRequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        if (listener == null || client == null) {
                            return;
                        }
                        listener.onUploadSuccess(o, resultModel.getFileKey());
                    }

                    @Override
                    public void onFailed(String message) {
                        if (listener != null) {
                            listener.onFailure(message);
                        }
                    }
                };
                // uploadType selects the body: 0 sends file and 1 sends bytes. Any other value
                // starts no upload, so nothing follows setFileKey.
                if (uploadType == 0) {
                    uploadFile(resultModel.getAccessKeyId(),
                            resultModel.getSecretAccessKey(),
                            resultModel.getSessionToken(),
                            resultModel.getEndpoint(), resultModel.getBucketName(),
                            resultModel.getFileKey(), file, 0, callBack);
                } else if (uploadType == 1) {
                    uploadBytes(resultModel.getAccessKeyId(),
                            resultModel.getSecretAccessKey(),
                            resultModel.getSessionToken(),
                            resultModel.getEndpoint(), resultModel.getBucketName(),
                            resultModel.getFileKey(), bytes, 0, callBack);
                }
            }

            @Override
            public void onFailed(String message) {
                // A failed credentials request is reported through the same onFailure as a failed
                // upload.
                if (listener != null) {
                    listener.onFailure(message);
                }
            }
        });
    }

    /**
     * Callbacks for uploadWithCredentials. setFileKey fires once the credentials arrive, before
     * onUploadSuccess or onFailure for the upload itself.
     */
    public interface UploadResponseListener {
        /**
         * 上传成功
         */
        void onUploadSuccess(Object response, String fileKey);

        void setFileKey(String fileKey);

        /**
         * 上传失败
         */
        void onFailure(String message);
    }

    /**
     * Runnable whose run does nothing.
     */
    static final class NoOpRunnable implements Runnable {
        NoOpRunnable() {
        }

        @Override
        public void run() {
        }
    }
}
