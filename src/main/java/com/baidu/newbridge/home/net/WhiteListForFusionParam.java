package com.baidu.newbridge.home.net;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * ============================================================
 * 描述：白名单接口参数
 * <p>
 * ============================================================
 */

public class WhiteListForFusionParam implements KeepAttr {
}
