/*
 * Shares content to WeChat from a hybrid page. A web page is shared immediately through
 * ShareWXUtil. An image is first loaded asynchronously through FrescoUtils while a loading dialog
 * is shown, and the listener then shares the bitmap and closes the dialog. The text fields and
 * scene are kept in instance fields so that the listener can read them after doAction has
 * returned.
 */
package com.baidu.newbridge.bnjs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.utils.DialogUtils;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.newbridge.utils.image.FrescoUtils;
import com.baidu.newbridge.utils.image.LoadBitmapListener;

import org.json.JSONObject;

/**
 * 分享到微信
 */
public class ShareInfoToWechatAction extends BaseAction {

    private String title;
    private String desc;
    private Context context;
    private int shareScene;

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String permission) {
        super.doAction(container, params, callback, component, permission);
        this.context = container.getActivityContext();
        int shareType = params.optInt("shareType");
        shareScene = params.optInt("shareScene");
        title = params.optString("title");
        desc = params.optString("desc");
        String url = params.optString("webpageUrl");
        String thumbImgUrl = params.optString("thumbImgUrl");
        // shareType 1 shares a web page and 2 shares an image; any other value does nothing. For
        // both kinds, shareScene 2 is passed to ShareWXUtil as 1 and every other value as 0.
        if (shareType == 1) {
            //网页
            ShareWXUtil.shareWebPage(context, url, title, desc, thumbImgUrl, shareScene == 2 ? 1
                    : 0);
        } else if (shareType == 2) {
            // The loading dialog stays up until the bitmap callback fires, whatever the outcome of
            // the load.
            final Dialog dialog = DialogUtils.showLoadingDialog(context);
            FrescoUtils.loadBitmap(context, thumbImgUrl, new LoadBitmapListener() {
                @Override
                public void onLoad(Bitmap bitmap) {
                    // The loaded bitmap is copied into a mutable ARGB_8888 bitmap before it is
                    // shared. If the load or the copy yields null, nothing is shared, but the
                    // dialog is still dismissed.
                    Bitmap thumb = bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
                    if (thumb != null) {
                        ShareWXUtil.shareBitmap(context, title, desc, thumb, shareScene == 2 ? 1 : 0);
                    }
                    dialog.dismiss();
                }
            });
            //图片
        }
    }

}
