/*
 * Bridges a hybrid-page request to stop speech recognition to the shared SingleSpeechAsrManager,
 * passing the container and callback so the manager can report back; any exception is printed and
 * swallowed.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.media.speech.SingleSpeechAsrManager;

import org.json.JSONObject;

/**
 * 描述：ASR 语音识别停止接口
 */
public class AsrStopAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject data, AsyncCallback callback, Component component, String action) {
        super.doAction(container, data, callback, component, action);
        try {
            SingleSpeechAsrManager.getInstance().stop(container, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
