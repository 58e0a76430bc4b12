/*
 * Times one customer-screen action and reports it through TrackManager's track service. The
 * constructor turns integer codes for customer kind and page into tracking enums. startTiming and
 * stopTiming stamp wall-clock milliseconds. trackEvent sends the gap between them along with a
 * fixed module, track name, level and return type. Calls must run start, stop, then trackEvent for
 * the interval to mean anything, and a tracked flag set from outside stops the send.
 */
package com.baidu.newbridge.scrumdomain.client.customer.track;

import android.content.Context;

import com.baidu.newbridge.tracking.nativetrack.TrackManager;
import com.baidu.newbridge.tracking.nativetrack.model.NativeTrackMessageModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Date;

public class CustomerTrackModel {

    /**
     * Both stamps start at 0, so getTimeInterval returns 0 before any timing call, and a negative
     * number when only startTiming has run.
     */
    private long startTime;
    private long endTime;
    private boolean tracked = false;

    private String module = "customer";
    private String trackName = "businessTrack";

    private NativeTrackMessageModel.ReturnType returnType = NativeTrackMessageModel.ReturnType.NORMAL;
    private NativeTrackMessageModel.LevelType levelType = NativeTrackMessageModel.LevelType.INFO;
    private NativeTrackMessageModel.SubType subType;
    private NativeTrackMessageModel.PageType pageType;

    public CustomerTrackModel(@CustomerType int customerType, @PageType int pageType) {

        // Customer code 0 maps to POTENTIAL and 1 to OFFICIAL; any other value leaves subType
        // null, and that null is passed on to sendTrack as is.
        if (customerType == 0) {
            this.subType = NativeTrackMessageModel.SubType.POTENTIAL;
        } else if (customerType == 1) {
            this.subType = NativeTrackMessageModel.SubType.OFFICIAL;
        }

        // Page codes 0, 1 and 2 map to LIST, DETAIL and FOLLOW_UP; any other value leaves pageType
        // null.
        if (pageType == 0) {
            this.pageType = NativeTrackMessageModel.PageType.LIST;
        } else if (pageType == 1) {
            this.pageType = NativeTrackMessageModel.PageType.DETAIL;
        } else if (pageType == 2) {
            this.pageType = NativeTrackMessageModel.PageType.FOLLOW_UP;
        }
    }

    /**
     * 开始计时
     */
    public void startTiming() {
        startTime = (new Date()).getTime();
    }

    /**
     * 结束计时
     */
    public void stopTiming() {
        endTime = (new Date()).getTime();
    }

    /**
     * 返回时间间隔
     */
    public long getTimeInterval() {
        // Example: startTiming at 1000 ms and stopTiming at 1750 ms give an interval of 750.
        return endTime - startTime;
    }

    public String getModule() {
        return module;
    }

    public NativeTrackMessageModel.ReturnType getReturnType() {
        return returnType;
    }

    public NativeTrackMessageModel.LevelType getLevelType() {
        return levelType;
    }

    public String getTrackName() {
        return trackName;
    }

    public NativeTrackMessageModel.SubType getSubType() {
        return subType;
    }

    public NativeTrackMessageModel.PageType getPageType() {
        return pageType;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public void trackEvent(Context context) {

        // trackEvent never sets tracked itself, so callers must call setTracked(true) to keep
        // later calls from reporting again.
        if (context == null) return;

        if (isTracked()) {
            return;
        }

        TrackManager trackManager = TrackManager.getInstance();
        trackManager.getTrackService().sendTrack(getModule(), getTrackName(), "", "",
                "", getTimeInterval(), getLevelType(),
                getSubType(), getPageType(), getReturnType());
    }

    /**
     * 客户类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface CustomerType {

    }

    /**
     * These are source-only markers with no list of allowed values, so they name which parameter
     * takes a page code but the compiler checks no range.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface PageType {

    }
}
