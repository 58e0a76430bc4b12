package com.baidu.newbridge.application;

public class FixedWebViewMultiProcessCrashBug {
}
