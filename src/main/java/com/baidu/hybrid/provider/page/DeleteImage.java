/*
 * Deletes the file at the "imgPath" path and reports the result through the callback: 0 on
 * success, -1 when the path is empty or deletion fails.
 */
package com.baidu.hybrid.provider.page;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import java.io.File;

import org.json.JSONObject;

/**
 * 删除图片
 */
public class DeleteImage extends BaseAction {

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component component, String s) {
        String imgPath = jsonObject.optString("imgPath");
        if (TextUtils.isEmpty(imgPath)) {
            asyncCallback.callback(new NativeResponse(-1, "params is empty"));
        } else {
            if (delete(imgPath)) {
                asyncCallback.callback(new NativeResponse(0,"success"));
            } else {
                asyncCallback.callback(new NativeResponse(-1, "delete error"));
            }
        }
    }

    /**
     * A missing file counts as deleted, so repeating the call still succeeds. False comes only
     * from File.delete on a file that exists.
     */
    private boolean delete(String url) {
        File file = new File(url);
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
