package com.baidu.newbridge.home.presenter;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.home.model.HomeIndicatorBean;

/**
 * showLoadingState runs even for a null result. If the weak view reference has been cleared, the
 * exception is caught and the remaining calls in that block are skipped.
 */
final class HomePresenterImpl$10 extends BaseRequester.RequestCallback {
    HomePresenterImpl presenter;

    @Override
    public void onSuccess(Object data) {
        try {
            UniApiResultGateway gateway = (UniApiResultGateway) data;
            if (gateway != null) {
                presenter.viewRef.get().showIndicators(presenter.groupIndicators((HomeIndicatorBean) gateway.getData()));
            } 
            presenter.homeView.showLoadingState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String errMsg) {
        try {
            presenter.viewRef.get().showIndicators(null);
            presenter.homeView.showErrorState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
