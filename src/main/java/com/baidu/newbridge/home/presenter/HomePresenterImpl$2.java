package com.baidu.newbridge.home.presenter;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

/**
 * Null data fails when it is unboxed for onCountLoaded(int). The exception is caught, so
 * showPendingCount is not reached.
 */
final class HomePresenterImpl$2 extends BaseRequester.RequestCallback {
    HomePresenterImpl presenter;

    @Override
    public void onSuccess(Object data) {
        try {
            UniApiResultGateway gateway = (UniApiResultGateway) data;
            if (presenter.successLoadCallback != null && gateway != null && gateway.isSuccess()) {
                presenter.successLoadCallback.onCountLoaded((Integer) gateway.getData());
                presenter.homeView.showPendingCount((Integer) gateway.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String errMsg) {

    }
}
