package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.util.typedbox.TypedCallback;

/**
 * 小程序实名认证能力适配
 */
public interface ISwanRealNameVerify {

    /**
     * 开启实名认证
     * @param context         上下文
     * @param callback        回调
     */
    void startRealNameVerify(Context context, TypedCallback<String> callback);

    /**
     * 检查是否实名认证
     * @param context         上下文
     * @param callback        回调
     */
    void checkRealNameVerified(Context context, TypedCallback<Boolean> callback);

    /**
     * 获取实名信息加密串
     * @param callback         回调
     */
    void getRealNameToken(TypedCallback<String> callback);

    /**
     * 获取实名状态
     * @param callback         实名结果回调
     */
    void getRealNameStatus(TypedCallback<Integer> callback);
}
