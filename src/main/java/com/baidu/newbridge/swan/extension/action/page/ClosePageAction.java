/*
 * Handles the "/swanAPI/closePage" scheme call. If the topmost activity is a
 * SwanContainerActivity, it sends that activity a back press. It then reports status 0 through the
 * CallbackHandler whether or not a page was closed.
 */
package com.baidu.newbridge.swan.extension.action.page;

import android.app.Activity;
import android.content.Context;

import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.swan.activity.SwanContainerActivity;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

import org.json.JSONObject;

/**
 * 页面关闭, 后退操作不一定是关闭。
 */
public class ClosePageAction extends SwanAppAction {

    public ClosePageAction(UnitedSchemeBaseDispatcher unitedSchemeDispatcher) {
        super(unitedSchemeDispatcher, "/swanAPI/closePage");
    }

    @Override
    public boolean a(Context context, UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler, SwanApp swanApp) {
        // Only a SwanContainerActivity on top gets the back press; any other top activity is left
        // untouched.
        if (BaseFragActivity.getTopActivity() instanceof SwanContainerActivity) {
            final Activity activity = BaseFragActivity.getTopActivity();
            try {
                // The "success" response goes out only if onBackPressed returns without throwing.
                // An exception is printed and swallowed, so control still reaches the status
                // callback below.
                activity.onBackPressed(); // 关闭页面
                JSONObject data = UnitedSchemeUtility.buildResponse(null, 0, "success");
                callbackHandler.bT("success", data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UnitedSchemeUtility.callbackWithStatus(callbackHandler, unitedSchemeEntity, 0);
        return true;
    }
}
