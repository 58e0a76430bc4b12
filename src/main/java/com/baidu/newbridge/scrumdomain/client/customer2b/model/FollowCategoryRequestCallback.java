package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

import java.util.List;

/**
 * A null reply reaches onDataFinish as a null list, success passes the data cast to List, and a
 * failed result passes the server message. Both methods do nothing when no callback is set.
 */
class FollowCategoryRequestCallback extends BaseRequester.RequestCallback {
    CustomerDetailSource.FollowListCategoryLoadCallback categoryCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.categoryCallback) {
            if (null == gateway) {
                this.categoryCallback.onDataFinish(null);
            } else if (gateway.isSuccess()) {
                this.categoryCallback.onDataFinish((List) gateway.getData());
            } else {
                this.categoryCallback.onDataNotAvailable(gateway.getMsg());
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        if (null != this.categoryCallback) {
            this.categoryCallback.onDataNotAvailable(msg);
        }
    }
}
