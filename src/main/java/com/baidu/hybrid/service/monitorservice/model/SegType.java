/*
 * Request segment types, each paired with a short lowercase code that getValue returns.
 */
package com.baidu.hybrid.service.monitorservice.model;

/**
 * APM请求段类型定义
 */
public enum SegType {
    WT("wt"), //webView加载预初始化
    FT("ft"), //WebView加载完成
    ST("st"), //js开始解析任务
    RT("rt"), //js解析任务完成
    TT("tt"); //js开始执行任务

    private SegType(String value) {
        this.value = value;
    }

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String value;

    public String getValue() {
        return value;
    }
};
