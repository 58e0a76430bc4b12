/*
 * Logs the user out on an H5 request and, once LogoutUtils reports completion, shows an AffDialog
 * on the container's activity. White-listed UC users return at once and stay logged in.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.LogoutUtils;

import org.json.JSONObject;

public class LogoutAction extends BaseAction {
    public class H5LogoutCallbackImpl implements H5LogoutCallback {

        @Override
        public void onLogoutComplete() {

        }
    }

    /**
     * Completion callback type taken by LogoutUtils.kickOutWithCallback; doAction passes an
     * anonymous implementation that shows the dialog.
     */
    public interface H5LogoutCallback {
        void onLogoutComplete();
    }

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component component, String s) {
        AffDialog affDialog = new AffDialog();
        if (AccountUtils.isWhiteUcUser()) {
            return;
        }
        LogoutUtils.kickOutWithCallback(hybridContainer.getActivityContext(), new H5LogoutCallback() {
            @Override
            public void onLogoutComplete() {
                affDialog.showDialog(hybridContainer.getActivityContext(), null);
            }
        });
    }
}
