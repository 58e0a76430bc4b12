/*
 * A single MessageReceive that passes messages with one fixed schema to the finish listener set by
 * the render activity. The instance is created lazily and cleared by release, and the listener has
 * to be set again on the new instance.
 */
package com.baidu.cid.plugin.sdk.platform;

import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.module.NaServiceManager;
import com.baidu.cid.plugin.sdk.platform.ui.PluginRenderActivity;

public class ActivityFinishReceive implements MessageRouter.MessageReceive {

    private static ActivityFinishReceive instance;

    private PluginRenderActivity.PluginRenderFinishListener mPluginRenderFinishListener;

    private ActivityFinishReceive() {

    }

    public static ActivityFinishReceive getInstance() {
        if (instance == null) {
            // Double-checked lazy creation, locking on the NaServiceManager class object.
            synchronized (NaServiceManager.class) {
                if (instance == null) {
                    instance = new ActivityFinishReceive();
                }
            }
        }
        return instance;
    }

    public void setActivityFinishListener(PluginRenderActivity.PluginRenderFinishListener pluginRenderFinishListener) {
        this.mPluginRenderFinishListener = pluginRenderFinishListener;
    }


    @Override
    public boolean dispatchMessage(MessageModel message) {
        // Returns true, which claims the message, only when the schema matches ignoring case and a
        // listener is set; otherwise it returns false so the router offers the message to the next
        // receiver.
        if (message != null && "laike".equalsIgnoreCase(message.getMessageSchema())) {
            if (mPluginRenderFinishListener != null) {
                mPluginRenderFinishListener.finishView(message);
                return true;
            }
        }
        return false;
    }

    public void release() {
        mPluginRenderFinishListener = null;
        // Clearing the instance means the next getInstance returns a fresh object with no
        // listener.
        instance = null;
    }

}
