/*
 * Launches the same phone-binding page as StartBindAction but skips the login check, so the page
 * is opened whatever the login state. The source value comes from the stored account mobile, and
 * the result for request code 1 is reported through the replaced activity-result listener.
 */
package com.baidu.hybrid.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;

import org.json.JSONObject;

public class StartBindActionToLogin extends BaseAction {

    @Override
    public void doAction(final HybridContainer container,
                         JSONObject parameter, final AsyncCallback asyncCallback,
                         Component component, String callbackId) {
        // Installed before the launch so the binding page's result, matched by request code 1,
        // reaches this call's callback.
        container.replaceOnActivityResultListener(new OnActivityResultListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                if (1 == requestCode) {

                    if (Activity.RESULT_OK == resultCode) {
                        asyncCallback.callback(NativeResponse.success());
                    } else {
                        asyncCallback.callback(NativeResponse.fail(50022L, "startbind failed"));
                    }
                }
            }
        });

        String mobile = ServiceManager.instance().configService().account().mobile;
        // 6: 未绑定手机号, 7: 已绑定手机号
        int source;
        // The same rule as StartBindAction applies: an empty mobile or a trimmed "null" string
        // selects 6, and anything else selects 7.
        if (TextUtils.isEmpty(mobile) || (mobile != null && mobile.trim().equals("null"))) {
            source = 6;
        } else {
            source = 7;
        }
        // Started unconditionally, so when no user is logged in the source is derived from
        // whatever mobile the account object holds.
        container.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(ServiceManager.instance().configService().getLocalString("scheme") + "://passbind?action=" + source)), 1);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }


}
