package com.baidu.searchbox.unitedscheme;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.unitedscheme.security.ISchemeHeadIoc;
import com.baidu.searchbox.unitedscheme.security.ISchemeIoc;

/**
 * What the host app plugs into the scheme dispatcher: its statistics and upgrade (by handing in
 * a subclass), its security checks and its scheme head.
 */
public class SchemeRuntime {

    private static final String TAG = "SchemeRuntime";

    private static SchemeRuntime sInstance = new SchemeRuntime();
    private static ISchemeIoc sSchemeIoc = ISchemeIoc.NO_OP;
    private static ISchemeHeadIoc sSchemeHeadIoc;

    public static SchemeRuntime getInstance() {
        return sInstance;
    }

    public static void setInstance(SchemeRuntime runtime) {
        sInstance = runtime == null ? new SchemeRuntime() : runtime;
    }

    public static ISchemeIoc getSchemeIoc() {
        return sSchemeIoc;
    }

    public static void setSchemeIoc(ISchemeIoc ioc) {
        sSchemeIoc = ioc;
    }

    public static ISchemeHeadIoc getSchemeHeadIoc() {
        return sSchemeHeadIoc;
    }

    public static void setSchemeHeadIoc(ISchemeHeadIoc ioc) {
        sSchemeHeadIoc = ioc;
    }

    /**
     * A statistics event of the dispatcher; logged unless the host app reports it.
     */
    public void onEvent(String eventId, String content) {
        Log.d(TAG, "event " + eventId + ": " + content);
    }

    /**
     * Asked when a scheme needs a newer app; nothing to do unless the host app upgrades.
     */
    public void doUpgrade(Context context) {
        Log.d(TAG, "upgrade requested");
    }
}
