/*
 * Counts splash displays for one date and version; date and version are fixed at construction,
 * while times starts at zero and only grows through addTime.
 */
package com.baidu.crm.splash.model;

import com.google.gson.annotations.SerializedName;

/**
 * How often the splash of one version was shown on one day.
 */
public class ShowTimes {
    /** yyyy-MM-dd */
    @SerializedName("date")
    private String date;
    /**
     * The SerializedName values fix the JSON keys, so the fields can be renamed without changing
     * the format.
     */
    @SerializedName("versionNo")
    private long versionNo;
    @SerializedName("times")
    private int times;

    public ShowTimes(String date, long versionNo) {
        this.date = date;
        this.versionNo = versionNo;
    }

    public String getDate() {
        return date;
    }

    public long getVersionNo() {
        return versionNo;
    }

    public void addTime() {
        times++;
    }
}
