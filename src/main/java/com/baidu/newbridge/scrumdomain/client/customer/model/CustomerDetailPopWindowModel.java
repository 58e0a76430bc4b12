/*
 * Mutable row state. enable defaults to false, so a new row stays greyed out until setEnable(true)
 * is called.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

/**
 * 客户详情标题栏右侧弹窗的一行；enable 为 false 时该行置灰不可选
 */
public class CustomerDetailPopWindowModel {

    private String title;

    private boolean enable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
