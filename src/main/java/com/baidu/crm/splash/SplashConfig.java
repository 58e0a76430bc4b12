package com.baidu.crm.splash;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.baidu.crm.splash.model.OpenScreenList;
import com.baidu.crm.splash.model.ScreenConfigModel;
import com.baidu.crm.splash.model.ScreenOpenModel;
import com.baidu.crm.splash.model.ShowCountModel;
import com.baidu.crm.splash.model.ShowTimes;
import com.baidu.crm.splash.utils.OnSplashResLoadListener;
import com.baidu.crm.splash.utils.SplashFileDownload;
import com.baidu.crm.splash.utils.SplashSPUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the splash configuration and its downloaded resource, and puts the resource on screen.
 * A resource counts as ready once the download reported success (state 1); show type 2 is a video,
 * any other type an image.
 */
public class SplashConfig {
    static final int STATE_DOWNLOADING = 0;
    static final int STATE_READY = 1;
    static final int STATE_FAILED = 2;

    private SplashFileDownload fileDownload;

    public void setFileDownload(SplashFileDownload fileDownload) {
        this.fileDownload = fileDownload;
    }

    /**
     * Saves the configuration and, when it is switched on (showOn 1) and its resource is not ready
     * for this version, downloads the resource. A new version starts a new resource list.
     */
    public void applyScreenConfig(Context context, ScreenConfigModel model) {
        if (model == null) {
            return;
        }
        SplashSPUtils.saveObject(model);
        String url = model.getAndroidShowUrl();
        if (model.getShowOn() != 1 || TextUtils.isEmpty(url) || fileDownload == null) {
            return;
        }
        OpenScreenList list = SplashSPUtils.getObject(OpenScreenList.class);
        if (list == null || list.getVersionNo() != model.getVersionNo()) {
            list = new OpenScreenList();
            list.setVersionNo(model.getVersionNo());
        }
        ScreenOpenModel resource = findResource(list, url);
        if (resource != null && isReady(resource)) {
            return;
        }
        if (resource == null) {
            resource = new ScreenOpenModel();
            resource.setUrl(url);
            list.addScreenOpenModel(resource);
        }
        resource.setDownloadState(STATE_DOWNLOADING);
        SplashSPUtils.saveObject(list);
        final OpenScreenList savedList = list;
        final ScreenOpenModel savedResource = resource;
        fileDownload.download(url, new OnSplashResLoadListener() {
            @Override
            public void onLoadSuccess(Object result) {
                // a file path when the download saved a file; an image loader's cache keeps images
                // under their URL instead
                if (result instanceof String) {
                    savedResource.setFileUrl((String) result);
                }
                savedResource.setDownloadState(STATE_READY);
                SplashSPUtils.saveObject(savedList);
            }

            @Override
            public void onLoadFail() {
                savedResource.setDownloadState(STATE_FAILED);
                SplashSPUtils.saveObject(savedList);
            }
        });
    }

    /**
     * Shows the saved splash when it is switched on and its resource is ready, records the show
     * and returns the configuration shown; otherwise shows nothing and returns null.
     */
    public ScreenConfigModel displayScreen(SimpleDraweeView imageView, VideoView videoView) {
        ScreenConfigModel model = SplashSPUtils.getObject(ScreenConfigModel.class);
        if (model == null || model.getShowOn() != 1) {
            return null;
        }
        OpenScreenList list = SplashSPUtils.getObject(OpenScreenList.class);
        if (list == null || list.getVersionNo() != model.getVersionNo()) {
            return null;
        }
        ScreenOpenModel resource = findResource(list, model.getAndroidShowUrl());
        if (resource == null || !isReady(resource)) {
            return null;
        }
        if (model.getShowType() == 2) {
            if (TextUtils.isEmpty(resource.getFileUrl())) {
                return null;
            }
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(resource.getFileUrl());
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(TextUtils.isEmpty(resource.getFileUrl())
                    ? Uri.parse(resource.getUrl()) : Uri.fromFile(new File(resource.getFileUrl())));
        }
        recordShow(model);
        return model;
    }

    private static ScreenOpenModel findResource(OpenScreenList list, String url) {
        if (list.getScreenOpenModels() == null || url == null) {
            return null;
        }
        for (ScreenOpenModel resource : list.getScreenOpenModels()) {
            if (url.equals(resource.getUrl())) {
                return resource;
            }
        }
        return null;
    }

    /** Ready, and for a saved file, the file still there. */
    private static boolean isReady(ScreenOpenModel resource) {
        return resource.getDownloadState() == STATE_READY
                && (TextUtils.isEmpty(resource.getFileUrl()) || new File(resource.getFileUrl()).exists());
    }

    private static void recordShow(ScreenConfigModel model) {
        ShowCountModel counts = SplashSPUtils.getObject(ShowCountModel.class);
        if (counts == null || counts.getDates() == null) {
            counts = new ShowCountModel();
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ShowTimes entry = null;
        for (ShowTimes times : counts.getDates()) {
            if (today.equals(times.getDate()) && times.getVersionNo() == model.getVersionNo()) {
                entry = times;
            }
        }
        if (entry == null) {
            entry = new ShowTimes(today, model.getVersionNo());
            counts.getDates().add(entry);
        }
        entry.addTime();
        SplashSPUtils.saveObject(counts);
    }
}
