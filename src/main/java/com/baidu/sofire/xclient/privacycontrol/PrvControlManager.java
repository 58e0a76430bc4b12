/*
 * Singleton that coordinates privacy control: init stores the application context, starts
 * PrvStateManager in the main process, registers helper listeners with PrivacyListenerRegistry and
 * pushes the persisted state to them. saveData encrypts and persists new state in the main process
 * and pushes it to the listeners regardless of process, while restoreState reads it back during
 * init. Other entry points forward commands, log ids and log lookups to PrvStateManager, or launch
 * DoubleListActivity with JSON payloads. Most methods catch and drop Throwable, so failures are
 * silent, and init must run first for any method that relies on mContext.
 */
package com.baidu.sofire.xclient.privacycontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.DeviceId;
import com.baidu.sofire.ac.F;
import com.baidu.sofire.ac.PCMH;
import com.baidu.sofire.xclient.privacycontrol.background.BackgroundHandlerThread;
import com.baidu.sofire.xclient.privacycontrol.listener.PrivacyListenerRegistry;
import com.baidu.sofire.xclient.privacycontrol.state.PrvStateManager;
import com.baidu.sofire.xclient.privacycontrol.lib.DeviceIdHelper;
import com.baidu.sofire.xclient.privacycontrol.lib.OaidHelper;
import com.baidu.sofire.xclient.privacycontrol.lib.TelephonyHelper;
import com.baidu.sofire.xclient.privacycontrol.lib.WifiInfoHelper;
import com.baidu.sofire.xclient.privacycontrol.ui.DoubleListActivity;
import com.baidu.sofire.xclient.privacycontrol.ui.ThirdLibActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrvControlManager {
    private Context mContext;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PrvControlManager instance;
    /**
     * Starts as the default so getConfig has a value before setConfig is called; setConfig can
     * still store null, which getConfig repairs.
     */
    private PrivacyControlConfig config = createDefaultConfig();
    /**
     * Guarded by synchronized(this) in init so that only the first call performs setup.
     */
    private boolean mInit;
    public static String baseUrl = "https://privacy.example";

    /**
     * 默认配置，调试和隐私开关默认为false
     */
    private PrivacyControlConfig createDefaultConfig() {
        PrivacyControlConfig.Builder builder = new PrivacyControlConfig.Builder();
        builder.setDebug(false);
        builder.setPrivacyEnabled(false);
        return builder.build();
    }

    public static PrvControlManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (PrvControlManager.class) {
                if (instance == null) {
                    instance = new PrvControlManager();
                }
            }
        }

        return instance;
    }

    private PrvControlManager() {
    }

    /**
     * Called in init after PrvStateManager has its context and before restoreState, so these
     * listeners are registered in time to receive the restored state.
     */
    private void registerHelpers() {
        PrivacyListenerRegistry.register("", TelephonyHelper.getListener());
        PrivacyListenerRegistry.register("", TelephonyHelper.getListener());
        PrivacyListenerRegistry.register("", DeviceIdHelper.getListener());
        PrivacyListenerRegistry.register("", WifiInfoHelper.getListener());
        PrivacyListenerRegistry.register("", OaidHelper.getListener());
        PrvStateManager stateManager = PrvStateManager.getInstance();
        try {
            // Only this registration has its own try; a Throwable from an earlier helper
            // registration propagates out of init.
            PrivacyListenerRegistry.register("", stateManager);
        } catch (Throwable e) {
        }
    }

    /**
     * Reads method_name and value: "reportLog" passes the value to PrvStateManager.reportLog,
     * "offline_report" also passes logId, and any other name does nothing. The result is always
     * null.
     */
    public Bundle handleCommand(Bundle data) {
        if (data != null) {
            try {
                String command = data.getString("method_name");
                String logData = data.getString("value");
                if ("reportLog".equals(command)) {
                    PrvStateManager.getInstance().reportLog(logData);
                } else if("offline_report".equals(command)){
                    String requestId = data.getString("logId");
                    PrvStateManager.getInstance().offlineReport(logData,requestId);
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        synchronized (this) {
            // The flag is set inside the lock before setup, so a second or concurrent call returns
            // at once, even if the first call later fails.
            if (!(!mInit)) {
                return;
            }
            mInit = true;
        }

        mContext = context.getApplicationContext();
        PrvStateManager stateManager = PrvStateManager.getInstance();
        Context appContext = mContext;
        try {
            stateManager.context = appContext;
            // Only a process accepted by PCMH.isMainProcess prepares and starts the state manager;
            // other processes still register listeners and restore state.
            if (PCMH.isMainProcess(appContext)) {
                stateManager.prepare();
                stateManager.start();
            }
        } catch (Throwable e) {
        }
        registerHelpers();
        restoreState();

    }

    private void restoreState() {
        try {
            Context context = mContext;
            String data;
            try {
                SharedPreferences sp = F.getInstance().getCustomMutiProcessSharedPreferences(context, "");
                // "default_flag" is the fallback when the key is absent and marks that nothing was
                // ever saved; a stored empty string skips decryption and is passed on as is.
                data = sp.getString("", "default_flag");
                if (!TextUtils.isEmpty(data) && !"default_flag".equals(data)) {
                    data = PCMH.localDecrypt(data);
                }
            } catch (Throwable e) {
                // A read or decrypt failure gives null, which still reaches updateState, unlike
                // the never-saved case that returns early.
                data = null;
            }
            // 未保存过数据时不更新状态
            if ("default_flag".equals(data)) {
                return;
            }
            PrivacyListenerRegistry.updateState(data);
        } catch (Throwable e) {
        }
    }

    /**
     * 在主进程中保存数据（为空时保存空字符串，否则加密保存），并更新state
     */
    public void saveData(String data) {
        try {
            Context context = mContext;
            try {
                // Only the main process writes the preferences; the listener update below runs in
                // every process.
                if (PCMH.isMainProcess(context)) {
                    SharedPreferences sharedPreferences = F.getInstance().getCustomMutiProcessSharedPreferences(context, "");
                    // Null or empty data is stored as an unencrypted empty string, which
                    // restoreState later forwards without decrypting.
                    if (TextUtils.isEmpty(data)) {
                        sharedPreferences.edit().putString("", "").commit();
                    } else {
                        sharedPreferences.edit().putString("", PCMH.localEncrypt(data)).commit();
                    }
                }
            } catch (Throwable e) {
            }
            PrivacyListenerRegistry.updateState(data);
        } catch (Throwable e) {
        }
    }

    private void checkDeviceIdConfig() {
        try {
            // Runs on the background handler thread, so setConfig does not wait; it logs only when
            // the DeviceId class is unavailable, the config has no device id and debug is on.
            BackgroundHandlerThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (hasDeviceIdLib()) {
                            return;
                        }

                        if (config == null) {
                            return;
                        }

                        if (TextUtils.isEmpty(config.deviceId)) {
                            if (config.debug) {
                                Log.e("prv_control", "no cuid sdk, need set DeviceId");
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    public PrivacyControlConfig getConfig() {
        // Recreates the default when setConfig was given null, so callers never receive null.
        if (config == null) {
            config = createDefaultConfig();
        }
        return config;
    }

    public void setConfig(PrivacyControlConfig config) {
        this.config = config;
        checkDeviceIdConfig();
    }

    /**
     * Starts ThirdLibActivity inside this app's package; FLAG_ACTIVITY_NEW_TASK allows a
     * non-Activity context. Exceptions from startActivity reach the caller, unlike most methods
     * here.
     */
    public static void openThirdLibPage(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(context, ThirdLibActivity.class));
        context.startActivity(intent);
    }


    /**
     * Packs the ids, token, device code and IP into a JSON object and passes its string to
     * DoubleListActivity.start with 3 as the last argument; a JSON error is swallowed and nothing
     * starts.
     */
    public static void reportInfo(Context context, int srcAppId, int clientId, long ucid, String token, String deviceCode, String outIP) {
        try {
            JSONObject json = new JSONObject();
            json.put("srcappid", srcAppId);
            json.put("clientid", clientId);
            json.put("ucid", ucid);
            json.put("token", token);
            json.put("deviceCode", deviceCode);
            json.put("clientip", outIP);
            DoubleListActivity.start(context, null, null, json.toString(), 3);
        } catch (Throwable e) {
        }
    }

    public static int reportJsonLog(Context context, JSONObject jsonObject) {
        // A null or empty object returns -1 without starting anything; otherwise the string goes
        // to DoubleListActivity.start with 2 as the last argument, and 0 is returned.
        if (jsonObject == null || jsonObject.length() == 0) {
            return -1;
        } else {
            DoubleListActivity.start(context, null, null, jsonObject.toString(), 2);
            return 0;
        }
    }

    public boolean hasDeviceIdLib() {
        try {
            // Touching the class forces it to load; when the library is absent, the resulting
            // error is caught and reported as false.
            DeviceId.class.toString();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void setLogIds(List<String> logIds) {
        if (logIds == null) {
            return;
        }

        try {
            ArrayList<Integer> idArray = new ArrayList<Integer>();
            for (String id : logIds) {
                // One entry may hold several ids joined by "%": for ["3%7", "x%%12"] the result is
                // [3, 7, 12], since empty pieces are skipped and non-numeric ones are dropped.
                String[] splits = id.split("%");
                for (String split : splits) {
                    if (!TextUtils.isEmpty(split)) {
                        try {
                            int sid = Integer.valueOf(split);
                            idArray.add(sid);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
            // A null element throws on split, so the outer catch abandons the call and
            // PrvStateManager receives nothing.
            PrvStateManager.getInstance().setLogIds(idArray);
        } catch (Throwable e) {
        }

    }

    public Map<String, String> getLogData(int logId) {
        // The id is scaled by five before lookup, so logId 3 asks for position 15; any failure
        // returns null.
        int pos = logId * 5;
        try {
            return PrvStateManager.getInstance().getLogData(pos);
        } catch (Throwable e) {
        }
        return null;
    }

    public Context getContext() {
        // Null until init has run with a non-null context.
        return mContext;
    }

    public String getDomain() {
        // baseUrl is public and mutable, so changing it affects every later call; a trailing slash
        // is always appended.
        return baseUrl + "/";
    }
}
