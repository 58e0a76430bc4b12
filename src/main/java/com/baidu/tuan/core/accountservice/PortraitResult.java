package com.baidu.tuan.core.accountservice;

/**
 * 用户头像返回结果
 */
public class PortraitResult {
}
