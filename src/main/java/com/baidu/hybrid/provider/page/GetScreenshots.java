/*
 * Captures the activity's decor view from its drawing cache, cuts off the status-bar rows, and
 * writes a quality-100 JPEG named by the current millis into a "screenshot" folder under the app
 * cache. The callback then gets the file's absolute path and MD5. photoFile is shared between
 * steps: takePhotoFile sets it during save, doAction reads it for the reply, and then clears it.
 */
package com.baidu.hybrid.provider.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.hybrid.utils.MD5Tool;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * 保存截图
 */
public class GetScreenshots extends BaseAction {


    private File photoFile = null;

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component component, String s) {

        Activity mActivity = hybridContainer.getActivityContext();

        Bitmap bitmap = takeScreenShot(mActivity);

        boolean success = save(bitmap);

        // The cropped bitmap is needed only by save, so it is recycled before the reply is built.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (success) {
            JsonStrBuilder.ObjBuilder data = JsonStrBuilder.object();
            // photoFile was set inside save by takePhotoFile, so a successful save means it names
            // the written file.
            data.put("imgPath", photoFile.getAbsolutePath());
            data.put("md5", MD5Tool.md5(photoFile));
            NativeResponse response = new NativeResponse(0, "success", data.end());
            asyncCallback.callback(response);
        } else {
            asyncCallback.callback(new NativeResponse(50025, "failed"));
        }

        if (photoFile != null) {
            photoFile = null;
        }

    }


    public Bitmap takeScreenShot(Activity mActivity) {
        // 1.构建Bitmap
        View view = mActivity.getWindow().getDecorView();
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The crop starts at the top of the visible frame. With a screen height of 1920 and
        // frame.top of 72, the result is 1848 rows tall.
        int statusBarHeight = frame.top;

        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        int height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        // 2.获取屏幕
        return Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height - statusBarHeight);

    }

    private boolean save(Bitmap bitmap) {
        boolean success = false;
        try {
            FileOutputStream outs = new FileOutputStream(takePhotoFile());
            // compress reports failure as false, and any exception leaves success false, so the
            // caller only needs the boolean.
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outs);
            outs.flush();
            outs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private File takePhotoFile() {
        String destDir = DcpsEnv.getContext().getCacheDir() + File.separator + "screenshot";
        File screenshotDir = new File(destDir);
        if (!screenshotDir.exists()) {
            // Missing parent directories are created on demand before the file is named.
            screenshotDir.mkdirs();
        }

        photoFile = new File(destDir, System.currentTimeMillis() + ".jpg");
        return photoFile;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
