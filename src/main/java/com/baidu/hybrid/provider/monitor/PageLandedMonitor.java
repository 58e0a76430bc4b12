/*
 * Decides once per page visit whether a component page landed, and reports the result as a
 * statistics event. Callers set the component and call start, feed detail into StatisticsData
 * through the add methods, then end the visit with pageLanded, pageError, frameworkError or
 * pageStop. Each of these records state and calls statistics, which reports only the first time
 * and then clears per-visit state. reset re-arms the monitor for another visit to the same
 * component page. Reporting runs on the Daemon looper from values captured at call time.
 */
package com.baidu.hybrid.provider.monitor;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.provider.monitor.models.JSInterfaceData;
import com.baidu.hybrid.provider.monitor.models.StatisticsData;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.TraceToolkit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：页面落地统计
 */
public class PageLandedMonitor implements NoProguard {

    private String compId;                          //组件id
    private String compPage;                        //组件页面
    private String compV;                           //组件版本
    private CompPage compPageObject;
    private boolean pageLanded;                     //页面是否落地
    /**
     * The default error type means an explicit pageError reports a business error unless pageStop
     * has computed another status.
     */
    private PageLandesStatus status = PageLandesStatus.PAGE_ERROR_BUSINESS;                        //页面落地错误类型
    private StringBuilder pageLandFailedDetail;     //页面落地失败的详细描述
    /**
     * Once true, addState and statistics do nothing until reset clears it.
     */
    private boolean statPageLandedDone = false;
    private long pageStart;              //pagestart状态时间记录
    private StatisticsData statisticsData;          //用于记录页面各种状态
    private boolean errorFromFramework;             //是否来自框架错误
    private int frameworkErrorCode = -1;            //框架错误码
    private String frameworkErrorMsg;               //框架错误信息

    //组件的基本信息
    public void setComponent(String compId, String compPage, String compV) {
        if (TextUtils.isEmpty(compPage) || TextUtils.isEmpty(compId)) {
            return;
        }

        // Statistics data is rebuilt only when none exists or the page or component changes, so
        // repeated calls for the same page keep the detail already collected.
        if (statisticsData == null || !compPage.equals(this.compPage) || !compId.equals(this
                .compId)) {//需要重新生成
            statisticsData = initStatisticsData(compPage);
        }
        this.compId = compId;
        this.compPage = compPage;
        this.compV = compV;
    }

    public void setComponent(Component comp, String compPage) {
        if (comp == null || TextUtils.isEmpty(comp.getID()) || TextUtils.isEmpty(compPage)) {
            return;
        }

        if (statisticsData == null || !compPage.equals(this.compPage) || !comp.getID().equals
                (compId)) {
            statisticsData = initStatisticsData(compPage);
        }
        compId = comp.getID();
        this.compPage = compPage;
        compV = comp.getVersion();
    }

    /**
     * Also keeps the CompPage object, whose page type later selects the "rnhybrid" action.
     */
    public void setComponent(Component comp, CompPage compPage) {
        if (comp == null || compPage == null || TextUtils.isEmpty(comp.getID()) || TextUtils
                .isEmpty(compPage
                        .getName())) {
            return;
        }

        if (statisticsData == null || !compPage.getName().equals(this.compPage) || !comp
                .getID().equals(compId)) {
            statisticsData = initStatisticsData(compPage.getName());
        }
        compId = comp.getID();
        this.compPage = compPage.getName();
        compV = comp.getVersion();
        compPageObject = compPage;
    }

    public void pageLanded() {
        addState(true, null);
        statistics();
    }

    public void pageError(String err) {
        addState(false, "[" + err + "]");
        statistics();
    }

    /**
     * Marks the report as a framework error, so statistics sends CompFrameworkError with this code
     * and message instead of CompPageLanded.
     */
    public void frameworkError(int errorCode, String err) {
        errorFromFramework = true;
        frameworkErrorCode = errorCode;

        frameworkErrorMsg = "未知错误";
        // Codes 404 to 410 each get a fixed message; any other code keeps the default set just
        // above.
        switch (errorCode) {
            case 404:
                frameworkErrorMsg = "组件页面缺失";
                break;
            case 405:
                frameworkErrorMsg = "配置刷新失败";
                break;
            case 406:
                frameworkErrorMsg = "安装失败";
                break;
            case 407:
                frameworkErrorMsg = "磁盘空间不足";
                break;
            case 408:
                frameworkErrorMsg = "下载失败";
                break;
            case 409:
                frameworkErrorMsg = "组件配置未下发";
                break;
            case 410:
                frameworkErrorMsg = "配置数据异常";
                break;
        }

        pageError(err);
    }

