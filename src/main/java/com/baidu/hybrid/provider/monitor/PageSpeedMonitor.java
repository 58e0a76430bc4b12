/*
 * Measures how long a component page takes to load and reports it once per visit. The expected
 * order is startResolveComp, then startLoadUrl, then end, each stamping
 * SystemClock.elapsedRealtime. end triggers statistics, which posts a CompPageSpeed event on the
 * Daemon looper, plus a CompPageE2E event when a recent component start time was set. reset sets
 * the timestamps to -1, so nothing is measured until startResolveComp runs again.
 */
package com.baidu.hybrid.provider.monitor;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.dataservice.HttpServiceConfig;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.OfflineLogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 描述：页面运行速度统计
 */
public class PageSpeedMonitor implements NoProguard {

    private static final String TAG = "comp_monitor";

    private Component comp;
    private CompPage compPageObject;
    private String comppage;
    private long loadUrlTS;     //加载url开始的时间戳
    private long resolveCompTS; //路由开始的时间戳
    private long endTS;         //页面加载完成的时间戳
    private long currentEndTS;  //当前时间戳
    private long compE2EStartTS; //组件端到端起始的时间戳
    private boolean directLoad = true; //是否是直接加载
    private static final Set<String> mRNStatMarker = new HashSet<>();

    private void statistics() {
        // All three timestamps must be positive and a component and page known; otherwise nothing
        // is reported.
        if (comp == null || TextUtils.isEmpty(comppage) || loadUrlTS <= 0 || resolveCompTS <= 0 ||
                endTS <= 0) {
            return;
        }
        final Map<String, Object> webRunloopMap = new HashMap<>();
        final Map<String, Object> e2eMap = new HashMap<>();
        String commExtraParams = null;
        OfflineLogUtils.ExtraParamsBuilder builder = null;
        // When the HTTP service has a base URL, it is attached as "netlibsid" inside the
        // ComExtraParams JSON of both events.
        if(TextUtils.isEmpty(HttpServiceConfig.getInstance().getBaseUrl()) == false){
            builder = OfflineLogUtils.newBuilder();
            builder.addParam("netlibsid",HttpServiceConfig.getInstance().getBaseUrl());
            commExtraParams = builder.toJson();
        } else {
            builder = null;
        }

        // For example, resolve at 1000, load at 1300 and end at 2500 give a runloop of 1500 and a
        // webrunloop of 1200.
        long webE2ECost = endTS - loadUrlTS;
        long pageE2ECost = endTS - resolveCompTS;//开始到结束的代价

        webRunloopMap.put("compv", comp.getVersion());
        webRunloopMap.put("runloop", pageE2ECost);
        webRunloopMap.put("webrunloop", webE2ECost);
        webRunloopMap.put("comppage", comppage);
        webRunloopMap.put("compid", comp.getID());
        if (!TextUtils.isEmpty(commExtraParams)) {
            webRunloopMap.put("ComExtraParams", commExtraParams);
        }

        long compE2ECost = 0;
        // The end-to-end event is built only when compE2EStartTS is set and lies less than
        // pageE2ECost + 3000 ms before now. With a runloop of 1500, a start older than about 4500
        // ms is skipped.
        if (compE2EStartTS > 0 && SystemClock.elapsedRealtime() - compE2EStartTS < pageE2ECost + 3000) {//如果没有记录直接pass
            compE2ECost = endTS - compE2EStartTS;

            e2eMap.put("compv", comp.getVersion());
            e2eMap.put("runloop", compE2ECost);
            e2eMap.put("comppage", comppage);
            e2eMap.put("compid", comp.getID());
            e2eMap.put("directload", directLoad ? 1 : 0);
            if (builder != null) {
                commExtraParams = builder.toJson();
            }
            if (!TextUtils.isEmpty(commExtraParams)) {
                e2eMap.put("ComExtraParams", commExtraParams);
            }
        }

        final String _compId = comp.getID();
        final String _compPage = comppage;
        final CompPage _compPageObj = compPageObject;
        Handler handler = new Handler(Daemon.getLooper());
        // The events are posted to the Daemon looper with values captured above, and the action
        // follows the same page-type rule as PageLandedMonitor.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String action;
                if (_compPageObj != null && _compPageObj.getPageType() == 2) {
                    action = "rnhybrid";
                } else if (!TextUtils.isEmpty(_compPage) && _compPage.startsWith("http")) {
                    action = "wap";
                } else {
                    action = "webhybrid";
                }

                // webRunloopMap is always filled by this point; e2eMap stays empty when the
                // end-to-end check failed, so only CompPageSpeed goes out.
                if (webRunloopMap != null && !webRunloopMap.isEmpty()) {
                    webRunloopMap.put("action", action);

                    ServiceManager.instance().statisticsService().onEventNALog("CompPageSpeed", _compId, null, webRunloopMap);
                }
                if (e2eMap != null && !e2eMap.isEmpty()) {
                    e2eMap.put("action", action);

                    ServiceManager.instance().statisticsService().onEventNALog("CompPageE2E", _compId, null, e2eMap);
                }

            }
        });
        Log.d(TAG, "timeline [stat] total speed:" + compE2ECost + "ms, page speed:" + pageE2ECost + "ms, " +
                "web speed:" + webE2ECost + "ms, " + "compid:" + comp.getID() + ", compv:" +
                comp.getVersion() + ", comppage:" + comppage);
    }

    public Pair<Long, Long> getWebElapsedTimeStamp() {
        return new Pair<>(loadUrlTS, endTS);
    }

    public Pair<Long, Long> getPageElapsedTimeStamp() {
        return new Pair<>(resolveCompTS, endTS);
    }

    public void setCompE2EStartTS(long compE2EStartTS) {
        this.compE2EStartTS = compE2EStartTS;
    }

    public long getCompE2EStartTS() {
        return this.compE2EStartTS;
    }

    public void setDirectLoad(boolean load) {
        directLoad = load;
    }

    /**
     * Only the first call after construction or reset counts. It clears the end time and component
     * data and sets loadUrlTS to 0, so startLoadUrl can then proceed.
     */
    public void startResolveComp() {
        if (resolveCompTS > 0) {
            return;//重复性校验
        }
        resolveCompTS = SystemClock.elapsedRealtime();
        endTS = -1;
        currentEndTS = -1;
        loadUrlTS = 0;

        comp = null;
        comppage = null;
        directLoad = true;
    }

    public void startLoadUrl(Component comp, String url) {
        // Ignored after reset until startResolveComp runs, when a URL is already recorded, or when
        // the component or URL is missing.
        if (loadUrlTS > 0 || resolveCompTS < 0 || comp == null || TextUtils.isEmpty(url)) {
            return;
        }
        this.comp = comp;
        this.comppage = url;
        loadUrlTS = SystemClock.elapsedRealtime();
    }

    public void startLoadUrl(Component comp, CompPage compPage) {
        if (loadUrlTS > 0 || resolveCompTS < 0 || comp == null || compPage == null || TextUtils
                .isEmpty(compPage
                        .getName()))
            return;
        this.comp = comp;
        this.comppage = compPage.getName();
        compPageObject = compPage;
        loadUrlTS = SystemClock.elapsedRealtime();
    }

    public void end() {
        // Runs at most once per visit, because endTS stays positive until reset.
        if (endTS > 0 || resolveCompTS < 0 || loadUrlTS < 0 || comp == null)
            return;
        endTS = SystemClock.elapsedRealtime();
        // A wall-clock end time is kept as well, so getPageCurrentTimestamp can map the elapsed
        // duration onto wall-clock values.
        currentEndTS = System.currentTimeMillis();
        Log.d(TAG, "page load success");
        statistics();
    }

    /**
     * For example, a currentEndTS of 1,000,000 with endTS - resolveCompTS = 1500 gives (998,500,
     * 1,000,000).
     */
    public Pair<Long, Long> getPageCurrentTimestamp() {
        long endTime = currentEndTS;
        long startTime = endTime - (endTS - resolveCompTS);
        return new Pair<>(startTime, endTime);
    }

    /**
     * Every timestamp goes to -1, which blocks startLoadUrl and end until startResolveComp starts
     * a new visit.
     */
    public void reset() {
        endTS = -1;
        currentEndTS = -1;
        loadUrlTS = -1;
        resolveCompTS = -1;
        comp = null;
        comppage = null;
        compPageObject = null;
        directLoad = true;
    }
}
