package com.baidu.poly.wallet.paychannel;

import android.app.Activity;

import com.baidu.poly.http.Callback;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 签约接口
 */
public interface IChannelAuth extends Serializable {

    /**
     * 发起签约
     *
     * @param activity 触发签约的activity
     * @param signUrl  签约地址
     * @param callback 签约结果回调
     */
    void startAuth(Activity activity, String signUrl, Callback<JSONObject> callback);

}
