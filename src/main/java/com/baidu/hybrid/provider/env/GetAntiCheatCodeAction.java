package com.baidu.hybrid.provider.env;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.env.PhoneInfoUtil;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.JsonStrBuilder;

import org.json.JSONObject;

/**
 * @Description: 获取防作弊码: the encrypted device snapshot, as {"acCode": code}.
 */
public class GetAntiCheatCodeAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component comp, String compPage) {
        String code = PhoneInfoUtil.getCheatInfo(DcpsEnv.getContext());
        return NativeResponse.success(JsonStrBuilder.ObjBuilder.toJsonStr("acCode", code));
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
