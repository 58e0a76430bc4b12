package com.baidu.newbridge.scrumdomain.client.customer2b.model;

/**
 * 组件类型
 */
public class ComponentType {
}
