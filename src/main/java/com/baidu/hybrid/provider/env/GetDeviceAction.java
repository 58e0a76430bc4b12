package com.baidu.hybrid.provider.env;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.JsonStrBuilder;

import org.json.JSONObject;

/**
 * @Description: 获取设备信息 (type, system, screen size in px, user agent and versions). Page
 * preloading reads it once per process.
 */
public class GetDeviceAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component comp, String compPage) {
        JsonStrBuilder.ObjBuilder device = JsonStrBuilder.object();
        device.put("deviceType", DcpsEnv.deviceType());
        device.put("os", DcpsEnv.osInfo());
        device.put("screenWidth", DcpsEnv.screenWidth());
        device.put("screenHeight", DcpsEnv.screenHeight());
        device.put("userAgent", DcpsEnv.userAgent());
        device.put("sdkVersion", DcpsEnv.sdkVersion());
        device.put("jsVersion", DcpsEnv.jsVersion());
        return NativeResponse.success(device.end());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
