/*
 * Handles a JS request for a PC call. It shows a loading dialog, fetches a `PCCallModel` through a
 * `PCCallRequest` and, on success, closes the dialog and passes the model to `PCCallHandler.dial`.
 * On failure it closes the dialog, shows the error text as a toast and records a click event that
 * carries no phone number.
 */
package com.baidu.newbridge.bnjs;

import android.text.TextUtils;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.client.customer.pccall.PCCallHandler;
import com.baidu.newbridge.scrumdomain.client.customer.pccall.PCCallModel;
import com.baidu.newbridge.scrumdomain.client.customer.pccall.PCCallRequest;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PCCallAction extends BaseAction {

    /**
     * One request object per action instance, reused by every `doAction` call on it.
     */
    PCCallRequest request = new PCCallRequest();

    @Override
    public void doAction(final HybridContainer container,
                         JSONObject param, AsyncCallback callback, Component component, String jsFunctionPath) {
        super.doAction(container, param, callback, component, jsFunctionPath);
        // The dialog is created per call and captured by the callback, so each response closes the
        // dialog it belongs to.
        final AffDialog dialog = new AffDialog();
        dialog.showDialog(container.getActivityContext(), null);
        request.requestPcCallMessage(new NetworkRequestCallBack<PCCallModel>() {

            @Override
            public void onSuccess(PCCallModel model) {
                handleModel(model);
            }

            public void handleModel(PCCallModel model) {
                dialog.dismissDialog();
                PCCallHandler.dial(container.getActivityContext(), model);
            }

            @Override
            public void onFailed(String errorMsg) {
                dialog.dismissDialog();
                ToastUtil.showToast(errorMsg);
                // Passing null takes the branch of `trackCallClick` that sends the event without
                // parameters.
                trackCallClick(null);
            }
        });
    }

    /**
     * Sends the same event id either way; only a non-empty number adds a `phoneNumber` parameter.
     * For example, "" or null sends the bare event, while "123" sends it with {phoneNumber:
     * "123"}.
     */
    private void trackCallClick(String currentPcTel) {
        if (TextUtils.isEmpty(currentPcTel)) {
            TrackUtil.trackEvent("app_101700", "call_click");
        } else {
            final HashMap<Object, Object> eHashMap = new HashMap<>();
            eHashMap.put("phoneNumber", currentPcTel);
            TrackUtil.trackEventWithParams("app_101700", "call_click", eHashMap);
        }
    }

    /**
     * Callback whose success and failure handlers both do nothing, so any result it receives is
     * dropped.
     */
    static class IgnoredResultCallback extends NetworkRequestCallBack {
        @Override
        public void onFailed(String s) {
        }

        @Override
        public void onSuccess(Object o) {
        }
    }

    /**
     * Another callback with empty handlers; results and error messages passed to it are ignored.
     */
    static class AnotherIgnoredResultCallback extends NetworkRequestCallBack {

        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onFailed(String s) {
        }
    }
}
