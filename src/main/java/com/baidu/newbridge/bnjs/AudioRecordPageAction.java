/*
 * Opens the native audio record detail screen for a synchronous hybrid-page request. It reads the
 * audioRecordDetail object, forwards its audioId and userType as intent extras, and answers
 * success. It answers fail when no activity is attached, and every other outcome falls back to the
 * base class response.
 */
package com.baidu.newbridge.bnjs;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.scrumdomain.client.customer.view.FollowAudioRecordActivity;

import org.json.JSONObject;

/**
 * 描述：跳转音频详情页面
 */

public class AudioRecordPageAction extends BaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String action) {
        try {
            Activity activity = container.getActivityContext();
            if (null == activity) {
                return NativeResponse.fail();
            }
            // getJSONObject throws when the key is missing or is not an object, so that case lands
            // in the catch block and then falls through to the base response.
            JSONObject audioRecordDetailJson = params.getJSONObject("audioRecordDetail");
            if(audioRecordDetailJson != null){
                String audioId = audioRecordDetailJson.optString("audioId");
                // optInt yields 0 when userType is absent, and optString on the line above yields
                // an empty string for a missing audioId.
                int userType = audioRecordDetailJson.optInt("userType");
                Intent intent = new Intent(activity, FollowAudioRecordActivity.class);
                intent.putExtra("sourceId", audioId);
                intent.putExtra("userType", userType);
                activity.startActivity(intent);
                return NativeResponse.success();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), getClass().getSimpleName() + " error...");
        }
        return super.doActionSync(container, params, component, action);
    }
}
