/*
 * Ignores every response and every error it receives, so a request can be made without handling
 * its result.
 */
package com.baidu.crm.lib.account.sample;

import com.baidu.crm.lib.account.http.BaseAccountCallback;
import com.baidu.crm.lib.account.http.BaseAccountResponse;

class NoOpCallback implements BaseAccountCallback {

    @Override
    public void onResponse(BaseAccountResponse aCCountBaseResult) {
    }

    @Override
    public void onError(String message, int... statusCode) {
    }
}
