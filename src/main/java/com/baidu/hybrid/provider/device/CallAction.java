package com.baidu.hybrid.provider.device;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.ErrorCode;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * @Description: 拨打电话: opens the dialer with params.phone filled in; the user places the call.
 */
public class CallAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String funcName) {
        String phone = params == null ? null : params.optString("phone");
        if (TextUtils.isEmpty(phone)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "phone is empty"));
            return;
        }
        if (container == null || !container.checkLifecycle()) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "context is null"));
            return;
        }
        try {
            container.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            callback.callback(NativeResponse.success());
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_OPENPAGEFAIL, "open dialer fail"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
