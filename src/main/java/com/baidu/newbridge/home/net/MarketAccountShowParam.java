package com.baidu.newbridge.home.net;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * ============================================================
 * 描述：参数
 * ============================================================
 */

public class MarketAccountShowParam implements KeepAttr {
}
