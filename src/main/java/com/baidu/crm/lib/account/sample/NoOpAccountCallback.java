/*
 * Callback that ignores every reply and error, for calls whose outcome the caller does not need.
 * It implements the raw BaseAccountCallback type.
 */
package com.baidu.crm.lib.account.sample;

import com.baidu.crm.lib.account.http.BaseAccountCallback;
import com.baidu.crm.lib.account.http.BaseAccountResponse;

class NoOpAccountCallback implements BaseAccountCallback {
    @Override
    public void onResponse(BaseAccountResponse response) {
    }

    @Override
    public void onError(String errorMessage, int... codes) {
    }
}
