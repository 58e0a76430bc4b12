/*
 * Shows a swipeable gallery of the images carried in the launching intent and lets the user save
 * the image on screen. start() puts an IntentImages list and the URL to open first into the
 * intent. init() reads the list in initViews() and then builds the pager in initViewPager(), which
 * iterates that list, so the two calls must stay in this order. The save button runs
 * saveCurrentImage(), which downloads the current page's image through Glide on a background task.
 * It hands the bitmap to saveBitmap(), which writes a JPEG, asks the media scanner to index it and
 * shows the result in a toast on the UI thread.
 */
package com.baidu.newbridge.mine.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.adbshell.common.task.AsyncTask;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.mine.notice.adapter.ImageDetailViewPageAdapter;
import com.baidu.newbridge.mine.notice.model.ImageData;
import com.baidu.newbridge.mine.notice.model.IntentImages;
import com.baidu.newbridge.mine.notice.view.ImageViewPager;
import com.baidu.newbridge.view.BGATitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageDetailActivity extends BaseFragActivity {

    /**
     * Image list read from the intent in initViews(). The page listener, the pager setup and
     * saveCurrentImage() all index it by pager position.
     */
    private IntentImages intentImages;
    private BGATitleBar titleBar;
    private ImageViewPager viewPager;
    private ImageDetailViewPageAdapter pageAdapter;
    private TextView count;
    private TextView saveButton;
    private ImageView imageView;

    @Override
    protected void init() {
        initViews();
        initViewPager();
    }

    /**
     * The context must be an Activity, because it is cast to one to turn off the opening
     * transition. Any other Context throws ClassCastException after startActivity has already been
     * called.
     */
    public static void start(Context context, View view, IntentImages images, String url) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        // Goes in as a Serializable extra and is read back with getSerializableExtra in
        // initViews().
        intent.putExtra("INTENT_FILE_DATA", images);
        intent.putExtra("INTENT_CURRENT_IMG", url);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }


    private void initViews() {
        intentImages =
                (IntentImages) getIntent().getSerializableExtra("INTENT_FILE_DATA");
        count = findViewById(2131297208);
        saveButton = findViewById(2131298821);
        viewPager = findViewById(2131298429);
        imageView = findViewById(2131297632);
        titleBar = findViewById(2131299281);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickLeftCtv() {
                // The left title button closes the gallery. The other delegate callbacks do
                // nothing.
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViewPager() {

        // Sets an 80 px gap between pages and keeps up to 3 pages on each side of the current one
        // alive, so nearby images stay loaded while swiping.
        viewPager.setPageMargin(80);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 0 of a 5-image list shows "1/5".
                count.setText((position + 1) + "/" + intentImages.images.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Picks the start page. The last image whose picUrl equals the requested URL wins. If none
        // match, or no URL was passed, the gallery opens at index 0.
        String currentUrl = getIntent().getStringExtra("INTENT_CURRENT_IMG");
        int current = 0;
        List<String> files = new ArrayList<>();
        for (int i = 0; i < intentImages.images.size(); i++) {
            ImageData file = intentImages.images.get(i);
            if (file.picUrl.equals(currentUrl)) {
                current = i;
            }
            files.add(file.picUrl);
        }
        pageAdapter =
                new ImageDetailViewPageAdapter(this, files);
        viewPager.setAdapter(pageAdapter);
        // The counter is set here directly because, when current is 0, the pager is already on
        // that page and no onPageSelected call updates it.
        count.setText((current + 1) + "/" + intentImages.images.size());
        viewPager.setCurrentItem(current);
    }

    private void saveCurrentImage() {
        // The URL is taken on the UI thread now, so swiping while the save runs does not change
        // which image is written. The timestamp in the name gives each save its own file.
        String url = intentImages.images.get(viewPager.getCurrentItem()).picUrl;
        final String name = "img" + System.currentTimeMillis() + ".jpeg";
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog stays up until onPostExecute, whether the save succeeds or fails.
                showDialog("正在保存");
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                Bitmap bitmap = null;
                try {
                    // The blocking get() is fine here because this runs off the main thread.
                    // SIZE_ORIGINAL asks for the full-size image rather than the view size. If
                    // loading fails, bitmap stays null and saveBitmap() reports failure.
                    bitmap = Glide.with(ImageDetailActivity.this)
                            .load(url)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                saveBitmap(bitmap, name);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                dismissDialog();
            }
        }.execute2();
    }

    /**
     * Called from the background task, so every toast goes through runOnUiThread.
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        boolean success = true;
        FileOutputStream fileOutputStream = null;
        File file = null;
        String filePath;
        try {
            // The two branches differ: getPath() has no trailing separator, while the legacy path
            // ends with one. new File(dir, name) handles both forms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 应用专属外部目录
                filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
            } else {
                //外部存储
                filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
            }

            File fileDir = new File(filePath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            file = new File(filePath, bitName);
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. A null bitmap from a failed download throws
            // here, and the catch marks the save as failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (Exception e) {
            success = false;
            e.getStackTrace();
        } finally {
            try {
                // Closed in finally, so the stream is released even when compress fails. It is
                // still null if the exception came before the stream was opened.
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On failure the method returns before the media-scan broadcast.
        if (!success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("图片保存失败请重试");
                }
            });
            return;
        }
        // 通知媒体库扫描新保存的图片
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("图片保存成功");
            }
        });
    }

    @Override
    protected void initEvent() {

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
    public int getLayoutId() {
        return 2131492953;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
