/*
 * Gson-bound record of one screen resource: its download state, a file address and a url, with
 * plain getters and setters whose field names match the JSON keys one to one.
 */
package com.baidu.crm.splash.model;

import com.google.gson.annotations.SerializedName;

/**
 * 开屏资源的下载状态及地址
 */
public class ScreenOpenModel {

    // 下载状态
    @SerializedName("downloadState")
    private int downloadState;

    // 资源文件地址
    @SerializedName("fileUrl")
    private String fileUrl;

    @SerializedName("url")
    private String url;

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
