package com.baidu.hybrid.provider.page;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.ErrorCode;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 发送一个Broadcast，由registerReceiver注册的页面接收.
 * 广播的action即name，params以JSON文本放入extra "_params"，只在本应用内发送.
 */
public class SendBroadcastAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject args, Component component, String funcName) {
        String name = args == null ? null : args.optString("name");
        if (TextUtils.isEmpty(name)) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "name is illegal");
        }
        JSONObject params = args.optJSONObject("params");
        Intent intent = new Intent(name);
        intent.setPackage(DcpsEnv.getContext().getPackageName());
        intent.putExtra("_params", params == null ? "{}" : params.toString());
        DcpsEnv.getContext().sendBroadcast(intent);
        return NativeResponse.success();
    }

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String funcName) {
        callback.callback(doActionSync(container, args, component, funcName));
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
