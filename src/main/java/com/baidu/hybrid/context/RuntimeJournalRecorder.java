/*
 * Gathers page-lifecycle, error, disk-space and component-load timing statistics and passes them
 * to the statistics service obtained from ServiceManager. Page start, stop and drop reports add
 * the scheme URL and page parameters read from the hosting Activity's intent, and drop and error
 * reports label the page "rnhybrid" for page type 2, "wap" for an http URL or "webhybrid"
 * otherwise. Each recorder owns one PageSpeedMonitor, one PageLandedMonitor and one
 * CompLoadPerformance, which its getters hand out.
 */
package com.baidu.hybrid.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.provider.monitor.PageLandedMonitor;
import com.baidu.hybrid.provider.monitor.PageSpeedMonitor;
import com.baidu.hybrid.service.CompSessionRecorder;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 运行时日志记录器
 */

public class RuntimeJournalRecorder implements NoProguard {

    private PageSpeedMonitor pageSpeedMonitor = new PageSpeedMonitor();

    private PageLandedMonitor pageLandedMonitor = new PageLandedMonitor();

    private CompLoadPerformance compLoadPerformance = new CompLoadPerformance();

    private static final String TAG = "RuntimeJournalRecorder";

    public PageLandedMonitor getPageLandedMonitor() {
        return pageLandedMonitor;
    }

    public PageSpeedMonitor getPageSpeedMonitor() {
        return pageSpeedMonitor;
    }

    public CompLoadPerformance getCompLoadPerformance() {
        return compLoadPerformance;
    }


    /**
     * Reports nothing when context or comp is null or action is empty; otherwise the scheme URL
     * and page parameters come from the Activity through getScheme and getParams.
     */
    public void onPageStart(Context context, Component comp, String action, String schemeUrl) {
        if (context == null || comp == null || TextUtils.isEmpty(action)) {
            return;
        }
        schemeUrl = getScheme(context, schemeUrl);
        String params = getParams(context);
        ServiceManager.instance().statisticsService().onPageStart(context == null ? HybridAPI.getApplication() : context, comp, action, schemeUrl, params);
    }

    /**
     * Same checks and enrichment as onPageStart, reported as a page stop.
     */
    public void onPageStop(Context context, Component comp, String action, String schemeUrl) {
        if (context == null || comp == null || TextUtils.isEmpty(action)) {
            return;
        }
        schemeUrl = getScheme(context, schemeUrl);
        String params = getParams(context);
        ServiceManager.instance().statisticsService().onPageStop(context == null ? HybridAPI.getApplication() : context, comp, action, schemeUrl, params);
    }

    public void onPageDrop(Context context, Component comp, String compId, CompPage compPage, String schemeUrl, long duration,
                           String toPage) {
        if (context == null || comp == null || TextUtils.isEmpty(compId) || TextUtils.isEmpty(schemeUrl)) {
            return;
        }
        // from is derived from toPage, so when toPage is empty or an http(s) URL it becomes the
        // current Activity's intent URI.
        String from = getScheme(context, toPage);
        String params = getParams(context);
        HashMap<String, Object> paramMap = pageLandedMonitor.getPageDropNote();
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        if (compPage != null && compPage.getPageType() == 2) {//rn离线类型单另处理
            paramMap.put("action", "rnhybrid");
        } else {
            paramMap.put("action", (!TextUtils.isEmpty(schemeUrl) && schemeUrl.startsWith("http")) ? "wap" : "webhybrid");
        }
        ServiceManager.instance().statisticsService().onPageDrop(context == null ? HybridAPI.getApplication() : context, comp, compId, schemeUrl, paramMap, duration, from, params);
    }

