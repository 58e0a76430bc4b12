package com.baidu.searchbox.process.ipc.util;

public class ProcessUtils {
    public ProcessUtils() {
    }
}
