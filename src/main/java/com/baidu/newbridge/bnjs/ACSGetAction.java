/*
 * Answers a hybrid page's request for access flags, loading the flag list from the server first
 * when nothing is cached. doAction replies at once when AcsAuthHelper already holds data or
 * AccountUtils.isWhiteUcUser passes. Otherwise it calls LaikeApi.getAcsAuthList; on a successful
 * result it stores the list, marks it ready and posts a RefreshDesktopItemsEvent before replying.
 * respondAcsAuth builds the reply and sendAcsAuthFailure builds the error form. Both send a
 * success response and signal the outcome through the code field.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.entity.AcsAuth;
import com.baidu.newbridge.home.model.RefreshDesktopItemsEvent;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Acs权限
 */
public class ACSGetAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, final JSONObject args, final AsyncCallback callback, Component component, String className) {
        super.doAction(container, args, callback, component, className);
        if (AcsAuthHelper.hasAuthCache() || AcsAuthHelper.isAuthReady()) {
            respondAcsAuth(args, callback, 0);
            return;
        }
        if (AccountUtils.isWhiteUcUser()) {
            respondAcsAuth(args, callback, 0);
            return;
        }
        LaikeApi.getAcsAuthList(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object model) {
                UniApiResultGateway<List<AcsAuth>> response = (UniApiResultGateway<List<AcsAuth>>) model;
                if (response != null && response.isSuccess()) {
                    AcsAuthHelper.saveAuthList(response.getData());
                    AcsAuthHelper.setAuthReady(true);
                    EventBus.getDefault().post(new RefreshDesktopItemsEvent());
                }
                // Also reached when the response is null or unsuccessful, so the reply then uses
                // whatever AcsAuthHelper already holds, still with code 0.
                respondAcsAuth(args, callback, 0);
            }

            @Override
            public void onFailed(String msg) {
                respondAcsAuth(args, callback, -1);
            }

        });
    }

    /**
     * An errorCode of -1, or a missing or empty acsKeys array, gives the failure payload.
     * Otherwise the flags are listed in the order getAuthFlags returns them; for example, flags
     * {1,0} produce {"acsAuth":[1,0],"code":0}.
     */
    private void respondAcsAuth(final JSONObject args, final AsyncCallback callback, int errorCode) {
        if (errorCode == -1) {
            sendAcsAuthFailure(callback);
            return;
        }
        JSONArray acsKeys = args.optJSONArray("acsKeys");
        if (acsKeys == null || acsKeys.length() <= 0) {
            sendAcsAuthFailure(callback);
            return;
        }
        String[] mKeys = new String[acsKeys.length()];
        for (int i = 0; i < acsKeys.length(); i++) {
            mKeys[i] = acsKeys.optString(i);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray authFlagsArray = new JSONArray();
            int[] authFlags = AcsAuthHelper.getAuthFlags(mKeys);
            if (authFlags != null && (acsKeys.length() > 0)) {
                for (int temp : authFlags) {
                    authFlagsArray.put(temp);
                }
            }
            jsonObject.put("acsAuth", authFlagsArray);
            jsonObject.put("code", 0);
            callback.callback(NativeResponse.success(jsonObject));
        } catch (JSONException e) {
            sendAcsAuthFailure(callback);
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty acsAuth array with code -1 inside a success response, so the page must check
     * code rather than the response status.
     */
    private void sendAcsAuthFailure(AsyncCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray authFlagsArray = new JSONArray();
            jsonObject.put("acsAuth", authFlagsArray);
            jsonObject.put("code", -1);
            callback.callback(NativeResponse.success(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
