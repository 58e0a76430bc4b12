/*
 * Collects performance data for one hybrid component and renders it as a JSON string. instance()
 * hands out a fresh object, the chained setters fill in component, device, network, app version
 * and start/end times, and addHttpMonitor appends per-request HttpMonitor records. toString()
 * writes every field, plus an async_http array built from those records in the order they were
 * added. Device brand, device type and app version start from the platform and environment values,
 * so callers only need to override them when those differ.
 */
package com.baidu.hybrid.provider.statistic;

import android.os.Build;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.utils.NoProguard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件性能统计信息，可以链式调用，各个方法无顺序调用要求。
 * toString() 返回统计字段的 JSON 字符串。
 */
public class ApmCompMonitor implements NoProguard {

    //组件id
    private String compId = "";
    //组件版本
    private String compVersion = "";
    //设备品牌
    private String deviceBrand = Build.BRAND;
    //设备类型
    private String deviceType = DcpsEnv.deviceType();
    //网络制式
    private String netStyle = "";
    //网络信号
    private String netSignal = "";
    //网络带宽
    private double netBw = 0.0f;
    //App Version 宿主app的版本
    private String appVersion = DcpsEnv.versionName();
    //组件起始点时间
    private long compStart;
    //组件终点时间
    private long compEnd;
    //组件内请求
    private List<HttpMonitor> httpMonitorsList = new ArrayList<>();

    /**
     * Each call returns a new monitor rather than a shared one, so no state carries over between
     * reports.
     */
    public static final ApmCompMonitor instance() {
        return new ApmCompMonitor();
    }

    /**
     * 组件id与组件版本
     * @param compId
     * @param compVersion
     * @return
     */
    public ApmCompMonitor setCompId(String compId, String compVersion) {
        // Both values are stored as given, with no check for null or empty input.
        this.compId = compId;
        this.compVersion = compVersion;
        return this;
    }

    /**
     * 设备类型与设备品牌
     * @param deviceType
     * @param deviceBrand
     * @return
     */
    public ApmCompMonitor setDeviceType(String deviceType, String deviceBrand) {
        this.deviceType = deviceType;
        this.deviceBrand = deviceBrand;
        return this;
    }

    /**
     * 网络制式、信号、带宽，带宽不大于0.00001时记为0
     * @param netStyle
     * @param netSignal
     * @param netBw
     * @return
     */
    public ApmCompMonitor setNetStyle(String netStyle, String netSignal, double netBw) {
        this.netStyle = netStyle;
        this.netSignal = netSignal;
        // Any bandwidth at or below 0.00001, negatives included, is stored as 0; e.g. 0.000004 or
        // -2.0 give 0, while 1.5 is kept.
        if (netBw - 0.0 <= 0.00001) {
            this.netBw = 0.0f;
        } else {
            this.netBw = netBw;
        }
        return this;
    }

    /**
     * 设置宿主App版本
     * @param appVersion
     * @return
     */
    public ApmCompMonitor setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * 收集组件内网络请求监控信息
     * @param monitor
     * @return
     */
    public ApmCompMonitor addHttpMonitor(HttpMonitor monitor) {
        // Null monitors are skipped so toString() can read every list entry's fields without a
        // null check.
        if (monitor == null) return this;
        this.httpMonitorsList.add(monitor);
        return this;
    }

    /**
     * 设置组件起始点与终点时间
     * @param startTime
     * @param endTime
     * @return
     */
    public ApmCompMonitor setCompageSpeed(long startTime, long endTime) {
        // Both times are stored as given; nothing here checks that start precedes end.
        this.compStart = startTime;
        this.compEnd = endTime;
        return this;
    }

