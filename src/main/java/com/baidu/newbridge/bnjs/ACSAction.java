/*
 * Answers a hybrid page's request for access flags. It reads the acsKeys array from the arguments,
 * asks AcsAuthHelper for the flags of those keys, and returns them as a fastjson-serialized string
 * under acsAuth.
 */
package com.baidu.newbridge.bnjs;

import com.alibaba.fastjson.JSON;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.utils.AcsAuthHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Acs权限
 */
public class ACSAction extends BaseAction {


    @Override
    public void doAction(final HybridContainer container, final JSONObject args, final AsyncCallback callback, Component component, String className) {
        super.doAction(container, args, callback, component, className);

        JSONArray acsKeys = args.optJSONArray("acsKeys");
        // With a missing or empty keys array, the method returns without calling the callback.
        if (acsKeys == null || acsKeys.length() <= 0) {
            return;
        }
        String[] mKeys = new String[acsKeys.length()];
        for (int i = 0; i < acsKeys.length(); i++) {
            mKeys[i] = acsKeys.optString(i);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            int[] authFlags = AcsAuthHelper.getAuthFlags(mKeys);
            // The flags are sent as JSON text, not a nested array; for example, {1,0} becomes the
            // string "[1,0]".
            jsonObject.put("acsAuth", JSON.toJSONString(authFlags));
            callback.callback(NativeResponse.success(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
