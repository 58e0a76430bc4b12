/*
 * Runs the component-config service in the owning process and serves it to other processes through
 * an action service named "compconfig". Incoming calls arrive with the caller's token and are
 * dispatched by action code in handleActionRequest. That method answers reads of the config
 * string, the validity and refresh flags and the whole local-value map, and it starts refreshes. A
 * local value pushed from another process is stored in the inherited localConfigMap, reported to
 * this process's listeners, then rebroadcast to the other processes. Outcomes of remote config
 * requests are broadcast from a thread-pool task instead of the calling thread.
 */
package com.baidu.hybrid.servicebridge.service.compconfig;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.common.EnvType;
import com.baidu.hybrid.config.CompConfigServiceImpl;
import com.baidu.hybrid.config.LocalConfigChangedListener;
import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.action.CallbackFilter;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.hybrid.utils.ThreadPool;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.util.Log;
import com.google.gson.JsonObject;

import java.util.ArrayList;

class MajorCompConfigService extends CompConfigServiceImpl {

    /**
     * Every incoming call carries the caller's token, which is passed on so that action 107 can
     * tell which process a change came from.
     */
    private BasicActionService actionService = new BasicActionService(this, "compconfig") {
        @Override
        public byte[] callWithToken(String token, int actionCode, byte[] params) {
            return handleActionRequest(token, actionCode, params);
        }
    };

    MajorCompConfigService(Context context, MApiService apiService, EnvType envType) {
        super(context, apiService, envType);
    }

    @Override
    protected void onRequestConfigFailed() {
        // Broadcasts action 6 with no payload; only the failure itself is reported.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                actionService.callRemote(6);
            }
        });
    }

    @Override
    protected void onRequestConfigFinish(boolean success, final JsonObject root) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                actionService.callRemote(5, root == null ? null : ObjectParser.toBytes(root.toString()));
            }
        });
    }

    @Override
    public void updateLocalValue(String key, Object oldValue, Object newValue) {
        Log.d("MajorCompConfigTransferService", "updateLocalValue key " + key + " oldValue " + oldValue + " newValue " + newValue);
        super.updateLocalValue(key, oldValue, newValue);
    }

    /**
     * The token identifies the process that made the change, so that process is skipped when the
     * change is forwarded.
     */
    public void applyRemoteValue(final String token, String key, Object oldValue, Object newValue) {
        Log.d("MajorCompConfigTransferService", "onRemoteValueChanged key " + key + " oldValue " + oldValue + " newValue " + newValue);
        // The registered list is copied before notifying, so the loop does not iterate the list
        // held in localListenerMap.
        ArrayList<LocalConfigChangedListener> listeners = new ArrayList<>();
        localConfigMap.put(key, newValue);
        ArrayList<LocalConfigChangedListener> listener_list = localListenerMap.get(key);
        if (listener_list != null) {
            listeners.addAll(listener_list);
        }
        for (LocalConfigChangedListener listener : listeners) {
            if (listener != null) {
                listener.onDataChanged(key, oldValue, newValue);
            }
        }
        // The forwarded payload has exactly three values, which is the length the non-owning
        // side's action 107 handler requires.
        Object[] values = new Object[]{key, oldValue, newValue};
        // forward the change to every other process except the one it came from
        actionService.callRemote(107,
                ObjectParser.writeValue(values),
                new CallbackFilter() {
                    @Override
                    public boolean supportProcess(String serviceName, String callerToken) {
                        return !callerToken.equals(token);
                    }
                });
    }

    protected byte[] handleActionRequest(String fromToken, int actionCode, byte[] param) {
        Log.d("MajorCompConfigTransferService", "Get request actionCode " + actionCode + " param " + param);
        switch (actionCode) {
            // When configStr is empty, root() is called first, and if configStr is still empty
            // afterwards the root JSON text is used. A result that is null or empty becomes a
            // single space, so the reply is never empty bytes.
            case 1: {
                String value = configStr;
                if (TextUtils.isEmpty(value)) {
                    JsonObject root = root();
                    if (TextUtils.isEmpty(configStr))
                        value = root.toString();
                }
                if (value == null)
                    value = configStr;
                if (value == null || value.isEmpty())
                    value = " ";
                Log.d("MajorCompConfigTransferService", "request configstr " + value);
                return ObjectParser.toBytes(value);
            }
            case 2:
                return ObjectParser.toBytes(isValided());
            case 3:
                // A missing or undecodable parameter means refresh(false).
                refresh(ObjectParser.toBoolean(param, false));
                return null;
            case 4:
                return ObjectParser.toBytes(refreshSync());
            case 8:
                return ObjectParser.toBytes(refreshing);
            case 107:
                // This side expects four values, {token, key, old, new}; the leading token is what
                // keeps the change from being sent back to its origin.
                Object[] params = (Object[]) ObjectParser.readValue(param);
                if (params == null || params.length != 4) {
                    Log.w("MajorCompConfigTransferService", "ACTION_CODE_UPDATE_LOCAL_VALUE param not match!");
                    return null;
                }
                applyRemoteValue((String) params[0], (String) params[1], params[2], params[3]);
                return null;
            case 1500:
                // The non-owning side reads this map once in its constructor to seed its local
                // values.
                return ObjectParser.writeValue(getAllLocalValue());
            default:
                // Unknown codes are logged and answered with null.
                Log.w("MajorCompConfigTransferService", "Not support action " + actionCode);
                return null;
        }
    }

    public ActionService getActionService() {
        return actionService;
    }
}
