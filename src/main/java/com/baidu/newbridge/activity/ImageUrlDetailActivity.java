/*
 * Shows one image in a zoomable view, loaded by Glide from the "IMAGE_URL" intent extra, with
 * close and save buttons. Saving runs on a worker thread: Glide downloads the file and copyFile
 * writes it into a DCIM folder under a timestamp name. copyFile then posts a message to mHandler,
 * which reports the result on the main thread and asks the media scanner to index the new file.
 * savedFile is the state shared between the worker and the handler.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutionException;

public class ImageUrlDetailActivity extends BaseFragActivity {
    private File savedFile;
    private String url = "";
    private LinearLayout closeButton;
    private ZoomImageView zoomImageView;
    /**
     * The handler is created while the activity is constructed, so its messages are handled on the
     * main thread, where the toasts and the broadcast are issued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Any message other than 1 counts as a failure; copyFile sends 2 when the copy
                // throws.
                if (msg == null || msg.what != 1) {
                    Toast.makeText(ImageUrlDetailActivity.this.getApplicationContext(), "图片保存失败, 请检查SD卡", Toast.LENGTH_SHORT).show();
                } else if (ImageUrlDetailActivity.this.savedFile != null) {
                    // The scan broadcast with the file's URI lets the gallery pick up the saved
                    // image.
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    scanIntent.setData(Uri.fromFile(new File(ImageUrlDetailActivity.this.savedFile.getPath())));
                    ImageUrlDetailActivity.this.sendBroadcast(scanIntent);
                    Toast.makeText(ImageUrlDetailActivity.this, "图片已保存到图库", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ImageUrlDetailActivity.this, "图片已保存到指定目录", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ImageUrlDetailActivity.this.getApplicationContext(), "图片保存失败, 请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_scale_photo;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
        // A missing extra leaves url null. The isEmpty check below treats null like an empty
        // string and shows the path error toast.
        if (getIntent() != null) {
            this.url = getIntent().getStringExtra("IMAGE_URL");
        }
        this.closeButton = (LinearLayout) findViewById(R.id.close_image_detail);
        LinearLayout saveAll = (LinearLayout) findViewById(R.id.save_image_detail);
        this.zoomImageView = (ZoomImageView) findViewById(R.id.double_touch_imageview);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUrlDetailActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        saveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUrlDetailActivity.this.saveImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (!TextUtils.isEmpty(this.url)) {
            try {
                // The URL is trimmed before loading, and an exception thrown while starting the
                // load shows a toast.
                Glide.with(this).load(this.url.trim()).dontAnimate().into(this.zoomImageView);
            } catch (Exception e) {
                ToastUtil.showToast("图片加载失败, 请检查图片地址");
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast("图片路径获取失败");
        }
    }

    private void saveImage() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // get() blocks until Glide has the file, which is why this runs on its own
                    // thread. Interruption or download failure is only logged, since mHandler
                    // receives messages only from copyFile.
                    File file = Glide.with(ImageUrlDetailActivity.this).load(ImageUrlDetailActivity.this.url.trim()).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/SavedImages/image/");
                    if (!file1.exists()) {
                        file1.mkdirs();
                    } else if (!file1.isDirectory()) {
                        file1.delete();
                        file1.mkdirs();
                    }
                    // The millisecond timestamp name means each save writes a new file instead of
                    // overwriting an earlier one.
                    ImageUrlDetailActivity.this.savedFile = new File(file1, System.currentTimeMillis() + ".jpg");
                    if (!ImageUrlDetailActivity.this.savedFile.exists()) {
                        try {
                            ImageUrlDetailActivity.this.savedFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ImageUrlDetailActivity.this.copyFile(file, ImageUrlDetailActivity.this.savedFile);
                } catch (InterruptedException | ExecutionException e2) {
                    e2.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }.start();
    }

    public void copyFile(File source, File target) {
        FileInputStream inFis = null;
        FileOutputStream outFos = null;
        FileChannel inChennel = null;
        FileChannel outChennel = null;
        try {
            inFis = new FileInputStream(source);
            outFos = new FileOutputStream(target);
            inChennel = inFis.getChannel();
            outChennel = outFos.getChannel();
            inChennel.transferTo(0, inChennel.size(), outChennel);
            Message msg = new Message();
            msg.what = 1;
            // Message 1 tells the handler the copy succeeded; the catch below sends 2 instead.
            this.mHandler.sendMessage(msg);
        } catch (Exception e2) {
            e2.printStackTrace();
            Message msg2 = new Message();
            msg2.what = 2;
            this.mHandler.sendMessage(msg2);
        } finally {
            try {
                if (inFis != null) {
                    inFis.close();
                }
                if (inChennel != null) {
                    inChennel.close();
                }
                if (outFos != null) {
                    outFos.close();
                }
                if (outChennel != null) {
                    outChennel.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void prepareContentView() {
    }
}
