/*
 * Handles the "login" jump module. The one known action, "openLoginPage", calls LoginLogic's
 * logoutWithBye with the given context, and params are ignored. Unknown actions are only logged.
 */
package com.baidu.newbridge.swan.extension.action.page;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.logic.LoginLogic;

import org.json.JSONObject;

public class JumpLoginModule implements JumpModule {

    @Override
    public void dispatch(Context context, String action, JSONObject params) {
        // An empty or null action is logged and dropped here, because a switch on a null String
        // would throw.
        if (TextUtils.isEmpty(action)) {
            Log.e("Aff_Swan:JumpLoginModule", "action is null in JumpLoginModule");
            return;
        }
        switch (action) {
            case "openLoginPage":
                LoginLogic.getInstance().logoutWithBye(context);
                break;
            default:
                Log.e("Aff_Swan:JumpLoginModule", "undefined action: " + action + " in JumpLoginModule");
                break;
        }
    }
}
