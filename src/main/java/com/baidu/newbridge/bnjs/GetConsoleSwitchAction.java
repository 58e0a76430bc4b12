/*
 * Reports to H5 whether the debug console log switch in preferences is on, as consoleSwitch 1 or
 * 0; an absent key reads as false and gives 0.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.utils.PreferencesUtil;

import org.json.JSONObject;

public class GetConsoleSwitchAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String url) {
        try {
            super.doAction(container, params, callback, component, url);
            // 获取 H5 控制台日志开关是否打开
            boolean isH5DebugConsoleOpened = PreferencesUtil.getBoolean("H5_DEBUG_CONSOLE_LOG_SWITCH", false);
            // The flag is sent as a number, not a boolean, so the H5 side compares against 1 and
            // 0.
            JSONObject response = new JSONObject();
            if (isH5DebugConsoleOpened) {
                response.put("consoleSwitch", 1);
            } else {
                response.put("consoleSwitch", 0);
            }
            callback.callback(NativeResponse.success(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
