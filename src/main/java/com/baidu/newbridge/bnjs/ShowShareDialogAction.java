/*
 * Handles two image actions from a hybrid page, each while showing a loading dialog. Action 1
 * hands the URL and the loading dialog to SharePicBottomDialog, which loads the image, closes the
 * loading dialog and shows the share sheet. Action 2 loads the image here and saves it to the
 * album through OnLoadListener, which closes the loading dialog afterwards.
 */
package com.baidu.newbridge.bnjs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.utils.DialogUtils;
import com.baidu.newbridge.utils.image.FrescoUtils;
import com.baidu.newbridge.utils.image.LoadBitmapListener;
import com.baidu.newbridge.utils.image.SaveToAlbumUtils;

import org.json.JSONObject;

/**
 * 展示分享窗体
 */

public class ShowShareDialogAction extends BaseAction {

    private String thumbImgUrl;
    private Context mContext;
    private Dialog shareDialog;
    private int actionType;

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String permission) {
        super.doAction(container, params, callback, component, permission);
        if (params == null) {
            return;
        }
        mContext = container.getActivityContext();
        // 1长按保存图片；2一键保存到相册；
        actionType = params.optInt("actionType");
        thumbImgUrl = params.optString("thumbImgUrl");
        // The loading dialog is created before the branch, so both actions share the same dialog,
        // and each path's own load callback dismisses it.
        shareDialog = DialogUtils.showLoadingDialog(mContext);
        if (actionType == 1) {
            //长按保存图片
            SharePicBottomDialog sharePicBottomDialog = new SharePicBottomDialog(mContext, thumbImgUrl, shareDialog);
            sharePicBottomDialog.start();
        } else if (actionType == 2) {
            //一键保存到相册
            FrescoUtils.loadBitmap(mContext, thumbImgUrl, new OnLoadListener());
        }

    }

    /**
     * Receives the image for action 2.
     */
    class OnLoadListener implements LoadBitmapListener {

        @Override
        public void onLoad(Bitmap bitmap) {
            // Saving and dismissing happen only when a bitmap was loaded; on a failed load this
            // callback does nothing.
            if (bitmap != null && mContext != null) {
                SaveToAlbumUtils.saveToAlbum(mContext, bitmap); //保存到相册
                shareDialog.dismiss();
            }
        }
    }


}
