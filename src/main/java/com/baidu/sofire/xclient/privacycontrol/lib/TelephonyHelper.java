/*
 * Applies the same gating as the other privacy helpers to TelephonyManager. A listener keeps a
 * per-type block from privacy states of type "1", and consent comes from PrvStateManager. Each
 * getter checks both before calling the platform.
 */
package com.baidu.sofire.xclient.privacycontrol.lib;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

import com.baidu.sofire.xclient.privacycontrol.listener.ResultListener;
import com.baidu.sofire.xclient.privacycontrol.state.PrvStateManager;

/**
 * Reads the phone's ids only while the privacy state allows telephony data (type "1"). A blocked
 * or failed read gives null.
 */
public class TelephonyHelper {
    public static final String TYPE = "1";

    /** Set by a state whose setting for this type is "0". */
    private static volatile boolean blocked;

    private static final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(String type, String v) {
            if (TYPE.equals(type)) {
                // Only "0" blocks; any other setting for this type clears the block, and the flag
                // starts unblocked.
                blocked = "0".equals(v);
            }
        }
    };

    public static ResultListener getListener() {
        return listener;
    }

    /** The IMEI (API 26 and later). */
    @SuppressLint({"MissingPermission", "NewApi", "HardwareIds"})
    public static String a(TelephonyManager telephonyManager) {
        if (telephonyManager == null || !isAllowed()) {
            return null;
        }
        try {
            // On devices below API 26 the method is missing, so the call throws NoSuchMethodError,
            // which is caught below as a Throwable.
            return telephonyManager.getImei();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The device id. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String b(TelephonyManager telephonyManager) {
        if (telephonyManager == null || !isAllowed()) {
            return null;
        }
        try {
            // Handled the same way: a missing permission or any other failure gives null.
            return telephonyManager.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    /** Whether this type of data may be read now. */
    public static boolean isAllowed() {
        return !blocked && PrvStateManager.getInstance().isConsented();
    }
}
