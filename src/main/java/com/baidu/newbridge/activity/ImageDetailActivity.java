/*
 * Full-screen pager over the images of one chat, opened with a zoom-in animation, with a title bar
 * that shows "n/total" and fades away after a few seconds. onCreate finds the views, hands them to
 * ZoomActivityHelper, and then fills the pager from the image paths MessageDBUtil stores for the
 * chat and site ids in the intent. The title's right button saves the current page's image. Once
 * storage write permission is settled, saveImage looks the URL up in ImageLoader's disk cache and
 * copies that file into a DCIM folder. showTitleTemporarily and hideCounter together keep the
 * title visible for as long as page changes or the zoom animation keep calling it.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.ImageDetailViewPageAdapter;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.utils.permission.PermissionListener;
import com.baidu.newbridge.view.ViewPagerFixed;
import com.baidu.newbridge.view.component.TitleLayout;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.zoominanimation.ZoomActivityHelper;
import com.baidu.newbridge.view.zoominanimation.ZoomInActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ImageDetailActivity extends ZoomInActivity {
    private ImageView imageView;
    private ImageDetailViewPageAdapter pagerAdapter;
    private TitleLayout titleLayout;
    private ViewPagerFixed viewPager;
    /**
     * Both outcomes of the permission request lead to saveImage, the same call that is made
     * directly when permission is already held.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onGranted() {
            ImageDetailActivity.this.saveImage();
        }

        @Override
        public void onDenied(ArrayList<String> arrayList) {
            ImageDetailActivity.this.saveImage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // The order matters: setupZoomAnimation and setupViewPager both use the views that
        // initViews finds.
        initViews();
        setupZoomAnimation();
        setupViewPager();
    }

    private void initViews() {
        this.viewPager = (ViewPagerFixed) findViewById(R.id.bridge_viewpage_image_detail);
        this.imageView = (ImageView) findViewById(R.id.bridge_zoomview_image_detail);
        this.titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        this.titleLayout.setRightLayoutListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImageDetailActivity.this.onSaveClick(view);
            }
        });
        // The title area's background comes from the theme resources, with the non-transparent
        // title bar colour as the fallback.
        int resourceId = BridgeApplication.themeResources.getResourceId(12, R.color.nb_ui_titlebar_bgcolor_no_transparent);
        findViewById(2131299362).setBackgroundResource(resourceId);
    }

    private void onSaveClick(View view) {
        if (PermissionControler.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            saveImage();
        } else {
            // The storage tip string is shown with the request, and saving then continues in
            // permissionListener.
            new PermissionControler(this).setListener(this.permissionListener).setTipRes(R.string.permission_storage_tip).addPermission("android.permission.WRITE_EXTERNAL_STORAGE").request();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setupViewPager() {
        this.viewPager.setVisibility(View.INVISIBLE);
        this.viewPager.setPageMargin(80);
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                if (ImageDetailActivity.this.pagerAdapter != null) {
                    TitleLayout title = ImageDetailActivity.this.titleLayout;
                    // position is zero-based, so the second of five images shows "2/5".
                    title.addMiddleTitle((position + 1) + "/" + ImageDetailActivity.this.pagerAdapter.getCount());
                }
                ImageDetailActivity.this.showTitleTemporarily();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        Intent intent = getIntent();
        long groupId = intent.getLongExtra("siteId", 0);
        String chatId = intent.getStringExtra("chatId");
        String defaultImgUrl = intent.getStringExtra("bcsname");
        List<String> originPathList = MessageDBUtil.getInstance().getImagePaths(chatId, groupId);
        int currentItem = 0;
        // The loop has no break, so the last path equal to the "bcsname" extra wins. With no
        // match, the pager starts on the first image. For example, paths [a, b, c] with extra b
        // give currentItem 1 and the title "2/3".
        for (int i = 0; i < originPathList.size(); i++) {
            if (originPathList.get(i).equals(defaultImgUrl)) {
                currentItem = i;
            }
        }
        this.pagerAdapter = new ImageDetailViewPageAdapter(this, originPathList);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(currentItem);
        TitleLayout title = this.titleLayout;
        title.addMiddleTitle((currentItem + 1) + "/" + this.pagerAdapter.getCount());
    }

    private void setupZoomAnimation() {
        this.mAnimating = true;
        this.mZoomingActivityHelper = new ZoomActivityHelper(getIntent().getExtras(), this.imageView, this.viewPager, this, this);
        // When the zoom-in animation ends, the title is shown for its usual three seconds.
        this.mZoomingActivityHelper.setAnimationCallback(new ZoomActivityHelper.AnimationCallback() {
            @Override
            public void animationEnd() {
                ImageDetailActivity.this.showTitleTemporarily();
            }

            @Override
            public void animaitonStart() {
            }

            @Override
            public void animationCancel() {
            }
        });
    }

    private void saveImage() {
        try {
            String url = this.pagerAdapter.getImageUrl(this.viewPager.getCurrentItem());
            // Only images already in the loader's disk cache can be saved. For an uncached URL,
            // the method returns without copying anything or showing a toast.
            File file = ImageLoader.getInstance().getDiskCache().get(url);
            if (file == null) {
                return;
            }
            File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/SavedImages/image/");
            if (!file1.exists()) {
                file1.mkdirs();
            } else if (!file1.isDirectory()) {
                file1.delete();
                file1.mkdirs();
            }
            // The file name is the URL with each '/' replaced by '_', plus ".jpg". The
            // canonical-path check rejects names that resolve outside the folder.
            File file2 = new File(file1, url.replace('/', '_') + ".jpg");
            if (!isInsideDirectory(file1, file2)) {
                return;
            }
            if (!file2.exists()) {
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Because the name depends only on the URL, saving the same image again overwrites the
            // earlier copy.
            copyFile(file, file2);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Appending the separator stops a sibling path such as ".../imageX/a.jpg" from passing a
        // plain prefix test against ".../image".
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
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
            // transferTo copies the whole source, from offset 0 to its size, into the target
            // channel, and the toast then reports the target path. When reached from the save
            // click, all of this runs on the main thread.
            inChennel.transferTo(0, inChennel.size(), outChennel);
            Toast.makeText(getApplicationContext(), "图片已保存在" + target.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "图片保存失败请重试", Toast.LENGTH_SHORT).show();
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

    /**
     * Counts the hide runnables still pending. Each showTitleTemporarily call adds one, and each
     * runnable removes one when it runs.
     */
    int hideCounter = 0;

    public void showTitleTemporarily() {
        if (this.titleLayout.getVisibility() != 0) {
            AlphaAnimation ailphaAnim = new AlphaAnimation(0.0f, 1.0f);
            ailphaAnim.setDuration(1000);
            this.titleLayout.startAnimation(ailphaAnim);
            this.titleLayout.setVisibility(View.VISIBLE);
        }
        // Only the last pending runnable hides the title. For example, calls at 0 s and 2 s raise
        // the counter to 2. At 3 s the first runnable lowers it to 1 and leaves the title up. At 5
        // s the second lowers it to 0 and fades the title out over one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageDetailActivity.this.hideCounter--;
                if (ImageDetailActivity.this.hideCounter < 1) {
                    AlphaAnimation ailphaAnim = new AlphaAnimation(1.0f, 0.0f);
                    ailphaAnim.setDuration(1000);
                    ImageDetailActivity.this.titleLayout.startAnimation(ailphaAnim);
                    ImageDetailActivity.this.titleLayout.setVisibility(View.GONE);
                }
            }
        }, 3000);
        this.hideCounter++;
    }
}
