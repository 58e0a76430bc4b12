/*
 * Carries one string naming the module a push opens from; it is read and written through its
 * accessors and stays null until set.
 */
package com.baidu.newbridge.baidupush.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * <pre>
 * 行业纪事消息推送
 * </pre>
 */
public class TrendsPushData implements KeepAttr {

    private String industryItem; // 从哪个模块打开（采购，产品，资讯）

    public String getIndustryItem() {
        return industryItem;
    }

    public void setIndustryItem(String industryItem) {
        this.industryItem = industryItem;
    }
}
