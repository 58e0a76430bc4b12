/*
 * Holds the locally stored show records; a newly built instance starts with an empty list, not
 * null.
 */
package com.baidu.crm.splash.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 本地保存的开屏记录
 */
public class ShowCountModel {

    @SerializedName("dates")
    private ArrayList<ShowTimes> dates;

    public ShowCountModel() {
        dates = new ArrayList<>();
    }

    public ArrayList<ShowTimes> getDates() {
        return dates;
    }
}
