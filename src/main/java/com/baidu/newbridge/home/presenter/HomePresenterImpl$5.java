package com.baidu.newbridge.home.presenter;

import com.baidu.common.gateway.api.BaseRequester;

/**
 * Callback whose result is ignored on both success and failure.
 */
final class HomePresenterImpl$5 extends BaseRequester.RequestCallback {
    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailed(String errMsg) {

    }
}
