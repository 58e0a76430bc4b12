/*
 * Runs a screen with no visible UI that opens the system camera and writes the photo to a file
 * path. The path is chosen once, kept in the saved state across recreation, and returned to the
 * caller as INTENT_IMAGE_URL. After the first camera result, the activity finishes on its own.
 */
package com.baidu.newbridge.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.utils.file.AppFileUtils;

import java.io.File;
import java.io.IOException;

public class CameraActivity extends BaseFragActivity {
    /**
     * Absolute path of the target photo file. It is set in onCreate and read by takePhoto,
     * onSaveInstanceState and onActivityResult.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // A saved path means the activity is being rebuilt while the camera is open. It reuses
        // that path and does not create a new file.
        final String savedUrl = savedInstanceState != null ? savedInstanceState.getString("CAMERA_URL") : null;
        if (savedUrl != null) {
            url = savedUrl;
        } else {
            final File file = AppFileUtils.createCameraFile(this);
            url = file.getAbsolutePath();
        }
        // A full-screen transparent view is the only content, so nothing visible covers the camera
        // flow.
        final View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.TRANSPARENT);
        setContentView(view);
        // The camera opens only on a fresh start. A rebuilt activity just waits for the pending
        // result.
        if (savedUrl == null) {
            takePhoto();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the path lets a rebuilt activity return the same file the camera is writing to.
        outState.putString("CAMERA_URL", url);
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void init() {

    }

    @Override
    // 函数名：onActivityResult
// 功能说明：启动其他 Activity 结束后会回到此函数来处理。
// @param requestCode 请求码
// @param resultCode 结果码
// @param data Intent 用来携带用户操作目标的数据
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 153 matches the request code used in takePhoto.
        if (requestCode == 153) {
            // 判断结果码 （Activity.RESULT_OK）
            try {
                Intent intent = new Intent();
                // The path goes back even on cancel, so the caller must check the result code
                // before using the file.
                intent.putExtra("INTENT_IMAGE_URL", url);
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for any request code, so any result ends this activity.
        finish();
    }

    private void takePhoto() {
        // 调用系统相机
        Intent intentCamera = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 存储拍照所得相片的地址
        //最后一个斜杠前的字符串为文件的目录路径
        File file = new File(url);
        String filePath = url;
        // The directory is everything before the last slash. For example, "/a/b/c.jpg" gives
        // "/a/b". getAbsolutePath always supplies a slash.
        String dir = filePath.substring(0, filePath.lastIndexOf("/"));
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // An empty file is made ahead of time. An IOException here is only printed, and the camera
        // still opens.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //指定拍照输出的文件
        intentCamera.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(url)));
        // 根据上面发送的请求码来区分返回结果
        startActivityForResult(intentCamera, 153);
    }

}
