/*
 * Returns the SDK's saved log as text. A holder-class singleton fetches the raw bytes from the SDK
 * loader and decodes them as UTF-8, logging the byte count at error level first.
 */
package com.baidu.speech.utils.log;

import com.baidu.speech.core.BDSSDKLoader;
import com.baidu.speech.utils.LogUtil;

import java.nio.charset.StandardCharsets;

/**
 * Log管理器
 */
public class LogManager {

    private static final String TAG = "LogManager";

    private LogManager() {
    }

    public static LogManager getInstance() {
        return LogManagerHolder.INSTANCE;
    }


    public String getLog() {

        byte[] logData = BDSSDKLoader.getSaveLog();

        LogUtil.e(TAG, "getLog data size " + logData.length);
        return new String(logData, StandardCharsets.UTF_8);
    }


    /**
     * Class loading runs this initializer once, on the first getInstance call, so no locking is
     * needed.
     */
    private static class LogManagerHolder {

        private static final LogManager INSTANCE = new LogManager();
    }

}
