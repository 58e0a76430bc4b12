/*
 * Signs a source string with a customer id through SignTool and returns the signature
 * synchronously, wrapped under the key result.
 */
package com.baidu.hybrid.provider.http;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.tuan.core.util.SignTool;

import org.json.JSONObject;

public class SignAction extends BaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject param, Component fromComponent, String invokeContext) {
        String source = param.optString("source");
        // optInt gives 0 when customerId is missing or not numeric, and that 0 is passed on to the
        // signing call.
        int customerId = param.optInt("customerId");
        // An empty or missing source fails with 60011 before any signing happens.
        if (TextUtils.isEmpty(source)) {
            return NativeResponse.fail(60011, "source is null!");
        }
        if (TextUtils.isEmpty("customerId")) {
            return NativeResponse.fail(60011, "customerId is null!");
        }
        return NativeResponse.success(JsonStrBuilder.ObjBuilder.toJsonStr("result", SignTool.signWithFlags(source, customerId)));
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
