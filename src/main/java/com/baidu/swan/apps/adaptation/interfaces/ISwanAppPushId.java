package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.api.module.subscription.SubscribeHelper;
import com.baidu.swan.apps.form.SwanAppFormIdCallback;
import com.baidu.swan.apps.pay.callback.SwanAppPayIdCallback;

import java.util.List;
import java.util.Set;

/**
 * 推送相关ID的申请
 */
public interface ISwanAppPushId {
    /**
     * 获取pushID
     * @return pushID
     */
    String getPushId();

    /**
     * 申请form id
     *
     * @param appKey   小程序Key
     * @param callback 回调
     */
    void requestFormId(String appKey, SwanAppFormIdCallback callback);

    /**
     * 申请pay id
     *
     * @param appKey   小程序Key
     * @param callback 回调
     */
    void requestPayId(String appKey, SwanAppPayIdCallback callback);

    /**
     * 通知宿主申请ID
     *
     * @param appKey   小程序key
     * @param idList   ID列表
     * @param type     类型
     * @param isDialog 是否是对话框模式
     * @param callback 回调
     */
    void requestFormIdWithParams(String appKey, List<String> idList, String type,
                                 boolean isDialog, SwanAppFormIdCallback callback);

    /**
     * 通知宿主申请订阅模板
     *
     * @param appKey   小程序key
     * @param tplIds   模板Id的集合
     * @param callback 回调
     */
    void requestSubscribeTemplates(String appKey, Set<String> tplIds, SubscribeHelper.GetMsgTplCallback callback);


}
