package com.baidu.hybrid.provider.env;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.ErrorCode;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * @Description: 获取调用组件的配置 (its config.json). A plain web page, which has no component, gets
 * 60011.
 */
public class GetCompConfigInfo extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component comp, String compPage) {
        String config = comp == null ? null : comp.getRawConfigJson();
        if (TextUtils.isEmpty(config)) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "no component config");
        }
        try {
            return NativeResponse.success(new JSONObject(config));
        } catch (Exception e) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_PASEJSONRERROR, "component config is not json");
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
