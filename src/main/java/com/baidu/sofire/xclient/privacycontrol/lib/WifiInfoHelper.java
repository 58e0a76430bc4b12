/*
 * Holds only the policy for Wi-Fi data: a listener records a block from privacy states, and
 * isAllowed combines it with consent. Callers must check isAllowed themselves before reading Wi-Fi
 * details.
 */
package com.baidu.sofire.xclient.privacycontrol.lib;

import com.baidu.sofire.xclient.privacycontrol.listener.ResultListener;
import com.baidu.sofire.xclient.privacycontrol.state.PrvStateManager;

/**
 * Follows the privacy setting of Wi-Fi data (type "3").
 */
public class WifiInfoHelper {
    public static final String TYPE = "3";

    /** Set by a state whose setting for this type is "0". */
    private static volatile boolean blocked;

    private static final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(String type, String v) {
            if (TYPE.equals(type)) {
                // Only "0" blocks; other settings unblock, and the flag starts unblocked.
                blocked = "0".equals(v);
            }
        }
    };

    public static ResultListener getListener() {
        return listener;
    }

    /** Whether this type of data may be read now. */
    public static boolean isAllowed() {
        return !blocked && PrvStateManager.getInstance().isConsented();
    }
}
