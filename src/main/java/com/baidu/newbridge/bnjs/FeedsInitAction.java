/*
 * Gives a hybrid feed page its start-up parameters in one synchronous answer. "header" holds the
 * home request parameters as a JSON string, and "details" holds PluginUtils.extraFeedArgs.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.desktop.functions.PluginUtils;
import com.baidu.newbridge.home.HomeApi;
import com.baidu.newbridge.utils.JsonParamsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedsInitAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params, final AsyncCallback callback, Component component, String pkg) {
        try {

            super.doAction(container, params, callback, component, pkg);
            final JSONObject currentParams = new JSONObject();
            try {
                currentParams.put("header", JsonParamsHelper.toJsonString(HomeApi.buildRequestParams()));
                // org.json removes a key whose put value is null, so a null extraFeedArgs leaves
                // "details" out of the answer.
                currentParams.put("details", PluginUtils.extraFeedArgs);
                callback.callback(NativeResponse.success(currentParams));
            } catch (JSONException e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail());
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail());
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail());
        }
    }
}
