/*
 * Answers the mini-app's user info call with the current user's id, token and account name in a
 * JSON object, sent through the callback with status 0.
 */
package com.baidu.newbridge.swan.extension.action.info;

import android.content.Context;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息: the logged-in user's id, token and account name; empty strings when nobody is
 * logged in.
 */
public class GetUserInfoAction extends SwanAppAction {

    public GetUserInfoAction(UnitedSchemeBaseDispatcher unitedSchemeDispatcher) {
        super(unitedSchemeDispatcher, "/swanAPI/getUserInfo");
    }

    @Override
    public boolean a(Context context, UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler, SwanApp swanApp) {
        // A null user gives three empty strings, not an error response.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        JSONObject data = new JSONObject();
        try {
            data.put("userid", user == null ? "" : nonNull(user.getUid2()));
            data.put("token", user == null ? "" : nonNull(user.getToken2()));
            data.put("accountName", user == null ? "" : nonNull(user.getAccount()));
        } catch (JSONException e) {
            // A failure is only printed; the response below is sent anyway.
            e.printStackTrace();
        }
        UnitedSchemeUtility.callbackWithResult(callbackHandler, unitedSchemeEntity,
                UnitedSchemeUtility.createResponse(data, 0));
        return true;
    }

    /**
     * Needed because JSONObject.put with a null value removes the key, so a missing field would
     * vanish from the answer instead of reading "". It is package-private so that
     * GetUserDetailInfo can share it.
     */
    static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
