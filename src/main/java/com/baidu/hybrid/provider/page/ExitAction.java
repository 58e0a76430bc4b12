package com.baidu.hybrid.provider.page;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 退出组件：结束页面栈中的全部页面，再关闭当前页面.
 */
public class ExitAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String funcName) {
        PageStackManager.exit();
        if (container != null && container.checkLifecycle()) {
            container.back(false, true);
        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
