/*
 * Forwards a hybrid page's request to stop speech recognition to the shared
 * SingleSpeechAsrManager. The container and callback are handed over, so any reply comes from the
 * manager; exceptions are printed and swallowed.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.media.speech.SingleSpeechAsrManager;

import org.json.JSONObject;

public class AsrCancelAction extends BaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject args,
                         AsyncCallback callback, Component component, String className) {
        super.doAction(container, args, callback, component, className);
        try {
            SingleSpeechAsrManager.getInstance().cancel(container, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
