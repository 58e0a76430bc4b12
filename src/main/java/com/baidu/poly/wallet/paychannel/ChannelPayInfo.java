package com.baidu.poly.wallet.paychannel;

import org.json.JSONObject;

/**
 * 订单信息
 */
public class ChannelPayInfo {

    /**
     * 支付方式
     */
    public String channel;

    /**
     * 支付信息
     */
    public JSONObject payData;

}
