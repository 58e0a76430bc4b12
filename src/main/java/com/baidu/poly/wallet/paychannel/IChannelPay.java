package com.baidu.poly.wallet.paychannel;

import android.app.Activity;

import java.io.Serializable;

/**
 * 支付接口
 */
public interface IChannelPay extends Serializable {

    /**
     * 支付接口
     *
     * @param activity 触发支付的activity
     * @param info     支付信息
     * @param callback 支付处理结果回调
     */
    void pay(Activity activity, ChannelPayInfo info, ChannelPayCallback callback);

}
