package com.baidu.poly.wallet.paychannel;

import android.app.Activity;

/**
 * 微信签约自动续费
 */
public interface IWechatSignAutoRenew {

    /**
     * 签约自动续费
     *
     * @param activity 触发activity
     * @param signUrl signUrl
     * @param appId appId
     */
    void signAutoRenew(Activity activity, String signUrl, String appId);

}
