/*
 * Single-method contract that syncs the account, given an Android Context.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

public interface IAccountSyncManager {

    void syncAccount(Context context);
}
