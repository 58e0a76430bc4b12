/*
 * Holds the lead or customer id and type for a native call; the dialed number is added afterwards
 * through setPhone.
 */
package com.baidu.newbridge.scrumdomain.sale.leads;

/**
 * 原生拨号的线索/客户信息：H5 发起拨号时带来的线索 id 与客户类型，拨出的号码在选号后写入。
 * 挂断后按它打开线索的挂断优化页。
 */
public class CallNativeModel {

    /**
     * 线索/客户 id
     */
    private Long leadsId;

    /**
     * 客户类型，0 表示线索
     */
    private int customerType;

    /**
     * 拨出的号码
     */
    private String phone;

    /**
     * phone stays null until setPhone is called, so readers of getPhone must allow for null.
     */
    public CallNativeModel(Long leadsId, int customerType) {
        this.leadsId = leadsId;
        this.customerType = customerType;
    }

    public Long getLeadsId() {
        return leadsId;
    }

    public int getCustomerType() {
        return customerType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
