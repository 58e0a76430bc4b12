/*
 * Plain mutable holder of the contact fields typed into the new-customer form. Every field is
 * text, stored as given, and null until set.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

/**
 * 新建客户时填写的联系方式，用于联系方式查重（buildContactCheckList）
 */
public class CustomerContactModel {

    /**
     * One number, or several joined with commas.
     */
    private String mobile;

    private String mail;

    private String qq;

    private String telphone;

    private String wechat;

    public String getMobile() {
        return mobile;
    }

    /**
     * No splitting or trimming happens here: a value such as "111,222" is kept as one string, so
     * whoever checks duplicates must split it on commas.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
