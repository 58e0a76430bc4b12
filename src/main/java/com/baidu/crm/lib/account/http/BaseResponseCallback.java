/*
 * Maps a Retrofit result for a BaseAccountResponse onto a BaseAccountCallback. A retcode of 0 goes
 * to onResponse with the body, and any other retcode goes to onError with retMsg and the code. A
 * non-2xx reply, a missing body, a transport failure or a thrown exception all go to onError("").
 */
package com.baidu.crm.lib.account.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BaseResponseCallback implements Callback<BaseAccountResponse> {

    /**
     * Set by the creator before the call is enqueued; if it is left null, every outcome is
     * dropped.
     */
    BaseAccountCallback accountCallback;

    @Override
    public void onResponse(Call<BaseAccountResponse> call, Response<BaseAccountResponse> response) {
        try {
            if (response != null && response.isSuccessful() && response.body() != null) {
                if (response.body().retcode == 0) {
                    if (accountCallback != null) {
                        accountCallback.onResponse(response.body());
                    }
                } else {
                    if (accountCallback != null) {
                        accountCallback.onError(response.body().retMsg, response.body().retcode);
                    }
                }
            } else {
                if (accountCallback != null) {
                    accountCallback.onError("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (accountCallback != null) {
                accountCallback.onError("");
            }
        }
    }

    @Override
    public void onFailure(Call<BaseAccountResponse> call, Throwable throwable) {
        if (accountCallback != null) {
            accountCallback.onError("");
        }
    }
}
