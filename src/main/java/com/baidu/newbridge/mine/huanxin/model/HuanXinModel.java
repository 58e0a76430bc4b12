/*
 * Response model holding the single URL that HuanXinH5Manger opens in a web view.
 */
package com.baidu.newbridge.mine.huanxin.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 爱番番服务相关
 *
 */
public class HuanXinModel implements KeepAttr {

    /**
     * 环信入口
     */
    private String commuUrl;

    public String getCommuUrl() {
        return commuUrl;
    }

    public void setCommuUrl(String commuUrl) {
        this.commuUrl = commuUrl;
    }

}
