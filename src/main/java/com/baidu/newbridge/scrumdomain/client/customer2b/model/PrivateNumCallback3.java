/*
 * Request callback for a private-number lookup. Success goes to handlePrivateNumResult with the
 * stored callback and number, so all three fields must be assigned before the request finishes.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;

class PrivateNumCallback3 extends BaseRequester.RequestCallback {
    CustomerMainSource.PrivateNumLoadCallback callback;
    CustomerRepository repository;
    String number;

    @Override
    public void onSuccess(Object object) {
        repository.handlePrivateNumResult(object, callback, number);
    }

    @Override
    public void onFailed(String error) {
        // The error is compared by exact text against three known messages, so it must be
        // non-null. Any other text falls through to a failed call for the number.
        if (error.equals("您的账户没余额了。")) {
            callback.onArrearsTip("中间号码已欠费，请联系管理员充值；或点击确认采用真实号码拨打，进行呼叫");
        } else if (error.equals("您没有绑定中间号。")) {
            String content = "当前无可用中间号码，是否确认启用真实号码拨打";
            callback.onCallConfirm(content, number);
        } else if (error.equals("该客户号码今日被拨叫次数已达上限，不允许再次呼叫")) {
            String content = "该客户号码今日被拨叫次数已达上限，不允许再次呼叫";
            callback.onDailyLimitTip(content);
        } else {
            //真实号码直接打，中间号码呼叫失败
            callback.onCallFailed(number);
        }

    }
}
