/*
 * Holds one process-wide UCAccountRequest behind a lazily created singleton, so all callers share
 * the same session state.
 */
package com.baidu.crm.lib.account.http;

import android.content.Context;

public class UCRequestManager {

    private static UCRequestManager instance;
    private UCAccountRequest accountRequest;

    private UCRequestManager(Context context, APIEnv apiEnv, boolean legacy) {
        accountRequest = new UCAccountRequest(context, apiEnv, legacy);
    }

    /**
     * Creation is guarded by the class lock. Only the first call's context, environment and legacy
     * flag are used, and later arguments are ignored.
     */
    public static UCRequestManager getInstance(Context context, APIEnv apiEnv, boolean legacy) {
        synchronized (UCRequestManager.class) {
            if (instance == null) {
                instance = new UCRequestManager(context, apiEnv, legacy);
            }
            return instance;
        }
    }

    public UCAccountRequest getAccountRequest() {
        return accountRequest;
    }
}
