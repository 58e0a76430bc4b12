package com.baidu.newbridge.bridgefactory;

/**
 * 业务pop工厂类
 */
public class PopWindowFactory {
}
