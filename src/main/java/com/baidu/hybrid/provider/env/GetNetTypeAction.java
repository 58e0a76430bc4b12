/*
 * Answers a network-type query synchronously with a one-field JSON string whose value comes from
 * DcpsEnv.
 */
package com.baidu.hybrid.provider.env;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.JsonStrBuilder;

import org.json.JSONObject;

/** 
 * @Title: GetNetTypeAction.java 
 * @Description: 获取网络类型
 */
public class GetNetTypeAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component comp, String compPage) {
        return NativeResponse.success(getNetType());
    }

    /**
     * {"network": 网络类型}
     */
    private String getNetType() {
        // The result has exactly one key, network, holding whatever DcpsEnv.getNetworkType
        // returns.
        return JsonStrBuilder.ObjBuilder.toJsonStr("network", DcpsEnv.getNetworkType());
    }

    @Override
    public boolean needStatRunloop() {
        // Unlike every other shown action that overrides this method, this one returns true.
        return true;
    }
}
