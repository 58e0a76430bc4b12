/*
 * Requests the OAID through HeliosManager by wrapping the caller's callback, and holds a
 * replaceable ConfigManager2 that the shared ResultListener swaps when a type "4" result arrives.
 * Three IdSupplier variants sit behind OriginInvoker, so OaidFetchCallback can run any of them as
 * a TaskRunner task. The task writes its start flag and timing into caller-owned arrays and
 * records when a non-empty id was last fetched.
 */
package com.baidu.sofire.xclient.privacycontrol.lib;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.helios.HeliosManager;
import com.baidu.helios.OnGetIdResultCallback;
import com.baidu.sofire.xclient.privacycontrol.PrvControlManager;
import com.baidu.sofire.xclient.privacycontrol.listener.ResultListener;
import com.baidu.sofire.xclient.privacycontrol.core.ConfigManager2;
import com.baidu.sofire.xclient.privacycontrol.core.TaskRunner;
import com.baidu.sofire.xclient.privacycontrol.core.ValueDecoder;

public class OaidHelper {
    /**
     * Only type "4" results change anything: the value is decoded and becomes the new config.
     * Every other type is ignored.
     */
    private static final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(String type, String v) {
            if ("4".equals(type)) {
                OaidHelper.setConfig(ValueDecoder.decode(v));
            }
        }
    };

    /**
     * Starts as the default config until setConfig or the listener replaces it.
     */
    private static ConfigManager2 config = ConfigManager2.getDefault();

    /**
     * Package-visible so OaidFetchCallback can record when a non-empty id was last fetched.
     */
    static long lastOidTime;

    /**
     * Always passes 1 as the server mode, so the request goes through the looper-less requestOid
     * overload. In debug mode it first logs the caller's stack.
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
     * Returns the same object it stores so the call can be used inline. A null argument is stored
     * as-is.
     */
    public static ConfigManager2 setConfig(ConfigManager2 conf) {
        config = conf;
        return conf;
    }

    public interface OriginInvoker {
        String invoke();
    }

    /**
     * The proxy forwards id and limit unchanged to the caller's callback. Mode 2 uses the looper
     * overload; any other value uses the default overload and ignores looper.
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

    static class BunSupplierInvoker implements OaidHelper.OriginInvoker {
        public com.bun.supplier.IdSupplier supplier;
        @Override
        public String invoke() {
        
            return supplier.getOAID();
        }
    }

    static class MiitSupplierInvoker implements OaidHelper.OriginInvoker {
        public com.bun.miitmdid.supplier.IdSupplier supplier;
        @Override
        public String invoke() {
        
            return supplier.getOAID();
        }
    }

    static class MiitInterfacesSupplierInvoker implements OaidHelper.OriginInvoker {
        public com.bun.miitmdid.interfaces.IdSupplier supplier;
        @Override
        public String invoke() {
        
            return supplier.getOAID();
        }
    }

    /**
     * invoker, timing and state must be assigned before the task runs, because fetchOaid and
     * onTiming write into index 0 of the shared arrays.
     */
    static class OaidFetchCallback implements TaskRunner.TaskCallback {
        public OaidHelper.OriginInvoker invoker;
        public long[][] timing;
        public int[] state;
        @Override
        public Object execute() {
            return fetchOaid();
        }

        public String fetchOaid() {
            // The flag is set before invoking the supplier, so the caller can see the fetch began
            // even if invoke throws.
            state[0] = 1;
            String oid = invoker.invoke();
            // Null or empty ids leave lastOidTime untouched; only a real id refreshes it.
            if (!TextUtils.isEmpty(oid)) {
                OaidHelper.lastOidTime = System.currentTimeMillis();
            }
            return oid;
        }

        @Override
        public void onTiming(long[] times) {
            // Stores the runner's array reference into the caller's holder without copying it.
            timing[0] = times;
        }
    }
}
