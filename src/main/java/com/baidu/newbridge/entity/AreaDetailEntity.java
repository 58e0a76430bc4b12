/*
 * Public-field holder for one area's name and its share, kept as a string.
 */
package com.baidu.newbridge.entity;

public class AreaDetailEntity {

    /**
     * 区域名称
     */
    public String name;

    /**
     * 区域百分比
     */
    public String percent;
}
