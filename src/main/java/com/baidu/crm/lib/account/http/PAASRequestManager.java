/*
 * Keeps one process-wide PAASAccountRequest, so all login steps share the same session fields.
 */
package com.baidu.crm.lib.account.http;

import android.content.Context;

public class PAASRequestManager {

    private static PAASRequestManager instance;
    private PAASAccountRequest accountRequest;

    private PAASRequestManager(Context context, APIEnv apiEnv) {
        accountRequest = new PAASAccountRequest(context, apiEnv);
    }

    /**
     * Creation happens under the class lock, so concurrent first calls build one instance; only
     * the first call's context and apiEnv are used, and this class offers no way to replace the
     * instance later.
     */
    public static PAASRequestManager getInstance(Context context, APIEnv apiEnv) {
        synchronized (PAASRequestManager.class) {
            if (instance == null) {
                instance = new PAASRequestManager(context, apiEnv);
            }
            return instance;
        }
    }

    public PAASAccountRequest getAccountRequest() {
        return accountRequest;
    }
}
