/*
 * Turns LogUtil's kept lines into bytes for a report.
 */
package com.baidu.speech.core;

import com.baidu.speech.utils.LogUtil;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's saved log, for upload with a problem report.
 */
public final class BDSSDKLoader {

    /** The recent log lines as UTF-8; never null. */
    public static byte[] getSaveLog() {
        return LogUtil.getKeptLog().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The private constructor blocks instances; the class has only static members.
     */
    private BDSSDKLoader() {
    }
}
