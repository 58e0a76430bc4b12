/*
 * Handles the "notification" jump module. Action "callSettingPage" with pageKey "messageNotify"
 * starts FragmentShellActivity, telling it to show NOTIFY_SETTING_PAGE. Other pageKeys do nothing,
 * and other actions are only logged.
 */
package com.baidu.newbridge.swan.extension.action.page;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;

import org.json.JSONObject;

public class JumpNotifyModule implements JumpModule {

    @Override
    public void dispatch(Context context, String action, JSONObject params) {
        if (TextUtils.isEmpty(action)) {
            Log.e("Aff_Swan:JumpNotifyModule", "action is null in JumpLoginModule");
            return;
        }
        switch (action) {
            case "callSettingPage":
                // params is dereferenced directly here, so this action needs a non-null object. A
                // missing pageKey returns without starting anything.
                if (!params.has("pageKey")) {
                    return;
                }
                if ("messageNotify".equals(params.optString("pageKey"))) {
                    Intent intent = new Intent(context, FragmentShellActivity.class);
                    intent.putExtra("target_fragment", BaseFragment.FragmentStytle.NOTIFY_SETTING_PAGE);
                    // From Android P on, the intent gets FLAG_ACTIVITY_NEW_TASK. The platform
                    // requires this flag when starting an activity from a non-activity context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            default:
                Log.e("Aff_Swan:JumpNotifyModule", "undefined action: " + action + " in JumpLoginModule");
                break;
        }
    }
}
