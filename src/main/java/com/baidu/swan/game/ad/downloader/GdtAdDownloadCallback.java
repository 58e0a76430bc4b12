/*
 * Reports an ad's download lifecycle to GdtAdStatisticsManager: status "1" when the ad id is set,
 * "2" the first time the download reaches DOWNLOADED, and "3" when a package whose name matches
 * the ad's package is installed. A package-added receiver is registered lazily, on download start
 * or on completion, and stays registered on the context until release is called. Every report
 * carries the current adId, so setAdId should come before the later statuses or they are sent with
 * a null id.
 */
package com.baidu.swan.game.ad.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadState;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.IHttpRequest;
import com.baidu.swan.game.ad.statistics.AdReportInfo;
import com.baidu.swan.game.ad.statistics.GdtAdStatisticsManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.TimeUnit;

public class GdtAdDownloadCallback implements IDownloadCallback {

    /**
     * Starts at NOT_START so that onStateChanged can drop repeated notifications of the same
     * state; two DOWNLOADED calls in a row give only one "2" report.
     */
    private DownloadState state = DownloadState.NOT_START;
    AdElementInfo adElementInfo;
    IHttpRequest httpRequest;
    Context mContext;
    String adId;
    PackageReceiver packageReceiver;

    public GdtAdDownloadCallback(Context context, AdElementInfo adElementInfo, IHttpRequest httpRequest) {
        this.mContext = context;
        this.adElementInfo = adElementInfo;
        this.httpRequest = httpRequest;
    }

    public void setAdId(String adId) {
        this.adId = adId;
        // The id is stored before reporting because reportStatus copies adId into the report.
        reportStatus("1");
    }

    private void reportStatus(String status) {
        AdReportInfo report = new AdReportInfo();
        report.adId = adId;
        report.status = status;
        GdtAdStatisticsManager.report(report, adElementInfo, httpRequest);
    }

    @Override
    public void onStateChanged(DownloadState state, int progress) {
        // Equal states return early without touching this.state, so only transitions trigger
        // reports.
        if (this.state == state) {
            return;
        }
        if (state == DownloadState.DOWNLOADED) {
            reportStatus("2");
            // Registering here too covers downloads where onDownloadStart was never called; if the
            // receiver already exists, the null check makes this a no-op.
            registerPackageReceiver();
        }
        this.state = state;

    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinish(boolean success) {

    }


    @Override
    public void onError(String error) {

    }

    @Override
    public void onDownloadStart() {
        registerPackageReceiver();
    }

    private void registerPackageReceiver() {
        // The null check keeps at most one receiver registered per callback, however many times
        // start or completion fires.
        if (packageReceiver == null) {
            packageReceiver = new PackageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            mContext.registerReceiver(packageReceiver, filter);
        }
    }


    /**
     * Nulling the field after unregistering lets a later register call create a fresh receiver,
     * and makes a second release call harmless.
     */
    public void release() {
        if (packageReceiver != null) {
            mContext.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }


    private class PackageReceiver extends BroadcastReceiver {
        /**
         * Time of the last "3" report; starting at 0 lets the first matching install always pass
         * the 10-second check.
         */
        private long time = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null || intent.getData() == null) {
                return;
            }
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // For a "package:" data URI, the scheme-specific part is the bare package name
                // compared below.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (TextUtils.equals(adElementInfo.getPackageName(), packageName)) {
                    // Throttles duplicate install broadcasts: installs seen at t and t+4s report
                    // once, while one at t+12s reports again.
                    if (System.currentTimeMillis() - time < TimeUnit.SECONDS.toMillis(10)) {
                        return;
                    }
                    time = System.currentTimeMillis();
                    reportStatus("3");
                }
            }
        }
    }

    @Override
    public String getTag() {
        return null;
    }
}
