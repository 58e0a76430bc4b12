/*
 * Answers the mini-app's user detail call with a JSON object of the current user's fields plus the
 * client version, always reporting status 0 through the callback. A null user field and a missing
 * user both become empty strings, using nonNull borrowed from GetUserInfoAction.
 */
package com.baidu.newbridge.swan.extension.action.info;

import android.content.Context;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.scheme.actions.SwanAppAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户更多信息: besides the id and account name, the user's display name, nickname and phone,
 * and the client version; empty strings for what is unknown.
 */
public class GetUserDetailInfo extends SwanAppAction {

    public GetUserDetailInfo(UnitedSchemeBaseDispatcher unitedSchemeDispatcher) {
        super(unitedSchemeDispatcher, "/swanAPI/getUserDetailInfo");
    }

    @Override
    public boolean a(Context context, UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler, SwanApp swanApp) {
        // Read on every call, so a logout or account switch shows up in the next answer.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        JSONObject data = new JSONObject();
        try {
            data.put("userid", user == null ? "" : GetUserInfoAction.nonNull(user.getUid2()));
            data.put("accountName", user == null ? "" : GetUserInfoAction.nonNull(user.getAccount()));
            data.put("displayName", user == null ? "" : GetUserInfoAction.nonNull(user.getDisplayName()));
            data.put("nickname", user == null ? "" : GetUserInfoAction.nonNull(user.getNickname()));
            data.put("phone", user == null ? "" : GetUserInfoAction.nonNull(user.getPhone()));
            // Set even when nobody is logged in, because it does not depend on the user.
            data.put("clientVersion", GetUserInfoAction.nonNull(MobileUtil.getVersionName()));
        } catch (JSONException e) {
            // The callback still goes out after a failure, carrying whatever keys were put before
            // it.
            e.printStackTrace();
        }
        UnitedSchemeUtility.callbackWithResult(callbackHandler, unitedSchemeEntity,
                UnitedSchemeUtility.createResponse(data, 0));
        return true;
    }
}