    public void start() {
        pageStart = SystemClock.elapsedRealtime();
    }

    /**
     * Ending a visit without an explicit result judges landing from elapsed time. Without a start
     * time the status is unknown. Otherwise StatisticsData decides, or isLanded applies its
     * network limits when detail collection is off for the page.
     */
    public void pageStop() {
        if (!statPageLandedDone) {//避免重复统计
            boolean state = false;
            if (pageStart <= 0) {
                status = PageLandesStatus.PAGE_ERROR_UNKNOWN;
            } else {
                if (statisticsData != null) {
                    status = statisticsData.checkPageLanded(pageStart);
                } else {
                    status = isLanded(pageStart);
                }
                state = status == PageLandesStatus.PAGE_LANDED_SUC;
            }
            // The note records elapsed milliseconds; for example, a start at 5000 and a stop at
            // 12000 appends " runloop:7000".
            addState(state, " runloop:" + (SystemClock.elapsedRealtime() - pageStart));
            statistics();
        }
    }

    public void addState(boolean state, String note) {
        if (statPageLandedDone) {//已经发送过落地信息
            return;
        }
        // The last call decides success, while notes accumulate: a note " a" followed by
        // pageError("b") leaves the detail " a[b]".
        pageLanded = state;//以最后一次add为准
        //添加额外的描述
        if (!TextUtils.isEmpty(note)) {
            if (pageLandFailedDetail == null) {
                pageLandFailedDetail = new StringBuilder();
            }
            pageLandFailedDetail.append(note);
        }
    }

    /**
     * Runs after each report; it leaves component identity, status and the framework error fields
     * for reset to handle.
     */
    private void clearState() {
        if (pageLandFailedDetail != null) {
            pageLandFailedDetail.delete(0, pageLandFailedDetail.length());
        }
        pageLanded = false;
        pageStart = -1;
        statisticsData = null;
    }

    private static StatisticsData initStatisticsData(String compPage) {
        if (TextUtils.isEmpty(compPage) || compPage.startsWith("https://") || compPage
                .startsWith("http://")) {
            //wap类型页面不做细节的统计
            return null;
        } else {
            return new StatisticsData();
        }
    }

