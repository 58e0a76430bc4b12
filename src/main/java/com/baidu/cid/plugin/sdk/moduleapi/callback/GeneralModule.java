/*
 * Forwards a plugin's general request to the host app over the default EventBus, rather than
 * calling the app directly.
 */
package com.baidu.cid.plugin.sdk.moduleapi.callback;

import com.baidu.cid.plugin.sdk.platform.module.INaServiceCallback;
import com.baidu.cid.plugin.sdk.platform.module.NaService;
import com.baidu.cid.plugin.sdk.platform.module.NaServiceAnnotation;
import com.baidu.cid.plugin.sdk.platform.ui.PluginFragmentGenerator;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Hands a plugin page's request to the host app: the plugin fragment on screen passes it to its
 * NativeListener, which answers through the callback.
 */
public class GeneralModule extends NaService {

    @NaServiceAnnotation
    public void call(JSONObject params, INaServiceCallback naServiceCallback) {
        // The callback travels with the event and is not invoked here; if no subscriber takes
        // GeneralEvent, no answer is ever sent.
        EventBus.getDefault().post(new PluginFragmentGenerator.GeneralEvent(params, naServiceCallback));
    }
}