    /**
     * Sends total and free internal and external storage sizes from FileUtils as one
     * "CompDownStorage" event.
     */
    public void statDiskSpace() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("diskRomTotalSpace", FileUtils.getTotalInternalMemorySize());
        paramMap.put("diskRomSpareSpace", FileUtils.getAvailableInternalMemorySize());
        paramMap.put("diskSdTotalSpace", FileUtils.getTotalExternalMemorySize());
        paramMap.put("diskSdSpareSpace", FileUtils.getAvailableExternalMemorySize());
        StatisticsService statisticsService = (StatisticsService) ServiceManager.instance().getService("statistics");
        statisticsService.onEventNALog("CompDownStorage", null, null, paramMap);
    }

    public void statCompRunningError(final Component component, CompPage compPage, String action, String detail) {
        if (component == null || TextUtils.isEmpty(component.getID()) || TextUtils.isEmpty(action)) {
            return;
        }
        final String compId = component.getID();
        String compV = component.getVersion();
        // The action string serves as the page URL: it is logged as comppage and decides between
        // wap and webhybrid.
        final String schemeUrl = action;

        String from = (compPage != null && compPage.getPageType() == 2) ? "rnhybrid" : (!TextUtils.isEmpty(schemeUrl) && schemeUrl.startsWith("http")) ? "wap" : "webhybrid";
        final Map<String, Object> extras = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(compV)) {
            extras.put("compv", compV);
        }
        extras.put("comppage", schemeUrl);
        extras.put("detail", detail);
        extras.put("action", from);
        extras.put("compid", compId);
        extras.put("nmlog_level", "4");
        // The event is posted to the Daemon looper, so the statistics call runs on that thread
        // after this method returns.
        Handler handler = new Handler(Daemon.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ServiceManager.instance().statisticsService().onEventNALog("CompPageError", compId, null, extras);
            }
        });

    }

    /**
     * Measures one component load with SystemClock.elapsedRealtime, which wall-clock changes do
     * not affect. startLoad must come before endLoad, and log reports only when both times are
     * set.
     */
    public static class CompLoadPerformance {
        private boolean isRecorded = false;

        private long start;

        private long end;

        public void startLoad() {
            start = SystemClock.elapsedRealtime();
            end = 0;
            isRecorded = false;
        }

        /**
         * Only the first endLoad after startLoad counts, since end stays non-zero until startLoad
         * clears it.
         */
        public void endLoad() {
            if (end != 0)
                return;
            end = SystemClock.elapsedRealtime();
        }

        public void log(ComponentLoader.LoaderStateHistory history, Component component, CompPage compPage, boolean isCancelUpdate) {
            if (component == null || component.getID() == null || component.getVersion() == null || component.getVersion() == null) {
                return;
            }
            // Nothing is reported for a history still in its initial state.
            if (compPage == null || history == null || history.isInit()) {
                return;
            }
            if (start == 0 || end == 0) {
                return;
            }
            // The type is chosen in this order: a cancelled update, an update, a first download or
            // forced update, a direct load of an existing component, else an empty string.
            String compType;
            if (isCancelUpdate) {
                compType = "cancel" + "Update";
            } else if (history.isUpdateState()) {
                compType = "update";
            } else if (history.isFirstDownloadOrForceUpdateState()) {
                compType = "download";
            } else if (history.isLoadDirect()) {
                compType = "exist";
            } else {
                compType = "";
            }

            HashMap<String, Object> param = new HashMap<>();
            param.put("compid", component.getID());
            param.put("compv", component.getVersion());
            param.put("down", component.getDown());

            StatisticsService statisticsService = (StatisticsService) ServiceManager.instance().getService("statistics");
            // Example: start 1000 and end 1850 report an elapsed time of 850 ms.
            statisticsService.onEventElapseNALog("CompDownloadLoading", compType, end - start, param);

            // isRecorded becomes true only after an event is sent; startLoad clears it again.
            isRecorded = true;
        }

        public boolean isRecorded() {
            return isRecorded;
        }
    }


    public void statisticsCompSession(HybridContainer container, String componentId, String
            action) {
        CompSessionRecorder.openPage(container, componentId, action);
    }

    private String getScheme(Context context, String schemeUrl) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            if (intent != null) {
                if (TextUtils.isEmpty(schemeUrl) || schemeUrl.startsWith("http://") || schemeUrl.startsWith("https://")) {
                    Uri schemeUri = intent.getData();
                    if (schemeUri != null && !TextUtils.isEmpty(schemeUri.toString())) {
                        schemeUrl = schemeUri.toString();
                    }
                }
            }
        }
        return schemeUrl;
    }

    /**
     * Combines the _params JSON extra with the intent URI's query, whose values are URL-decoded as
     * UTF-8 and replace same-named keys; items that do not split into exactly two parts on "=" are
     * skipped. If _params is not valid JSON or decoding fails, the raw _params extra is returned;
     * a non-Activity context gives null.
     */
    private String getParams(Context context) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            if (intent != null) {
                try {
                    String params = intent.getStringExtra("_params");
                    JSONObject ret = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
                    // 增加处理 Uri内的参数
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String query = uri.getEncodedQuery();
                        if (query != null) {
                            String[] cur, kv;
                            cur = query.split("&");
                            for (String kva : cur) {
                                kv = kva.split("=");
                                if (kv.length == 2) {
                                    ret.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                                }
                            }
                        }
                    }
                    return ret.toString();
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    return intent.getStringExtra("_params");
                }
            }
        }
        return null;
    }
}
