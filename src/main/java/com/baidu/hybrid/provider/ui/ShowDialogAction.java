/*
 * Shows a dialog described by the request params through the container's DialogView and registers
 * a destroy listener that closes it when the container goes away.
 */
package com.baidu.hybrid.provider.ui;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.view.DialogView;
import com.baidu.hybrid.provider.BaseAction;

import org.json.JSONObject;

public class ShowDialogAction extends UIBaseAction {

    @Override
    public void doAction(final HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String callbackId) {
        // Dismissal runs before the lifecycle check, so any earlier dialog is closed even when the
        // new one is not shown. Each call that passes the check registers another destroy
        // listener.
        container.getDialogView().dismissDialog();
        if (!container.checkLifecycle()) {
            return;
        }
        container.getDialogView().showDialog(params, callback);
        container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
            @Override
            public void onDestroy() {
                // 容器销毁时关闭dialog
                DialogView dialogView = container.getDialogView();
                if (dialogView != null) {
                    dialogView.dismissDialog();
                }
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
