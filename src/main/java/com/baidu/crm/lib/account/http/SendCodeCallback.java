/*
 * Reports a ResponseBody call to a CommonCallback by HTTP status alone: any 2xx reply gives
 * onSuccess with a new empty Object and the body is never read, while an error status or a
 * transport failure gives onFail.
 */
package com.baidu.crm.lib.account.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SendCodeCallback implements Callback<ResponseBody> {

    CommonCallback commonCallback;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (commonCallback != null) {
            if (response.isSuccessful()) {
                commonCallback.onSuccess(new Object());
            } else {
                commonCallback.onFail();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        if (commonCallback != null) {
            commonCallback.onFail();
        }
    }
}
