/*
 * An image-cropping screen. It reads an image path from the intent, shows it inside a square crop
 * frame and waits for the user. Cancel finishes the activity without setting a result. Confirm
 * crops the image and writes the bitmap as a JPEG into the app cache. It then returns that file's
 * path with RESULT_OK under the same extra key.
 */
package com.baidu.hybrid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.crop.CropLayout;
import com.baidu.crop.OnCropListener;
import com.baidu.hybrid.R;
import com.baidu.hybrid.utils.ViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity{
    /**
     * The same key carries the input image path in the launching intent and the cropped file path
     * in the result intent.
     */
    public static final String BUNDLE_IMAGE_PATH_TO_CROP = "bundle_image_path_to_crop";

    private TextView mCancelTV;
    private TextView mConfirmTV;

    private CropLayout mCropView;

    private String mPath;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getIntent().getStringExtra(BUNDLE_IMAGE_PATH_TO_CROP);
        // A null or empty path ends the activity before any layout is inflated; the return stops
        // initView from running on missing input.
        if (TextUtils.isEmpty(mPath)) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        initView();
    }

    private void initView() {
        mCancelTV = (TextView) findViewById(R.id.btn_cancel);
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mConfirmTV = (TextView) findViewById(R.id.btn_confirm);
        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCropView = (CropLayout) findViewById(R.id.crop_view);
        Resources resources = getResources();
        DisplayMetrics dm =  resources.getDisplayMetrics();
        int width = dm.widthPixels; // 屏幕宽度（像素）
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER;
        // The crop frame is square, with its side being the screen width less
        // ViewUtils.dpToPx(this, 34); if that returns 102 on a 1080-pixel screen, the side is 978
        // pixels.
        float cropSize = (float) (width - ViewUtils.dpToPx(this, 34));
        mCropView.setCropSize(cropSize, cropSize);
        mCropView.addOnCropListener(new OnCropListener() {
            @Override
            public void onFailure(Exception e) {
                showToast("剪裁失败");
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // A null bitmap is ignored, so the activity stays open and no result is set.
                if (bitmap != null) {
                    createNewFileAndExit(bitmap);
                }
            }
        });
        // The image is set after the listener is registered.
        mCropView.setUri(Uri.parse(mPath));
    }

    public int getLayoutId() {
        return R.layout.activity_crop_image_layout;
    }

    private void cropAndExit() {
        // 开始剪切图片
        try {
            // A crop that throws shows a toast asking the user to fill the crop frame; the
            // activity stays open so the user can adjust and retry.
            mCropView.crop();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("请将图片铺满剪裁框！");
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }



    /**
     * If saving fails, pathName is null but RESULT_OK is still returned, so callers must check the
     * extra.
     */
    private void createNewFileAndExit(final Bitmap bitmap) {
        final String pathName = saveBitmap(bitmap);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_IMAGE_PATH_TO_CROP, pathName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private String saveBitmap(Bitmap bit) {
        // Files go under the app cache directory in a crop subfolder; if the folder cannot be
        // created, no file is written and null is returned.
        File fileFolder = new File(getCacheDir() + "/crop");
        boolean folderReady = true;
        if(!fileFolder.exists()){
            folderReady = fileFolder.mkdirs();
        }
        String mCurrentPhotoPath = null;
        if (folderReady) {
            // The file name is fixed, so each crop overwrites the previous one at the same path.
            File fileImage = new File(fileFolder, "aifanfan_avatar_crop.jpg");
            mCurrentPhotoPath = fileImage.getAbsolutePath();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(fileImage);
                // JPEG at quality 100. The path is already set before writing, so a failed open
                // still returns this path.
                bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally {
                try {
                    if(null != out){
                        out.close();
                    }

                    // 释放Bitmap
                    bit.recycle();

                    System.gc();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return mCurrentPhotoPath;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards new intents to the push analytics helper after normal handling.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
