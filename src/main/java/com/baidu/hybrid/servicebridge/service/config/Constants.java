package com.baidu.hybrid.servicebridge.service.config;

/**
 * Constants shared by the config services of the service bridge.
 */
public class Constants {
}
