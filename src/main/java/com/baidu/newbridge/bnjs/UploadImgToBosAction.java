/*
 * Uploads a file to BOS for a hybrid page and returns the stored key. commitWay 0 uploads a local
 * file by path, and commitWay 1 uploads Base64-decoded bytes. Each payload is checked against a 20
 * MB limit before BosUploadUtils.uploadWithCredentials is called, and one shared listener turns
 * the upload outcome into a success carrying fileKey or a failure message.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.BosUploadUtils;
import com.baidu.newbridge.utils.coder.Base64;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传图片到bos<br>
 */
public class UploadImgToBosAction extends BaseAction {

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes. Sizes are compared with >, so a payload of exactly this
     * size is accepted.
     */
    private static int maxFileSize = 20 * 1024 * 1024;
    /**
     * Every failure, whether size, upload or exception, is reported with this same code; only the
     * message differs.
     */
    private static int errorCode = 1;
    private static String sizeExceededMessage = "单个附件不可超过20MB";
    private static String uploadFailedMessage = "上传失败";

    @Override
    public void doAction(HybridContainer container, JSONObject params, final AsyncCallback callback, Component component, String permission) {
        // Any exception thrown while parsing, decoding or starting the upload is turned into the
        // generic upload-failed response.
        try {
            super.doAction(container, params, callback, component, permission);
            String fileBosName = params.optString("fileBosName");
            String fileBosPath = params.optString("fileBosPath");
            int commitWay = params.optInt("commitWay");
            String filePath = params.optString("filePath");
            String fileStream = params.optString("fileStream");
            BosUploadUtils.UploadResponseListener uploadResponseListener = new BosUploadUtils.UploadResponseListener() {
                @Override
                public void onUploadSuccess(Object response, String key) {
                    // On success, the key returned by the upload is sent back to the page under
                    // fileKey.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("fileKey", key);
                        callback.callback(NativeResponse.success(json));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void setFileKey(String fileKey) {

                }

                @Override
                public void onFailure(String code) {
                    callback.callback(NativeResponse.fail(errorCode, uploadFailedMessage));
                }
            };
            // commitWay 0 passes the File and null bytes with mode 0, and commitWay 1 passes null
            // and the bytes with mode 1; any other value sends no response.
            if (commitWay == 0) {
                //上传本地文件
                File file = new File(filePath);
                // File.length() returns 0 for a path that does not exist, so such a path passes
                // this check and goes on to the upload.
                if (file.length() > maxFileSize) {
                    callback.callback(NativeResponse.fail(errorCode, sizeExceededMessage));
                } else {
                    BosUploadUtils.uploadWithCredentials(fileBosName, fileBosPath, file, null, 0, uploadResponseListener);
                }
            } else if (commitWay == 1) {
                //上传二进制流
                byte[] bytes = Base64.decode(fileStream);
                // The limit applies to the decoded bytes, not the Base64 text. For example,
                // 28,000,000 Base64 characters decode to 21,000,000 bytes, which is over the
                // limit.
                if (bytes.length > maxFileSize) {
                    callback.callback(NativeResponse.fail(errorCode, sizeExceededMessage));
                } else {
                    BosUploadUtils.uploadWithCredentials(fileBosName, fileBosPath, null, bytes, 1, uploadResponseListener);
                }

            }
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(errorCode, uploadFailedMessage));
            e.printStackTrace();
        }
    }
}
