/*
 * When the page reports that its JS bridge is ready, marks the container as ready, logs the time
 * in milliseconds and answers synchronously with an empty success.
 */
package com.baidu.hybrid.provider.env;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public class BNJSReadyAction extends BaseAction{

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component comp, String compPage) {

        // A null container still gets a success response; only the log line and the flag are
        // skipped.
        if (container != null) {
            Log.i("hybridview comp bnjs ready", String.valueOf(System.currentTimeMillis()));
            container.setBnjsReady();
        }

        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
