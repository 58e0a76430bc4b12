/*
 * Holds a refund progress summary: a title, a judge status and stage, a show flag, a count and a
 * list of per-step progress entries. All of these are exposed through getters only. Nothing in the
 * class writes its fields, so their values must come in through deserialization or reflection, or
 * else stay at the Java defaults.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.List;

public class CustomerRefundModel implements KeepAttr, Serializable {
    /**
     * 标题
     */
    private String rebateShowTitle;
    /**
     * 判定状态
     */
    private int judgeStatus;
    /**
     * 阶段
     */
    private int judgeStage;

    /**
     * 展示状态
     */
    private int showFlag;

    /**
     * 个数
     */
    private int count;

    public int getShowFlag() {
        return showFlag;
    }

    public int getCount() {
        return count;
    }

    public int getJudgeStage() {
        return judgeStage;
    }

    public int getJudgeStatus() {
        return judgeStatus;
    }

    public List<CustomerRefundProgressModel> getRebateShowTexts() {
        return rebateShowTexts;
    }

    public String getRebateShowTitle() {
        return rebateShowTitle;
    }

    private List<CustomerRefundProgressModel> rebateShowTexts;
}
