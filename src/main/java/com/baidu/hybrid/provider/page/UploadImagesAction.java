/*
 * Uploads the image paths given in "path" to "url" with the extra "params" through UploadManager,
 * and passes each upload event back to the callback as a JSON string. Events map to a status: 1 is
 * waiting (progress 0), 2 is uploading (with progress), and 3 is finished (progress 100 plus the
 * server reply). The callback therefore fires many times per call, always with code 0. Only a
 * JSONException thrown by startUpload gives code -1.
 */
package com.baidu.hybrid.provider.page;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.page.selectimage.upload.UploadManager;
import com.baidu.hybrid.provider.page.selectimage.upload.UploadManagerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImagesAction extends BaseAction {

    private static final String TAG = "comp_selectimages";

    @Override
    public void doAction(final HybridContainer container, JSONObject params,
                         AsyncCallback shouldUseCallbackId, Component callerComp, String callerID) {

        final AsyncCallback callback = shouldUseCallbackId;
        String url = params.optString("url");
        JSONObject postParams = params.optJSONObject("params");
        JSONArray imgPath = params.optJSONArray("path");
        Log.d("comp_selectimages", "params: " + postParams);
        // The upload works on the container's activity context.
        UploadManager uploadImage = new UploadManager(container.getActivityContext(), url,
                postParams, imgPath);
        try {
            uploadImage.startUpload(new UploadManagerListener() {
                @Override
                public void uploadWait(String imgPath) {
                    Log.d("comp_selectimages", "waiting....");
                    buildUploadCallback(callback, imgPath, 1, 0, "");
                }

                @Override
                public void uploading(String imgPath, int progress) {
                    Log.d("comp_selectimages", "progress: " + progress);
                    buildUploadCallback(callback, imgPath, 2, progress, "");
                }

                @Override
                public void uploadFinished(String imgPath, String msg) {
                    Log.d("comp_selectimages", "finished: " + msg);
                    buildUploadCallback(callback, imgPath, 3, 100, msg);
                }
            });
        } catch (JSONException e) {
            // This is reached only if startUpload itself throws; events already sent before the
            // throw stay delivered.
            callback.callback(new NativeResponse(-1, "upload failed"));
        }
    }

    /**
     * "serverresult" is always a JSON object. An empty msg, or one that does not parse as JSON,
     * gives {}. For example, msg {"url":"a"} gives serverresult {"url":"a"}, while msg "ok" gives
     * {}.
     */
    private String buildUploadCallback(String path, int status, int progress, String msg) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("path", path);
        result.put("status", status);
        result.put("progress", progress);
        if (TextUtils.isEmpty(msg))
            result.put("serverresult", new JSONObject());
        else
            try {
                result.put("serverresult", new JSONObject(msg));
            } catch (Exception e) {
                result.put("serverresult", new JSONObject());
            }

        return result.toString();
    }

    /**
     * If building the JSON fails, result stays "" but the callback still fires with code 0 and
     * "success".
     */
    private void buildUploadCallback(AsyncCallback callback, String path, int status, int progress, String msg) {
        String result = "";
        try {
            result = buildUploadCallback(path, status, progress, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(new NativeResponse(0, "success", result));
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