    @Override
    public String toString() {
        // A JSONException from any put stops filling the object; it is printed, and the keys added
        // before it are still returned.
        JSONObject apm = new JSONObject();
        try {
            apm.put("com_ver", compVersion);
            apm.put("com_id", compId);
            apm.put("device_type", deviceType);
            apm.put("device_brand", deviceBrand);
            apm.put("net_style", netStyle);
            apm.put("net_signal", netSignal);
            apm.put("net_bw", netBw);
            apm.put("app_ver", appVersion);
            apm.put("comp_start", compStart);
            apm.put("comp_end", compEnd);
            JSONArray httpMonitors = new JSONArray();
            // Each HttpMonitor becomes one JSON object, with its url written under the key "name".
            for (int i = 0; i < httpMonitorsList.size(); i++) {
                JSONObject httpMonitorObj = new JSONObject();
                HttpMonitor monitor = httpMonitorsList.get(i);
                httpMonitorObj.put("name", monitor.url);
                httpMonitorObj.put("entryType", monitor.entryType);
                httpMonitorObj.put("initiatorType", monitor.initiatorType);
                httpMonitorObj.put("startTime", monitor.startTime);
                httpMonitorObj.put("redirectStart", monitor.redirectStart);
                httpMonitorObj.put("redirectEnd", monitor.redirectEnd);
                httpMonitorObj.put("fetchStart", monitor.fetchStart);
                httpMonitorObj.put("domainLookupStart", monitor.domainLookupStart);
                httpMonitorObj.put("domainLookupEnd", monitor.domainLookupEnd);
                httpMonitorObj.put("connectStart", monitor.connectStart);
                httpMonitorObj.put("secureConnectionStart", monitor.secureConnectionStart);
                httpMonitorObj.put("connectEnd", monitor.connectEnd);
                httpMonitorObj.put("requestStart", monitor.requestStart);
                httpMonitorObj.put("responseStart", monitor.responseStart);
                httpMonitorObj.put("responseEnd", monitor.responseEnd);
                httpMonitorObj.put("duration", monitor.duration);
                httpMonitors.put(httpMonitorObj);
            }
            // The array is added even when no monitors were collected, so async_http is present
            // unless an earlier put failed.
            apm.put("async_http", httpMonitors);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apm.toString();
    }

    /**
     * 注意，部分时间无法取得的， entryType默认为resource，initiatorType默认为bnjs， ***Start,***End时间如果客户端无法取得则传0
     */
    public static class HttpMonitor {
        /**
         * connection stage
         */
        //请求的HTTP URL
        private String url = "";
        //条目类型
        private String entryType = "resource";
        //请求发起方式
        private String initiatorType = "bnjs";
        //请求起始时间
        private long startTime = 0L;

        /**
         * redirect stage
         */
        //重定向发生时的起始时间，如果有几个重定向，则是第一个重定向的起始时间。如果没有重定向，则为0
        private long redirectStart = 0L;
        //第一个重定向的结束时间，如果没有重定向，则为0
        private long redirectEnd = 0L;

        /**
         * fetch stage
         */
        //客户端直接拉取资源或访问缓存的起始时间
        private long fetchStart = 0L;

        /**
         * domainLookup stage
         */
        //域名解析的开始时间
        private long domainLookupStart = 0L;
        //域名解析后的结束时间
        private long domainLookupEnd = 0L;

        /**
         * connect stage
         */
        //客户端向服务端发起连接的起始时间
        private long connectStart = 0L;
        //握手开始时间
        private long secureConnectionStart = 0L;
        //客户端与服务端连接的结束时间
        private long connectEnd = 0L;

        /**
         * request stage
         */
        //对象请求的起始时间
        private long requestStart = 0L;

        /**
         * response stage
         */
        //HTTP响应的起始时间，返回头部或缓存里的第一个字节
        private long responseStart = 0L;
        //HTTP响应的结束时间，Response头部或缓存里最后字节数据发送的时间
        private long responseEnd = 0L;

        //duration
        //本次请求包括 上述所有发生阶段的 总耗时，时间统计为ms，如果客户端无法生成，默认值-1
        private long duration = -1L;

        /**
         * Unlike the time setters, the url is stored with no clamping or check.
         */
        public HttpMonitor setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Time setters map zero or negative input to 0, the value used for a time the client could
         * not obtain; e.g. -1 and 0 both store 0, and 1500 stores 1500.
         */
        public HttpMonitor setStartTime(long start) {
            this.startTime = start > 0 ? start : 0L;
            return this;
        }

        /**
         * Start and end are clamped independently, so a valid start can be stored alongside an end
         * of 0.
         */
        public HttpMonitor setRedirectStartAndEnd(long start, long end) {
            this.redirectStart = start > 0 ? start : 0L;
            this.redirectEnd = end > 0 ? end : 0L;
            return this;
        }

        public HttpMonitor setFetchStart(long start) {
            this.fetchStart = start > 0 ? start : 0L;
            return this;
        }

        public HttpMonitor setDomainLookupStartAndEnd(long start, long end) {
            this.domainLookupStart = start > 0 ? start : 0L;
            this.domainLookupEnd = end > 0 ? end : 0L;
            return this;
        }

        public HttpMonitor setConnectStartAndEnd(long start, long end) {
            this.connectStart = start > 0 ? start : 0L;
            this.connectEnd = end > 0 ? end : 0L;
            return this;
        }

        public HttpMonitor setSecureConnectionStart(long secureConnectionStart) {
            this.secureConnectionStart = secureConnectionStart > 0 ? secureConnectionStart : 0L;
            return this;
        }

        public HttpMonitor setRequestStart(long requestStart) {
            this.requestStart = requestStart > 0 ? requestStart : 0L;
            return this;
        }

        public HttpMonitor setResponseStartAndEnd(long start, long end) {
            this.responseStart = start > 0 ? start : 0L;
            this.responseEnd = end > 0 ? end : 0L;
            return this;
        }

        /**
         * Duration keeps -1 as its unknown marker: anything below -1 becomes -1, while 0 and above
         * are stored as given, e.g. -7 gives -1 and 0 gives 0.
         */
        public HttpMonitor setDuration(long duration) {
            this.duration = duration > -1L ? duration : -1L;
            return this;
        }
    }
}
