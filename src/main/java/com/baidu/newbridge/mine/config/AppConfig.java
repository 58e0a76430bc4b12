package com.baidu.newbridge.mine.config;

/**
 * 应用配置
 *
 */
public class AppConfig {
}
