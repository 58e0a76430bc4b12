/*
 * Turns the result of a banner ad request into a laid-out banner view that is handed to the ad
 * host, and reports clicks on it. On success it builds a BannerAdView for the ad element and wires
 * clicks through either the GDT download path or the landing-page path. It then sizes the view
 * from style.width and asks the host's checkPosition to place it at the style rectangle, converted
 * from dp to pixels. On failure it notifies the listener, and for a development app id with code
 * 201000 it shows a placeholder view. The package-visible fields are shared with the show, hide,
 * release and style-update tasks, which read and clear them.
 */
package com.baidu.swan.game.ad.banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.swan.game.ad.downloader.GdtAdDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.AdCallBackManager;
import com.baidu.swan.game.ad.interfaces.IAdView;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.jsbridge.CommandType;
import com.baidu.swan.game.ad.request.AdNetRequest;
import com.baidu.swan.game.ad.statistics.AdReportInfo;
import com.baidu.swan.game.ad.statistics.AdStatisticsManager;
import com.baidu.swan.game.ad.statistics.GdtAdStatisticsManager;
import com.baidu.swan.game.ad.utils.CommonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads, lays out and reports a banner ad
 */

public class BannerAdProxy
        implements AdCallBackManager.IAdRequestListener, BannerAdView.OnCloseBannerListener {
    public BannerAdStyle style;
    public String placementId;
    Map<String, String> extraParams;
    IBannerAdEventListener eventListener;
    IAdView adViewHost;
    String reportTag;
    String sourceId;
    boolean isGdtAd;
    private Context mContext;

    BannerAdView bannerView;
    AdElementInfo adElement;
    /**
     * Set by BannerShowTask on the first successful show, so impression statistics go out once per
     * proxy.
     */
    boolean showReported;
    AdNetRequest netRequest;
    /**
     * Created on the first download result and reused after that; BannerReleaseTask releases it
     * and clears the field.
     */
    GdtAdDownloadCallback downloadCallback;

    /**
     * Callback for the result of the banner ad request
     */
    @Override
    public void onRequestSuccess(AdElementInfo adElement) {
        // The element is stored before the view is built because the click listeners and
        // reportViewClick read this field at click time.
        this.adElement = adElement;
        // create the banner view and insert it into the window
        createAndShowBanner();
    }

    @Override
    public void onRequestFailed(final String errCode) {
        if (eventListener != null) {
            eventListener.onError(errCode);
        }
        String pId = SwanAdRuntime.createAdHelper().getAppId();
        boolean isDev = false;
        // The second test is true whenever the first one is, so this amounts to the app id
        // containing "_dev" anywhere.
        if (pId.lastIndexOf("_dev") >= 0 && (pId.lastIndexOf("_dev") < pId.length())) {
            isDev = true;
        }
        // The placeholder is shown only in this one case, and onLoadResult(false, "") follows in
        // every failure case.
        if (isDev && errCode.equals("201000")) {
            showFallbackView();
        }
        if (eventListener != null) {
            eventListener.onLoadResult(false, "");
        }
    }

    private void showFallbackView() {
        // No ad element is given, so BannerAdView shows its no-ad view without click handlers or a
        // close button, and the view stays VISIBLE.
        bannerView = new BannerAdView(mContext);
        bannerView.layoutForWidth(style.width);
        if (bannerView.getRootView() == null) {
            return;
        }
        if (adViewHost.isViewTouchable(bannerView.getRootView())) {
            adViewHost.isViewVisible(bannerView.getRootView());
        }
        // adjustedWidth and adjustedHeight are filled in only by clampStyleSize, so they are 0
        // until it has run. Here the result of checkPosition is ignored.
        adViewHost.checkPosition(bannerView.getRootView(), new AdRectPosition(CommonUtils.dpToPx(style.left),
                CommonUtils.dpToPx(style.top), CommonUtils.dpToPx(style.adjustedWidth),
                CommonUtils.dpToPx(style.adjustedHeight)));
        // The fallback view is taken down again after 20 seconds
        bannerView.getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bannerView field is read when the task runs, 20 seconds later, so it acts on
                // whatever view the field holds then. If a release task has cleared the field, the
                // task does nothing.
                if (bannerView == null) {
                    return;
                }
                if (bannerView.getRootView() != null && adViewHost.isViewTouchable(bannerView.getRootView())) {
                    adViewHost.isViewVisible(bannerView.getRootView());
                }
            }
        }, 20 * 1000);
    }

    private void createAndShowBanner() {
        // The proxy listens for the close button itself, and onBannerClose forwards the event to
        // eventListener.
        bannerView = new BannerAdView(mContext, adElement, placementId, isGdtAd);
        bannerView.setCloseBannerListener(this);
        if (isGdtAd) {
            // For GDT ads a click arrives as onDownloadStart with the clicked view. The view's
            // position is used for the click report, and download results are ignored on this
            // path.
            bannerView.setGdtDownloadListener(new AdCallBackManager.IGdtDownloadListener() {
                @Override
                public void onDownloadStart(View view) {
                    if (isGdtAd) {
                        reportViewClick(view);
                        if (eventListener != null) {
                            eventListener.onClick();
                        }
                    }
                }

                @Override
                public void onDownloadResult(final String adId, final String resultStr) {
                }
            });
        } else {
            bannerView.setAdClickListener(new AdCallBackManager.IADClickListener() {
                @Override
                public void onAdClick(CommandType command, Uri uri) {
                    if (adElement != null) {

                        // The landing page URL is handed to the host together with a JSON object
                        // carrying the monitor URL for the landingPageLoad event.
                        String landingPageUrl = adElement.getClickUrl();
                        JSONObject json = new JSONObject();
                        try {
                            json.putOpt("monitorUrl",
                                    AdStatisticsManager.getMonitorUrl(
                                            "landingPageLoad",
                                            extraParams));
                        } catch (JSONException e) {
                        }

                        adViewHost.dispatchEvent(landingPageUrl, json);
                        AdStatisticsManager.reportClick(adElement, netRequest);
                        AdStatisticsManager.reportEvent("lpClick", extraParams, netRequest);
                        AdStatisticsManager.reportEvent("click", extraParams, netRequest);
                    }
                }
            });
        }
        // The layout must be set before placement, because the view's size comes from
        // layoutForWidth while the host receives the clamped style rectangle.
        bannerView.layoutForWidth(style.width);
        if (adViewHost.isViewTouchable(bannerView.getRootView())) {
            adViewHost.isViewVisible(bannerView.getRootView());
        }
        // Only the outcome of checkPosition decides success: true sends onLoadResult(true, ""),
        // and false sends onError("3010000") without any onLoadResult call.
        if (adViewHost.checkPosition(bannerView.getRootView(), new AdRectPosition(CommonUtils.dpToPx(style.left),
                        CommonUtils.dpToPx(style.top), CommonUtils.dpToPx(style.adjustedWidth),
                        CommonUtils.dpToPx(style.adjustedHeight)))) {
            if (eventListener != null) {
                eventListener.onLoadResult(true, "");
            }
        } else {
            if (eventListener != null) {
                eventListener.onError("3010000");
            }
        }
    }

    /**
     * Clamps the style width to the minimum width and the screen width, derives the height from the width
     * and keeps the banner inside the screen
     */
    final void clampStyleSize() {
        if (style == null) {
            return;
        }
        // The width is compared in pixels and raised to the dp value of 300 px. For example, if
        // dpToPx maps 1 dp to 3 px, a width of 80 dp (240 px) becomes 100 dp.
        if (CommonUtils.dpToPx(style.width) < 300) {
            style.width = CommonUtils.pxToDp(300.0F);
        }
        // Physical pixels of screen height and width
        int screenRealWidth = SwanAdRuntime.createAdHelper().getScreenWidth();
        int screenRealHeight = SwanAdRuntime.createAdHelper().getScreenHeight();

        // First verify the width, the height is a percentage of the width.
        // Banner width cannot exceed the screen width
        if (CommonUtils.dpToPx(style.width) > screenRealWidth) {
            style.width = CommonUtils.pxToDp(screenRealWidth);
        }
        // bannerAspectRatio must be an integral type for this to assign to an int, so the division
        // truncates. With a ratio of 3, a width of 320 gives a height of 106.
        style.height = style.width / BannerPercentUtils.bannerAspectRatio;
        // Verify negative values requested by js api
        if (style.left < 0) {
            style.left = 0;
        }
        // Left is clamped after the width is final, so the banner's right edge, left + width,
        // stays within the screen width in dp.
        int rightEdge = CommonUtils.pxToDp((screenRealWidth)) - style.width;
        if (style.left > rightEdge) {
            style.left = rightEdge;
        }
        if (style.top < 0) {
            style.top = 0;
        }
        // Top is clamped the same way against the screen height, using the height just derived
        // from the width.
        int bottomEdge = CommonUtils.pxToDp((screenRealHeight)) - style.height;
        if (style.top > bottomEdge) {
            style.top = bottomEdge;
        }
        // The adjusted copies feed the placement rectangles and the resize callback.
        // BannerStyleUpdateTask compares width with adjustedWidth before calling this method to
        // find out whether a new width was requested.
        style.adjustedWidth = style.width;
        style.adjustedHeight = style.height;
    }

    /**
     * View Click Reporting
     *
     * @param view the clicked view
     */
    private void reportViewClick(View view) {
        // Only GDT ads are handled here. Both the requested and the shown size come from the style
        // in dp, and both the down and the up position come from the view's getX and getY.
        if (isGdtAd) {
            if (adElement == null || style == null || view == null) {
                return;
            }

            GdtAdStatisticsManager.reportClick(adElement, netRequest);
            AdReportInfo adReportInfo = new AdReportInfo();
            adReportInfo.requestWidth = String.valueOf(style.width);
            adReportInfo.requestHeight = String.valueOf(style.height);
            adReportInfo.width = String.valueOf(style.width);
            adReportInfo.height = String.valueOf(style.height);
            adReportInfo.downX = String.valueOf((int) view.getX());
            adReportInfo.downY = String.valueOf((int) view.getY());
            adReportInfo.upX = String.valueOf((int) view.getX());
            adReportInfo.upY = String.valueOf((int) view.getY());

            // Action type 2 is the type that BannerAdView labels with the download text. It asks
            // for download info and starts a download, while every other type dispatches a click
            // URL built from the report info.
            if (adElement.getActionType() == 2) {
                GdtAdStatisticsManager.requestDownloadInfo(adReportInfo, adElement, netRequest,
                        new AdCallBackManager.IGdtDownloadListener() {
                            @Override
                            public void onDownloadStart(View view) {
                            }

                            @Override
                            public void onDownloadResult(String adId, String resultStr) {
                                // An empty result starts nothing. A JSONException while building
                                // the request is swallowed, so that click produces no download.
                                if (!TextUtils.isEmpty(resultStr)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("url", resultStr);
                                        if (downloadCallback == null) {
                                            downloadCallback = new GdtAdDownloadCallback(mContext,
                                                    adElement,
                                                    netRequest);
                                        }
                                        // The shared callback is updated with the newest ad id
                                        // before each download starts.
                                        downloadCallback.setAdId(adId);
                                        SwanAdRuntime.createAdHelper().startDownload(mContext, jsonObject,
                                                DownloadParams.SwanAppDownloadType.TYPE_START_DOWNLOAD,
                                                downloadCallback);
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                        });
            } else {
                if (adElement != null) {
                    String reportUrl = GdtAdStatisticsManager.buildClickUrl(adElement.getClickUrl(),
                            adReportInfo);
                    adViewHost.dispatchEvent(reportUrl, new JSONObject());
                }
            }
        }
    }

    /**
     * Callback for close banner view Click event
     */
    @Override
    public void onBannerClose() {
        // Only the listener is told. The view is neither hidden nor released here.
        if (eventListener != null) {
            eventListener.onClose();
        }
    }
}
