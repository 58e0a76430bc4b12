package com.baidu.hybrid.provider.device;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.ErrorCode;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * @Description: 设置屏幕方向: params.type "landscape", "portrait" or "auto" (follows the sensor).
 * Any other type fails with 60011.
 */
public class SetScreenRotate extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String funcName) {
        if (container == null || !container.checkLifecycle()) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "context is null");
        }
        String type = params == null ? "" : params.optString("type");
        int orientation;
        if ("landscape".equals(type)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ("portrait".equals(type)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if ("auto".equals(type)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        } else {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "illegal type");
        }
        Activity activity = container.getActivityContext();
        activity.setRequestedOrientation(orientation);
        return NativeResponse.success();
    }

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String funcName) {
        callback.callback(doActionSync(container, params, component, funcName));
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
