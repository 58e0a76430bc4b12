/*
 * One-way flag: once triggerFallback runs, isFallbackAllowed stays false for this instance.
 */
package com.baidu.tuan.core.dataservice.http.brotli;

/**
 * 控制brotli解码失败后的回退，最多只回退一次
 */
public class BrotliFallbackHolder {
    private boolean fallbackTriggered;

    public void triggerFallback() {
        fallbackTriggered = true;
    }

    public boolean isFallbackAllowed() {
        return !fallbackTriggered;
    }
}
