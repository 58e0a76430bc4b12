/*
 * Synchronously opens a native page chosen by the H5 pageId param. Page 5 turns the whole params
 * object into a communication-monitor detail model and starts its detail activity. Page 151
 * succeeds without doing anything. Any other id, including a missing one that reads as 0, and any
 * exception fall back to the base class response.
 */
package com.baidu.newbridge.bnjs;

import android.content.Intent;

import com.baidu.topsaler.customui.formmanager.manager.JsonConverter;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailModel;
import com.baidu.newbridge.workbench.communicationmonitor.view.CommunicationMonitorDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JumpActivity  extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String url) {
        try {
            // With no hosting activity nothing can be started, so the call fails at once.
            if (container.getActivityContext() == null) {
                return NativeResponse.fail();
            }
            int pageId = params.optInt("pageId");
            Intent intent;
            switch (pageId) {
                case 151:
                    return NativeResponse.success();
                case 5: // 到沟通监控详情页
                    Type type = new TypeToken<CommunicationMonitorDetailModel>() {}.getType();
                    // The full params JSON, pageId included, is deserialized, so the model's
                    // fields come from top-level params keys.
                    CommunicationMonitorDetailModel model = (CommunicationMonitorDetailModel) JsonConverter.fromJson(params.toString(), type);
                    intent = new Intent(container.getActivityContext(), CommunicationMonitorDetailActivity.class);
                    intent.putExtra("communicationMonitorDetailModel", model);
                    container.getActivityContext().startActivity(intent);
                    return NativeResponse.success();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.doActionSync(container, params, component, url);
    }
}
