/*
 * Starts speech recognition for a hybrid page through SingleSpeechAsrManager. It first sends an
 * immediate reply, then hands the same callback to the manager.
 */
package com.baidu.newbridge.bnjs;

import android.app.Activity;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.media.speech.SingleSpeechAsrManager;

import org.json.JSONObject;

public class AsrStartAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject args,
                         final AsyncCallback callback, Component component, String className) {
        super.doAction(container, args, callback, component, className);
        // All steps share one try block, so if building or sending the first reply throws,
        // recognition is not started.
        try {
            JSONObject result = new JSONObject();
            result.put("hasPermit", true);
            // Replies right away with status 6 and hasPermit true, a value this method sets
            // without checking permissions. Absent shouldValidate or shouldDisablePunctuation
            // flags read as false.
            callback.callback(new NativeResponse(6L, "", result));
            boolean shouldValidate = args.optBoolean("shouldValidate");
            boolean shouldDisablePunctuation = args.optBoolean("shouldDisablePunctuation");
            Activity activity = container.getActivityContext();
            SingleSpeechAsrManager.getInstance().start(activity, shouldValidate, shouldDisablePunctuation, container, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
