package com.baidu.newbridge.home.presenter;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.home.model.CustNumBean;

/**
 * The view counts are updated only when successLoadCallback is set. Without it, a successful
 * result changes nothing. The callback receives the data even when the data is null.
 */
final class HomePresenterImpl$1 extends BaseRequester.RequestCallback {
    HomePresenterImpl presenter;

    @Override
    public void onSuccess(Object data) {
        try {
            UniApiResultGateway gateway = (UniApiResultGateway) data;
            if (presenter.successLoadCallback != null && gateway != null && gateway.isSuccess()) {
                presenter.successLoadCallback.onCustNumLoaded((CustNumBean) gateway.getData());
                if (gateway.getData() != null) {
                    if (((CustNumBean) gateway.getData()).getAddPot() != null)
                        presenter.homeView.showUnreadCount(((CustNumBean) gateway.getData()).getAddPot());
                    if (((CustNumBean) gateway.getData()).getAddCust() != null)
                        presenter.homeView.showTodoCount(((CustNumBean) gateway.getData()).getAddCust());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String errMsg) {

    }
}
