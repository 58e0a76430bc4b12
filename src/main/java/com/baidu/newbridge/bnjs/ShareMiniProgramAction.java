/*
 * Shares a WeChat mini program card from a hybrid page. doAction copies the title, description,
 * id, path and thumbnail URL into fields and flattens businessInfo into a string map. It then
 * shows a loading dialog and starts an asynchronous thumbnail load. MyListener later reads those
 * fields to call ShareWXUtil.shareMiniProgram and closes the dialog, so the fields must be set
 * before the load starts.
 */
package com.baidu.newbridge.bnjs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.R;
import com.baidu.newbridge.utils.DialogUtils;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.newbridge.utils.image.FrescoUtils;
import com.baidu.newbridge.utils.image.LoadBitmapListener;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 分享到微信小程序<br>
 */
public class ShareMiniProgramAction extends BaseAction {

    private String title;
    private String desc;
    private String wechatId;
    private String path;
    private String thumbImgUrl;
    private HashMap<String, String> businessInfo;

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String permission) {
        super.doAction(container, params, callback, component, permission);
        // With null parameters the method returns before any dialog is shown or any load is
        // started.
        if (params == null) {
            return;
        }
        title = params.optString("title");
        desc = params.optString("desc");
        wechatId = params.optString("wechatId");
        path = params.optString("path");
        thumbImgUrl = params.optString("thumbImgUrl");
        mContext = container.getActivityContext();

        // A new map is built on every call and stays empty when businessInfo is absent. Each value
        // goes through optString, so numbers, booleans and nested objects reach the share as their
        // string form.
        businessInfo = new HashMap<>();
        JSONObject info = params.optJSONObject("businessInfo");
        if (info != null) {
            Iterator it = info.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                String value = info.optString(key);
                businessInfo.put(key, value);
            }
        }
        // This dialog is the one MyListener dismisses once the bitmap callback arrives.
        dialog = DialogUtils.showLoadingDialog(container.getActivityContext());
        FrescoUtils.loadBitmap(container.getActivityContext(), thumbImgUrl, new MyListener());
    }

    /**
     * These fields are assigned in doAction and read only by MyListener.
     */
    private Context mContext;
    private Dialog dialog;

    /**
     * Receives the thumbnail load result, shares the card with the best image available, and then
     * closes the loading dialog.
     */
    class MyListener implements LoadBitmapListener {

        @Override
        public void onLoad(Bitmap bitmap) {
            // A failed load falls back to the app's launcher icon, so the card is still shared
            // with some thumbnail.
            if (bitmap != null) {
                // The loaded bitmap is shared as a mutable ARGB_8888 copy. If the copy returns
                // null, no share happens.
                Bitmap thumb = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (thumb != null) {
                    ShareWXUtil.shareMiniProgram(mContext, path, thumb, wechatId,
                            businessInfo, title, desc);
                }
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
                ShareWXUtil.shareMiniProgram(mContext, path, bmp, wechatId,
                        businessInfo, title, desc);
            }
            // Any exception thrown by dismiss is printed and swallowed, so it does not propagate
            // out of the load callback.
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
