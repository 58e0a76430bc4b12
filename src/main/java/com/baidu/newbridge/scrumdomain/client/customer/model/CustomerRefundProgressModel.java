/*
 * Holds one refund progress entry, listed inside CustomerRefundModel, with a title, main text,
 * status code, remark lines, a state count and the current state's index. All are exposed through
 * getters only. Nothing here checks currIndex against count or against the size of the remark
 * list.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.List;

/**
 * 客户退款进度展示
 */
public class CustomerRefundProgressModel implements KeepAttr, Serializable {
    /**
     * 标题
     */
    private String showTitle;

    /**
     * 展示状态个数
     */
    private int count;

    /**
     * 展示当前状态下标
     */
    private int currIndex;

    /**
     * 展示状态主文案
     */
    private String showText;

    /**
     * 备注信息
     */
    private List<String> remark;

    /**
     * 退款状态
     */
    private int showStatus;

    public int getCount() {
        return count;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public List<String> getRemark() {
        return remark;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public String getShowText() {
        return showText;
    }

    public String getShowTitle() {
        return showTitle;
    }


}
