/*
 * Gates reads of secure settings on two flags. One is a per-type block that the listener sets when
 * privacy states arrive; the other is the user's consent from PrvStateManager. The listener acts
 * only after it is registered with PrivacyListenerRegistry.
 */
package com.baidu.sofire.xclient.privacycontrol.lib;

import android.content.ContentResolver;
import android.provider.Settings;

import com.baidu.sofire.xclient.privacycontrol.listener.ResultListener;
import com.baidu.sofire.xclient.privacycontrol.state.PrvStateManager;

/**
 * Reads secure settings such as the android id only while the privacy state allows device ids
 * (type "2"). A blocked or failed read gives null.
 */
public class DeviceIdHelper {
    public static final String TYPE = "2";

    /** Set by a state whose setting for this type is "0". */
    private static volatile boolean blocked;

    private static final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(String type, String v) {
            if (TYPE.equals(type)) {
                // Any value other than "0", such as "1" or "", lifts the block again; reads are
                // allowed until a state says otherwise.
                blocked = "0".equals(v);
            }
        }
    };

    public static ResultListener getListener() {
        return listener;
    }

    public static String a(ContentResolver resolver, String name) {
        // A null resolver or a disallowed read returns null without touching Settings.
        if (resolver == null || !isAllowed()) {
            return null;
        }
        try {
            return Settings.Secure.getString(resolver, name);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Whether this type of data may be read now. */
    public static boolean isAllowed() {
        return !blocked && PrvStateManager.getInstance().isConsented();
    }
}
