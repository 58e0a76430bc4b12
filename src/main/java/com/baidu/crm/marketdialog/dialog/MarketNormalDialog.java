/*
 * Image popup that makes sure its picture is downloaded before building the dialog through
 * MarketDialog. The base class's showDialog path and its pending dialog are not used here.
 * onAttach starts a download early when the image is not in Fresco's main disk cache. If show
 * arrives while that download runs, onShow parks the config in pendingConfig, and the download
 * callback then shows the dialog or reports failure. Otherwise loadImageThenShow checks the cache
 * again and downloads if needed. Button taps are mapped back onto the base class's flags and
 * listener calls.
 */
package com.baidu.crm.marketdialog.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.crm.marketdialog.OnMarketDialogClickListener;
import com.baidu.crm.marketdialog.OnMarketDialogShowListener;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.crm.marketdialog.utils.MarketDialog;
import com.baidu.crm.splash.utils.OnSplashResLoadListener;
import com.baidu.crm.splash.utils.SplashImgDownloader;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

public class MarketNormalDialog extends MarketBaseDialog {

    /**
     * True only between the start of the attach-time download and its callback.
     */
    private boolean loadingImage;
    /**
     * Non-null only if onShow ran during the attach-time download; it tells the callback that a
     * show is waiting.
     */
    private MarketDialogConfigModel pendingConfig;

    @Override
    protected void onAttach(final Context context, MarketDialogConfigModel configModel) {
        // With no URL or an already cached image, attach starts nothing and onShow handles
        // everything.
        if (configModel != null && !TextUtils.isEmpty(configModel.getB2bPopupShowImgUrl())
                && !isImageCached(configModel.getB2bPopupShowImgUrl())) {
            loadingImage = true;
            loadImage(configModel.getB2bPopupShowImgUrl(), new OnSplashResLoadListener() {
                @Override
                public void onLoadSuccess(Object result) {
                    loadingImage = false;
                    // If no show was requested yet, success does nothing more, and a later onShow
                    // goes through loadImageThenShow.
                    if (pendingConfig != null) {
                        showMarketDialog(context, pendingConfig);
                    }
                    Log.d("marketDialog", "-----onLoadSuccess----");
                }

                @Override
                public void onLoadFail() {
                    loadingImage = false;
                    if (pendingConfig != null) {
                        onShowFailed();
                    }
                    Log.d("marketDialog", "-----onLoadFail----");
                }
            });
        }
    }

    @Override
    protected void onShow(Context context, MarketDialogConfigModel configModel) {
        if (loadingImage) {
            // The download callback will finish this show, so nothing else happens now.
            pendingConfig = configModel;
            return;
        }
        loadImageThenShow(context, configModel);
    }

    private void loadImageThenShow(final Context context, final MarketDialogConfigModel model) {
        // An empty URL counts as not cached, so it also goes through loadImage.
        if (!isImageCached(model.getB2bPopupShowImgUrl())) {
            loadImage(model.getB2bPopupShowImgUrl(), new OnSplashResLoadListener() {
                @Override
                public void onLoadSuccess(Object result) {
                    showMarketDialog(context, model);
                }

                @Override
                public void onLoadFail() {
                    onShowFailed();
                }
            });
        } else {
            showMarketDialog(context, model);
        }
    }

    private boolean isImageCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        SimpleCacheKey cacheKey = new SimpleCacheKey(url);
        // Only Fresco's main disk cache is checked, keyed by the raw URL string.
        return Fresco.getImagePipelineFactory().getMainFileCache().hasKey(cacheKey);
    }

    private void loadImage(String url, OnSplashResLoadListener listener) {
        new SplashImgDownloader().loadImage(mContext, url, false, listener);
    }

    private void showMarketDialog(final Context context, final MarketDialogConfigModel model) {
        MarketDialog marketDialog = new MarketDialog();
        marketDialog.setIconRes(MarketBaseDialog.checkedImageRes, MarketBaseDialog.uncheckedImageRes);
        // A new MarketDialog per show, so its checkbox always starts unchecked.
        boolean shown = marketDialog.show(context, model, new OnMarketDialogClickListener() {
            @Override
            public boolean shouldInterceptClick(MarketDialogConfigModel model) {
                // The image tap closes the popup only when the listener's onCloseRequested allows
                // it. The flag is cleared here because this path does not call dismiss.
                if (canDismiss()) {
                    markDismissed();
                    return true;
                }
                return false;
            }

            @Override
            public void onDialogClick(MarketDialogConfigModel model, boolean checkBoxSelected) {
                // The close button records the checkbox as the blocking state, then reports
                // onDismissed and afterwards onFailed.
                setBlocking(checkBoxSelected);
                dismiss();
                onShowFailed();
            }
        }, new OnMarketDialogShowListener() {
            @Override
            public void onDialogShown(MarketDialogConfigModel model) {
                MarketNormalDialog.this.onDialogShown();
            }
        });
        // MarketDialog returns false for an image type other than 1 or 2, or when Dialog.show
        // throws.
        if (!shown) {
            onShowFailed();
        }
    }
}
