package com.baidu.searchbox.process.ipc.util;

public class ProcessUtils {
    public ProcessUtils() {
    }

    public static String getCurProcessName() {
        return null;
    }
}
