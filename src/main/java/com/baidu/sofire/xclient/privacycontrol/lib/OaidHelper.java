package com.baidu.sofire.xclient.privacycontrol.lib;

import android.os.Looper;
import android.util.Log;

import com.baidu.helios.HeliosManager;
import com.baidu.helios.OnGetIdResultCallback;
import com.baidu.sofire.xclient.privacycontrol.PrvControlManager;
import com.baidu.sofire.xclient.privacycontrol.listener.ResultListener;
import com.baidu.sofire.xclient.privacycontrol.core.ConfigManager2;
import com.baidu.sofire.xclient.privacycontrol.core.ValueDecoder;

public class OaidHelper {
    private static final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(String type, String v) {
            // Only type "4" results replace the config; every other type is ignored.
            if ("4".equals(type)) {
                OaidHelper.setConfig(ValueDecoder.decode(v));
            }
        }
    };

    /**
     * Used until the listener passes a decoded type "4" result to setConfig.
     */
    private static ConfigManager2 config = ConfigManager2.getDefault();

    /**
     * Package-visible so OaidHelper$6 can record when a non-empty id was last fetched.
     */
    static long lastOidTime;

    /**
     * The caller stack is logged only in debug mode. This path always uses server 1, so no looper
     * is passed.
     */
    public static void requestOaid(HeliosManager heliosManager, OnGetIdResultCallback onGetIdResultCallback) {
        if (PrvControlManager.getInstance().getConfig().debug) {
            Log.d("prv_control", "invoke heliosManager.requestOid:" + Log.getStackTraceString(new Throwable()));
        }
        requestOidInternal(1, heliosManager, onGetIdResultCallback, null);
    }

    public static ResultListener getListener() {
        return listener;
    }

    /**
     * Returns its argument so the call can be chained.
     */
    public static ConfigManager2 setConfig(ConfigManager2 conf) {
        config = conf;
        return conf;
    }

    public interface OriginInvoker {
        String invoke();
    }

    /**
     * The proxy forwards results unchanged; a null caller callback fails only once a result
     * arrives.
     */
    private static void requestOidInternal(int oidServer, HeliosManager heliosManager, final OnGetIdResultCallback<String> onGetIdResultCallback, Looper looper) {
        final OnGetIdResultCallback<String> proxyCbk = new OnGetIdResultCallback<String>() {
            @Override
            public void onGetResult(String id, boolean limit) {
                onGetIdResultCallback.onGetResult(id, limit);
            }
        };
        // 2 requests the id on the given looper
        if (oidServer == 2) {
            heliosManager.requestOid(proxyCbk, looper);
        } else {
            heliosManager.requestOid(proxyCbk);
        }
    }
}
