/*
 * Lets the user crop an image whose path comes from the hosting activity's intent, then saves the
 * result as a JPEG and reports the saved path. onCreate reads the path and finishes the activity
 * when it is empty. init builds the views and, after a 500 ms delay on the main looper, loads the
 * path into the CropLayout. Confirm calls crop, and its success callback hands the bitmap to a new
 * thread. That thread writes the bitmap to a fixed file under the public Pictures directory, posts
 * a CropImageEvent with the path and finishes the activity. Cancel just finishes.
 */
package com.baidu.newbridge.scrumdomain.sale.namecard.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crop.CropLayout;
import com.baidu.crop.OnCropListener;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.scrumdomain.sale.namecard.event.CropImageEvent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 裁剪图片
 */
public class CropImageFragment extends BaseFragment implements View.OnClickListener {
    private TextView mCancelTV;
    private TextView mConfirmTV;
    private String mPath;
    private CropLayout mCropView;
    /**
     * Bound to the main looper so the delayed setUri runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crop_image;
    }

    @Override
    protected void init() {
        initViews(mLayoutMain);
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null && getActivity().getIntent() != null) {
            mPath = getActivity().getIntent().getStringExtra("bundle_image_path_to_crop");
        }
        // With no path there is nothing to crop, so the hosting activity is closed.
        if (getActivity() != null && TextUtils.isEmpty(mPath)) {
            getActivity().finish();
        }
    }

    private void initViews(View view) {
        mCancelTV = (TextView) view.findViewById(R.id.btn_cancel);
        mCancelTV.setOnClickListener(this);
        mConfirmTV = (TextView) view.findViewById(R.id.btn_confirm);
        mConfirmTV.setOnClickListener(this);
        mCropView = (CropLayout) view.findViewById(R.id.crop_layout);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
        layoutParams.gravity = Gravity.CENTER;
        Log.e(CropImageFragment.class.getSimpleName(), "crop image path:" + mPath);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The path is checked again here; if it is empty, the crop view gets no image.
                if (!TextUtils.isEmpty(mPath)) {
                    mCropView.setUri(Uri.parse(mPath));
                }
            }
        }, 500L);

        mCropView.setOnCropListener(new OnCropListener() {
            @Override
            public void onCropError(Exception ex) {
                // A crop error only shows a toast and leaves the screen open for another try.
                ToastUtil.showToast("剪裁失败");
            }

            @Override
            public void onCropSuccess(Bitmap cropped) {
                // A null result is ignored, leaving the screen open without saving.
                if (cropped != null) {
                    createNewFileAndExit(cropped);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.btn_confirm:
                cropAndExit();
                break;
        }
        // Click tracking runs after every click, including ids that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void cropAndExit() {
        try {
            // Any exception thrown by crop here is caught and answered with a toast asking the
            // user to fill the crop frame with the image. A successful result arrives later
            // through the OnCropListener.
            mCropView.crop();
        } catch (Exception ioe) {
            ioe.printStackTrace();
            ToastUtil.showToast("请将图片铺满剪裁框！");
        }
    }

    private void createNewFileAndExit(final Bitmap bitmap) {
        // Compressing and writing the file runs on a new thread, off the UI thread. saveBitmap
        // recycles the bitmap, so it must not be reused after this call.
        new Thread(() -> saveAndFinish(bitmap)).start();
    }

    private void saveAndFinish(Bitmap bitmap) {
        // filePath may be null, and the event is still posted and the activity still finished in
        // that case.
        String filePath = saveBitmap(bitmap);
        EventBus.getDefault().post(
                new CropImageEvent(filePath)
        );
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 保存bitmap
     */
    private String saveBitmap(Bitmap bitmap) {
        // Returns null when the Pictures/aifanfan directory cannot be created or the file cannot be opened.
        String filePath = null;
        File dirFile = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/aifanfan");
        boolean succ = true;
        // If mkdirs fails, succ becomes false, the write is skipped and null is returned.
        if (!dirFile.exists()) {
            succ = dirFile.mkdirs();
        }

        if (succ) {
            // The file name is fixed, so each crop overwrites the previous one at the same path.
            File fileName = new File(dirFile, "aifanfan_avatar_crop.jpg");
            filePath = fileName.getAbsolutePath();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                // Only a failure to open the file clears the path here; the caller then posts a
                // null path.
                filePath = null;
                e.printStackTrace();
                Log.e(CropImageFragment.class.getSimpleName(), "saveBitmap: file not found...");
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    // Recycling sits in finally, so it runs whether or not the file opened.
                    bitmap.recycle();
                    System.gc();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(CropImageFragment.class.getSimpleName(), "fos: close failed...");
                }
            }
        }

        return filePath;
    }


}
