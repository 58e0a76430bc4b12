/*
 * Answers synchronously with isLeadsPoolVersion fixed at 1, whatever the params hold.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class GetLeadsPoolVersionAction extends BaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String url) {
        try {
            JSONObject response = new JSONObject();
            response.put("isLeadsPoolVersion", 1);
            return NativeResponse.success(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws; the base class response is returned then.
        return super.doActionSync(container, params, component, url);
    }
}
