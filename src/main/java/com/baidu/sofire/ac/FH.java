/*
 * Static entry points that store the user's policy consent in the shared preferences file and pass
 * consent and app events on to PrvStateManager. Each entry that changes state first initialises
 * PrvControlManager with the given context.
 */
package com.baidu.sofire.ac;

import android.content.Context;

import com.baidu.sofire.xclient.privacycontrol.PrvControlManager;
import com.baidu.sofire.xclient.privacycontrol.state.PrvStateManager;

/**
 * The app's entry to the security SDK: the user's consent to the privacy policy and the security
 * events the app reports.
 */
public class FH {

    /**
     * Records whether the user agreed to the privacy policy. Until the user agrees, the privacy
     * helpers hand out no device data when privacy control is on.
     */
    public static void setAgreePolicy(Context context, boolean agree) {
        PrvControlManager.getInstance().init(context);
        // commit writes synchronously, so the flag is on disk before the in-memory state below
        // changes, and isAgreePolicy can read it in another process.
        F.getInstance().getCustomMutiProcessSharedPreferences(context, "").edit()
                .putBoolean("agree_policy", agree).commit();
        // Updates the in-memory flag that isConsented reads; otherwise that flag keeps the value
        // loaded by prepare.
        PrvStateManager.getInstance().setAgreed(agree);
    }

    public static boolean isAgreePolicy(Context context) {
        // False until setAgreePolicy has stored a value, so consent has to be given explicitly.
        return F.getInstance().getCustomMutiProcessSharedPreferences(context, "")
                .getBoolean("agree_policy", false);
    }

    /**
     * Reports a security event of the given type with the app's data (a JSON string) as a log of
     * the privacy state manager. key names the event's sub-kind and may be null.
     */
    public static void gzfi(Context context, String key, int type, String data) {
        PrvControlManager.getInstance().init(context);
        // Mind the argument order: type becomes the log id and key the log's request id. The log
        // is dropped unless the state manager has started and data is non-empty.
        PrvStateManager.getInstance().reportEvent(type, key, data);
    }
}
