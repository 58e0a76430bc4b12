/*
 * Opens a native settings screen requested by a hybrid page, chosen by the "pageKey" parameter.
 * Only the "messageNotify" key is handled: it starts FragmentShellActivity with the
 * notification-settings fragment style as the "target_fragment" extra. Any other key falls to the
 * empty default and does nothing.
 */
package com.baidu.newbridge.bnjs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CallSettingPageAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String pkg) {
        super.doAction(container, params, callback, component, pkg);
        try {
            // getString throws JSONException when "pageKey" is absent or null; the catch below
            // only prints it, so no screen opens.
            String pageKey = params.getString("pageKey");
            switch (pageKey) {
                case "messageNotify": {
                    Context context = container.getActivityContext();
                    Intent intent = new Intent(container.getActivityContext(), FragmentShellActivity.class);
                    intent.putExtra("target_fragment", BaseFragment.FragmentStytle.NOTIFY_SETTING_PAGE);
                    // FLAG_ACTIVITY_NEW_TASK is added only on API 28 (P) and later. Older versions
                    // start the screen without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    break;
                }
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
