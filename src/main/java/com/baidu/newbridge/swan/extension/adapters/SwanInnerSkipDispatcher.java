/*
 * Parses the params string into JSON, then hands the request to a jump handler chosen by module
 * name: "msgCenter", "npjs", "login" or "notification". A new handler object is made for each
 * call. The TypedCallback gets an ErrCode only when parsing fails; otherwise bb receives null
 * after dispatch.
 */
package com.baidu.newbridge.swan.extension.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.newbridge.bnjs.MsgCenterJumpNativeAction;
import com.baidu.newbridge.swan.extension.action.page.JumpLoginModule;
import com.baidu.newbridge.swan.extension.action.page.JumpNPJSModule;
import com.baidu.newbridge.swan.extension.action.page.JumpNotifyModule;
import com.baidu.swan.apps.adaptation.interfaces.IInnerSkipDispatcher;
import com.baidu.swan.apps.trace.ErrCode;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanInnerSkipDispatcher implements IInnerSkipDispatcher {

    @Override
    public void a(Context context, String appId, String pageParam, String module, String action, String params, TypedCallback<ErrCode> typedCallback) {
        Log.d("Aff_Swan:SkipDispatcher", "InnerSkipDispatcher dispatch()");
        // An empty module returns at once, and typedCallback is never called.
        if (TextUtils.isEmpty(module)) {
            return;
        }
        // paramObj stays null when params is empty, and that null is passed on to whichever
        // handler runs.
        JSONObject paramObj = null;
        try {
            if (!TextUtils.isEmpty(params)) {
                paramObj = new JSONObject(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure reports an ErrCode through bb and returns before any handler runs.
            ErrCode errCode = new ErrCode();
            errCode.Cv("params json 解析失败");
            typedCallback.bb(errCode);
            return;
        }
        // A module that matches no case does nothing in the switch, but the call still reaches
        // bb(null).
        switch (module) {
            case "msgCenter":
                MsgCenterJumpNativeAction msgCenterJumpNativeAction = new MsgCenterJumpNativeAction();
                msgCenterJumpNativeAction.dispatch(context, action, paramObj);
                break;
            case "npjs":
                JumpNPJSModule jumpNPJSModule = new JumpNPJSModule();
                jumpNPJSModule.dispatch(context, action, paramObj);
                break;
            case "login":
                JumpLoginModule jumpLoginModule = new JumpLoginModule();
                jumpLoginModule.dispatch(context, action, paramObj);
                break;
            case "notification":
                JumpNotifyModule jumpNotifyModule = new JumpNotifyModule();
                jumpNotifyModule.dispatch(context, action, paramObj);
                break;
        }
        typedCallback.bb(null);
    }
}
