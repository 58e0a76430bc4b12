/*
 * Read-only holder of a call request. Every field, including the type codes, is a String, so
 * comparisons must use string values such as "2" or "4" rather than ints.
 */
package com.baidu.newbridge.scrumdomain.client.customer.pccall;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * PC端发起、手机端拨打的电话信息
 */
public class PCCallModel implements KeepAttr {

    /**
     * 待拨打的号码
     */
    private String phoneNumber;

    /**
     * 号码类型，"2" 时拨打后写入跟进记录
     */
    private String phoneNumberType;

    /**
     * 客户id
     */
    private String custId;

    /**
     * 客户类型："3" 线索，"4" 客户
     */
    private String custType;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneNumberType() {
        return phoneNumberType;
    }

    public String getCustId() {
        return custId;
    }

    public String getCustType() {
        return custType;
    }
}