    //统计上报
    public void statistics() {
        // Reporting needs compId and compPage, so a result recorded before setComponent is held
        // back, not sent.
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage) || statPageLandedDone) {
            return;//记录为空或者已经统计过
        }
        statPageLandedDone = true;//标志位记录
        final Map<String, Object> params = new HashMap<>();
        //组件版本
        if (!TextUtils.isEmpty(compV)) {
            params.put("compv", compV);
        }
        //组件页面
        params.put("comppage", compPage);

        if (pageLandFailedDetail != null) {
            params.put("detail", pageLandFailedDetail.toString());
        }
        //页面是否落地
        params.put("success", pageLanded);
        //页面落地失败的错误类型
        if (!pageLanded) {
            // For example, pageError on a fresh monitor sends the status of PAGE_ERROR_BUSINESS
            // here.
            params.put("errortype", status.getStatus());
        }
        params.put("compid", compId);//组件id

        // Failed visits add the StatisticsData notes; successful ones add its BNJS notes only when
        // tracing is enabled.
        if (!pageLanded) {//失败状态
            if (statisticsData != null) {
                params.putAll(statisticsData.getNote());
            }
        }

        if (TraceToolkit.isEnabled() && pageLanded) {
            if (statisticsData != null) {
                params.putAll(statisticsData.getBNJSNote());
            }
        }

        // Fields are copied into finals because clearState runs right after posting, and the task
        // would otherwise read cleared values.
        final boolean landed = pageLanded;
        final boolean _errorFromFramework = errorFromFramework;
        final int _frameworkErrorCode = frameworkErrorCode;
        final String _frameworkErrorMsg = frameworkErrorMsg;
        final String _compId = compId;
        final String _compPage = compPage;
        final CompPage _compPageObj = compPageObject;

        Handler handler = new Handler(Daemon.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String action;
                // A page type of 2 gives "rnhybrid", a page name starting with "http" gives "wap",
                // and anything else gives "webhybrid".
                if (_compPageObj != null && _compPageObj.getPageType() == 2) {
                    action = "rnhybrid";
                } else if (!TextUtils.isEmpty(_compPage) && _compPage.startsWith("http")) {
                    action = "wap";
                } else {
                    action = "webhybrid";
                }

                // Framework errors send CompFrameworkError at log level "4"; otherwise
                // CompPageLanded is sent, with level "4" only when the page did not land.
                if(_errorFromFramework){
                    params.put("errorcode",_frameworkErrorCode);
                    params.put("errormsg",_frameworkErrorMsg);
                    params.put("nmlog_level","4");
                    params.put("action",action);
                    ServiceManager.instance().statisticsService().onEventNALog("CompFrameworkError", _compId, null, params);
                }else{
                    if(landed == false){
                        params.put("nmlog_level","4");
                    }
                    params.put("action",action);
                    ServiceManager.instance().statisticsService().onEventNALog("CompPageLanded", _compId, null, params);
                }

            }
        });

        clearState();
    }

    public boolean isStatPageLandedDone() {
        return statPageLandedDone;
    }

    /**
     * Keeps component identity, rebuilds statistics data for the current page and restarts the
     * timer, so the next result is reported for the same page.
     */
    public void reset() {
        statPageLandedDone = false;
        pageLanded = false;
        errorFromFramework = false;
        frameworkErrorCode = -1;
        frameworkErrorMsg = null;
        pageLandFailedDetail = null;
        statisticsData = initStatisticsData(compPage);//是否需要刷新
        status = PageLandesStatus.PAGE_ERROR_BUSINESS;
        start();//重置起始时间
    }

    public void addConsoleError(String error) {
        if (statisticsData != null) {
            statisticsData.addConsoleError(error);
        }
    }

    /**
     * Returns null when no statistics data is kept for this page.
     */
    public JSInterfaceData addInvokedAction(String provider, String method, JSONObject params) {
        if (statisticsData != null) {
            return statisticsData.addInvokedAction(provider, method, params);
        }
        return null;
    }

    public void addHttpInputParams(JSONObject params) {
        if (statisticsData != null) {
            statisticsData.addHttpInputParams(params);
        }
    }

    public void addHttp(MApiRequest request, MApiResponse response) {
        if (statisticsData != null) {
            statisticsData.addHttp(request, response);
        }
    }

    public void setPageParams(String params) {
        if (statisticsData != null) {
            statisticsData.setPageParams(params);
        }
    }

    public void sendRequest(MApiRequest request) {
        if (statisticsData != null) {
            statisticsData.sendRequest(request);
        }
    }

    /**
     * Returns a map holding the unfinished requests under "unfinished", or null when there are
     * none or detail collection is off.
     */
    public HashMap<String, Object> getPageDropNote() {
        if (statisticsData != null) {
            String unfinishNote = statisticsData.getUnFinishedRequest();
            if (!TextUtils.isEmpty(unfinishNote)) {
                HashMap<String, Object> note = new HashMap<String, Object>();
                note.put("unfinished", unfinishNote);
                return note;
            }
        }
        return null;
    }

    /**
     * Limits are 60 s on 2G, 30 s on 3G and 10 s on 4G or wifi. For example, 25 s on 3G counts as
     * landed and 12 s on wifi as a timeout. Any other network type is always a timeout.
     */
    public static PageLandesStatus isLanded(long pageStart) {
        if (pageStart <= 0) {
            return PageLandesStatus.PAGE_ERROR_UNKNOWN;
        }
        String nettype = DcpsEnv.getNetworkType();//获取网络类型
        long runloop = SystemClock.elapsedRealtime() - pageStart;//运行时间
        //根据不同的网络情况判断是否超时，未知网络类型视为超时
        if (("2G".equals(nettype) && runloop <= 60 * 1000)
                || ("3G".equals(nettype) && runloop <= 30 * 1000)
                || (("4G".equals(nettype) || "wifi".equals(nettype)) && runloop <= 10 * 1000)) {
            return PageLandesStatus.PAGE_LANDED_SUC;
        }
        return PageLandesStatus.PAGE_ERROR_TIMEOUT_NO_HTTP;
    }
}
