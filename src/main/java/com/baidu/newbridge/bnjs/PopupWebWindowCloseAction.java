/*
 * Closes a popup web window by posting a `PopWebWindowEvent` carrying the JS-supplied `pageId` on
 * the default `EventBus`, where a subscriber is expected to act on it. No response is sent back to
 * JS.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.PopWebWindowEvent;

import org.json.JSONObject;

public class PopupWebWindowCloseAction extends BaseAction {

    @Override
    public void doAction(final HybridContainer container, JSONObject param,
                         AsyncCallback callback, Component component, String jsFunctionPath) {

        // A null parameter object throws here and is caught, so no event is posted. A missing
        // `pageId` posts an event with an empty id.
        try {
            closePopupWindow(param.optString("pageId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closePopupWindow(String pageId) {
        PopWebWindowEvent e = new PopWebWindowEvent(pageId);
        EventBus.getDefault().post(e);
    }
}
