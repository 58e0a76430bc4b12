/*
 * Shows an action sheet built from the request's titleList, highlighting the entry at stressIndex,
 * and dismisses it if the container is destroyed while it is still showing. The callback is handed
 * to ActionSheetDialog along with the list.
 */
package com.baidu.hybrid.provider.ui;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.widget.ActionSheetDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowActionSheetDialogAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback, Component component, String callbackId) {
        JSONArray titleList;
        int index = -1;
        try {
            titleList = params.getJSONArray("titleList");
            index = params.optInt("stressIndex", index);
            ArrayList<String> list = new ArrayList<>();
            final int length = titleList.length();
            // Blank entries are dropped, so positions can shift: ["A","","B"] yields ["A","B"].
            // stressIndex is passed on unchanged and is -1 when absent.
            for (int i = 0; i < length; i++) {
                String s = titleList.getString(i);
                if (!TextUtils.isEmpty(s))
                    list.add(s);
            }
            if (list.size() == 0) {
                callback.callback(NativeResponse.fail(60011, "params error"));
                return;
            }
            // An unusable container ends the call with no callback at all, unlike bad params,
            // which always get a 60011 failure.
            if (container == null || !container.checkLifecycle()) {
                return;
            }
            final ActionSheetDialog dialog = new ActionSheetDialog(container, callback, list, index);
            dialog.show();
            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            });
        } catch (Exception e) {
            // A missing titleList or null params lands here and reports the same 60011 error as a
            // list with no usable titles.
            e.printStackTrace();
            callback.callback(NativeResponse.fail(60011, "params error"));
        }
    }
}
