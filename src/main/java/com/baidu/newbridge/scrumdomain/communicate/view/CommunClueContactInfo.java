/*
 * Holds one contact row of a lead as a label and value pair, fixed at construction because nothing
 * sets them later.
 */
package com.baidu.newbridge.scrumdomain.communicate.view;

/**
 * 线索联系方式的一行：类型名称(如 手机1、邮箱)与其值。
 */
public class CommunClueContactInfo {

    private String key;

    private String value;

    public CommunClueContactInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
