/*
 * Pairs a contact-way type code with its value for a contact check; the codes are ints 1 to 6,
 * unlike the string keys that ContactCheckUtils matches.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 校验联系方式时所需参数类
 */
public class CustomerContactCheckModel {

    /**
     * Source-only marker on the constructor parameter; it carries no value list, so any int
     * compiles and nothing checks the range 1 to 6.
     */
    @Target({ElementType.PARAMETER, ElementType.CONSTRUCTOR})
    @Retention(RetentionPolicy.SOURCE)
    @interface ContactWay {
    }

    public static final int TYPE_MOBILEPHONE = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_WECHAT = 3;
    public static final int TYPE_QQ = 4;
    public static final int TYPE_TELEPHONE = 5;
    public static final int TYPE_WEIBO = 6;

    /**
     * Both fields are set here and can be replaced later through the setters.
     */
    public CustomerContactCheckModel(@ContactWay int contactWayType, String contactWayValue) {
        this.contactWayType = contactWayType;
        this.contactWayValue = contactWayValue;
    }

    // 联系方式类型
    private int contactWayType;
    // 联系方式值
    private String contactWayValue;

    public int getContactWayType() {
        return contactWayType;
    }

    public void setContactWayType(int contactWayType) {
        this.contactWayType = contactWayType;
    }

    public String getContactWayValue() {
        return contactWayValue;
    }

    public void setContactWayValue(String contactWayValue) {
        this.contactWayValue = contactWayValue;
    }
}
