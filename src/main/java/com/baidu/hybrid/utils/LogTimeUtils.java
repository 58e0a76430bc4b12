/*
 * A lazily created shared stopwatch that logs, at each checkpoint, the time since start() and the
 * time since the previous checkpoint.
 */
package com.baidu.hybrid.utils;

import android.util.Log;

public class LogTimeUtils {
    private static LogTimeUtils logTime;

    private long startTime;
    private long lastTime;

    public static LogTimeUtils getInstance() {
        if (logTime == null) {
            logTime = new LogTimeUtils();
        }
        return logTime;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
    }


    /**
     * Example: start() at 1000 and checkpoints at 1300 and 1500 log allTime=300-lastTime=300, then
     * allTime=500-lastTime=200. Without start(), both times are measured from zero.
     */
    public void logTime(String tips) {
        long currentTime = System.currentTimeMillis();
        long allTime = currentTime - startTime;

        long diffTime = currentTime - lastTime;
        lastTime = currentTime;
        Log.e("LogTimeUtils", "allTime=" + allTime + "-lastTime=" + diffTime + "---" + tips);
    }
}
