package com.baidu.newbridge.home.net;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * ============================================================
 * 描述：营销账号弹窗
 * ============================================================
 */

public class MarketAccountShowModel implements KeepAttr {

    /**
     * 是否需要展示
     * true 需要展示
     * false 不需要展示
     */
    public boolean needShow;
    /**
     * 是否当前主号
     */
    public boolean isMain;

}
