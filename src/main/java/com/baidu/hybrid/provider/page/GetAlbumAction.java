/*
 * Reads image options from the JSON arguments and, by "source", starts the camera (1), the album
 * (2) or a dialog to choose between them, passing the same size, quality, origin and crop options
 * to each. The options are kept in fields that each call overwrites.
 */
package com.baidu.hybrid.provider.page;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.AlbumSelectDialog;
import com.baidu.hybrid.utils.AlbumUtils;
import com.baidu.tuan.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * album action
 */

public class GetAlbumAction extends BaseAction {

    private static String TAG = "GetAlbumAction";

    private int mImgWidth = 0;
    private int mImgHeight = 0;
    private int mQuality = 100;
    private boolean isNeedCrop = false;
    private boolean mOrigin = false;

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component component, String s) {
        int source = 0;

        try {
            // A missing key takes the default; a present key of the wrong type throws
            // JSONException and goes to the catch.
            source = jsonObject.has("source") ? jsonObject.getInt("source") : 0;

            mImgWidth = jsonObject.has("width") ? jsonObject.getInt("width") : 0;
            mImgHeight = jsonObject.has("height") ? jsonObject.getInt("height") : 0;
            mQuality = jsonObject.has("quality") ? jsonObject.getInt("quality") : 100;
            // getBoolean is reached only when the key exists, because && short-circuits.
            mOrigin = jsonObject.has("origin") && jsonObject.getBoolean("origin");
            isNeedCrop = jsonObject.has("isNeedCrop") && jsonObject.getBoolean("isNeedCrop");
        } catch (JSONException e) {
            Log.e(TAG, "parse album params error." + e.getMessage());
            asyncCallback.callback(NativeResponse.fail(60011, "parse album params error"));
        }

        Log.d(TAG, "album params[source: " + source + ", width: " + mImgWidth + ", height: " + mImgHeight + ", quality: " + mQuality + "]");

        //source= 1 take camera
        if (source == 1) {
            AlbumUtils.takePhoto(hybridContainer, asyncCallback, mImgWidth, mImgHeight, mQuality, mOrigin, isNeedCrop);
        }
        //source= 2 get album
        else if (source == 2) {
            AlbumUtils.queryAlbum(hybridContainer, asyncCallback, mImgWidth, mImgHeight, mQuality, mOrigin, isNeedCrop);
        }
        //other sources: show a dialog to select
        else {
            // The dialog is shown only when checkLifecycle passes; otherwise this branch ends
            // without a callback.
            if (hybridContainer.checkLifecycle()) {
                new AlbumSelectDialog(hybridContainer, asyncCallback, mImgWidth, mImgHeight, mQuality, mOrigin, isNeedCrop).show();
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
