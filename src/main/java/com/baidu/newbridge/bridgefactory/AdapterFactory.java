package com.baidu.newbridge.bridgefactory;

/**
 * 业务adapter工厂类
 */
public class AdapterFactory {
}
