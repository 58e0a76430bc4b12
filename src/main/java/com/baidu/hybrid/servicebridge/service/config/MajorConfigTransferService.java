/*
 * Serves the configuration owned by this process to a peer over an action channel named "config",
 * and pushes refresh outcomes back to it. Calls from the peer reach callWithToken in the anonymous
 * BasicActionService. That method hands the action code and raw bytes to doRequest, where codes 1,
 * 2, 3, 4 and 8 read the config text, check validity, start an asynchronous or synchronous
 * refresh, and report whether a request is in flight. When the inherited refresh finishes or
 * fails, onRequestConfigFinish and onRequestConfigFailed call the peer with codes 5 and 6.
 * MinorConfigTransferService sends and handles the same code numbers on the other end.
 */
package com.baidu.hybrid.servicebridge.service.config;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.hybrid.utils.ThreadPool;
import com.baidu.tuan.core.configservice.impl.DefaultConfigService;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.util.Log;
import com.google.gson.JsonObject;

public class MajorConfigTransferService extends DefaultConfigService implements NoProguard {
    public static final String TAG = "MajorConfigTransferService";
    /**
     * One channel both receives the peer's calls and sends codes 5 and 6 back; it is created once,
     * in the constructor.
     */
    private BasicActionService transferService;

    public MajorConfigTransferService(Context context, MApiService mapiService) {
        super(context, mapiService);
        transferService = new BasicActionService(this, "config") {
            @Override
            public byte[] callWithToken(String serviceName, int actionCode, byte[] param) {
                byte[] ret = MajorConfigTransferService.this.doRequest(actionCode, param);
                Log.d(MajorConfigTransferService.TAG, "callWithToken actionCode " + actionCode + " res " + ret);
                return ret;
            }
        };
    }

    @Override
    protected MApiRequest createRequest() {
        return null;
    }

    @Override
    protected void onRequestConfigFailed() {
        // 6: tell the remote side that the refresh failed
        transferService.callRemote(6);
    }

    @Override
    protected void onRequestConfigFinish(final boolean isSuccess, final JsonObject config) {
        // Push the new config to the remote side off the calling thread
        ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccess is not sent. The peer treats the refresh as successful only if
                        // the bytes parse as a JSON object, so a null config reaches it as a
                        // failed refresh.
                        transferService
                                .callRemote(5,
                                        config == null ? null : ObjectParser.toBytes(config
                                                .toString()));
                    }
                });
    }

    protected byte[] doRequest(int actionCode, byte[] param) {
        Log.d(TAG, "Get request actionCode " + actionCode);
        switch (actionCode) {
            case 1: // get config
                String result = configStr;
                // With no cached text, root() is called, and its JSON text is used only if
                // configStr is still empty afterwards.
                if (TextUtils.isEmpty(result)) {
                    JsonObject rootObject = root();
                    if (TextUtils.isEmpty(configStr)) {
                        result = rootObject.toString();
                    }
                }
                if (TextUtils.isEmpty(result)) {
                    result = configStr;
                }

                // An empty result is replaced by a single space, so the peer never receives an
                // empty byte array for code 1.
                if (result == null || result.isEmpty()) {
                    result = " ";
                }

                //使用经过处理后的config
                Log.d(TAG, "request configstr " + result);
                return ObjectParser.toBytes(result);

            case 2: // is valid
                return ObjectParser.toBytes(isValided());

            case 3: // refresh
                // The peer encodes its async flag as the param; true is the fallback given to
                // toBoolean.
                refresh(ObjectParser.toBoolean(param, true));
                return null;

            case 4: // refresh synchronously
                return ObjectParser.toBytes(refreshSync());

            case 8: // is a request already running
                return ObjectParser.toBytes(request != null);

        }
        return null;
    }

    public ActionService getTransferService() {
        return transferService;
    }
}
