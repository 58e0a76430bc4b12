/*
 * Holds the dispatcher's host hooks as statics. The shared instance's onEvent and doUpgrade only
 * write debug logs, the security hook starts as the no-op ISchemeIoc, and the head provider starts
 * as null.
 */
package com.baidu.searchbox.unitedscheme;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.unitedscheme.security.ISchemeHeadIoc;
import com.baidu.searchbox.unitedscheme.security.ISchemeIoc;

/**
 * What the scheme dispatcher asks of its host: statistics, upgrade, security checks and the scheme
 * head. The app plugs in none of them, so these defaults answer.
 */
public class SchemeRuntime {

    private static final String TAG = "SchemeRuntime";

    private static SchemeRuntime sInstance = new SchemeRuntime();
    private static ISchemeIoc sSchemeIoc = ISchemeIoc.NO_OP;
    /**
     * Stays null unless it is assigned, and SchemeConfig.getScheme treats null as a reason to use
     * the default scheme.
     */
    private static ISchemeHeadIoc sSchemeHeadIoc;

    public static SchemeRuntime getInstance() {
        return sInstance;
    }

    public static ISchemeIoc getSchemeIoc() {
        return sSchemeIoc;
    }

    public static ISchemeHeadIoc getSchemeHeadIoc() {
        return sSchemeHeadIoc;
    }

    /**
     * A statistics event of the dispatcher; logged unless the host app reports it.
     */
    public void onEvent(String eventId, String content) {
        // Logs only at debug level under the SchemeRuntime tag; a subclass can override it to
        // report the event.
        Log.d(TAG, "event " + eventId + ": " + content);
    }

    /**
     * Asked when a scheme needs a newer app; nothing to do unless the host app upgrades.
     */
    public void doUpgrade(Context context) {
        Log.d(TAG, "upgrade requested");
    }
}
