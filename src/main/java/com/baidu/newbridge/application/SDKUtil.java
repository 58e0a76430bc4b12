package com.baidu.newbridge.application;

public class SDKUtil {
}
