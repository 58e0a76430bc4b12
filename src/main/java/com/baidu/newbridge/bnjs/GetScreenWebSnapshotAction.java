/*
 * Captures a snapshot of the given iframe URL at the requested size, encodes it as JPEG and
 * uploads it to object storage, then returns the storage key to H5 as boskey. doAction passes the
 * bitmap from the capture callback to uploadSnapshot. uploadSnapshot wraps the upload listener in
 * the private two-method callback, so its failures reach H5 as code 1 with a message.
 */
package com.baidu.newbridge.bnjs;

import android.graphics.Bitmap;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.BosUploadUtils;
import com.baidu.newbridge.utils.BNJSUtil;
import com.baidu.newbridge.view.imageloader.CustomFileNameGenerator;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetScreenWebSnapshotAction extends BaseAction {

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; the limit is checked on the encoded JPEG, not on the
     * raw bitmap.
     */
    private static int MAX_FILE_SIZE = 20 * 1024 * 1024; //文件最大20m
    private static int ERROR_CODE = 1; //错误码指定为1
    private static String MAX_SIZE_MESSAGE = "单个附件不可超过20MB";
    private static String UPLOAD_FAILED_MESSAGE = "上传失败";
    private static String BOS_TEST_BUCKET = "biz-crm-paas-test-su";
    private static String BOS_BUCKET = "biz-crm-fs";

    @Override
    public void doAction(HybridContainer container, JSONObject params, final AsyncCallback callback, Component component, String url) {
        super.doAction(container, params, callback, component, url);
        // Absent keys give an empty URL and a width and height of 0.
        final String ifrUrl = params.optString("ifrUrl");
        int picWidth = params.optInt("picWidth");
        int picHeight = params.optInt("picHeight");
        final Map<String, String> ifrHeaders = new HashMap<>();
        BNJSUtil.captureSnapshot(container, ifrUrl, picWidth, picHeight, new BNJSUtil.OnSnapshotGenerate() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                // The file name comes from running the iframe URL through the name generator and
                // adding .jpg.
                String subFix = new CustomFileNameGenerator().generate(ifrUrl) + ".jpg";
                uploadSnapshot(subFix, bitmap, new UploadSnapshotCallback() {
                    @Override
                    public void onSuccess(Object response, String fileKey) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("boskey", fileKey);
                            // The upload's response object is dropped; only the file key reaches
                            // H5.
                            callback.callback(NativeResponse.success(obj));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.callback(NativeResponse.fail(ERROR_CODE, UPLOAD_FAILED_MESSAGE));
                        }
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        callback.callback(NativeResponse.fail(error, msg));
                    }
                });
            }
        });
    }

    private void uploadSnapshot(String fileNameWithSubfix, Bitmap bitmap, final UploadSnapshotCallback callback) {
        try {
            BosUploadUtils.UploadResponseListener uploadResponseListener = new BosUploadUtils.UploadResponseListener() {
                @Override
                public void setFileKey(String s) {
                }

                @Override
                public void onUploadSuccess(Object o, String s) {
                    callback.onSuccess(o, s);
                }

                @Override
                public void onFailure(String errorMsg) {
                    // The upload's own error text is replaced by the generic failure message.
                    callback.onFail(ERROR_CODE, UPLOAD_FAILED_MESSAGE);
                }
            };
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 gives the largest JPEG; for example, an encoding of 21,000,000 bytes
            // exceeds 20,971,520 and is rejected before any upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] fileContent = baos.toByteArray();
            if (fileContent.length > MAX_FILE_SIZE) {
                callback.onFail(ERROR_CODE, MAX_SIZE_MESSAGE);
            } else {
                BosUploadUtils.uploadWithCredentials(fileNameWithSubfix, "snapshot", null, fileContent, 1, uploadResponseListener);
            }
        } catch (Exception e) {
            // Exceptions while compressing or starting the upload end with the generic failure.
            callback.onFail(ERROR_CODE, UPLOAD_FAILED_MESSAGE);
            e.printStackTrace();
        }
    }

    private interface UploadSnapshotCallback {
        void onSuccess(Object response, String fileKey);

        void onFail(int errorCode, String errorMsg);
    }
}
