package com.baidu.poly.wallet.paychannel;

import org.json.JSONObject;

/**
 * 支付回调
 */
public interface ChannelPayCallback {

    /**
     * 支付结果通知
     * 
     * @param code 支付状态
     * @param msg  支付消息
     * @param object 支付结果
     */
    void onPayFinished(int code, String msg, JSONObject object);
    
    /**
     * 结果回调
     */
    void onResult(int code, String errorMsg);
}
