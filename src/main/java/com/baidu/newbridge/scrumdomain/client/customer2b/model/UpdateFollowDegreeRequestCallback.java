package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowDegreeSuccessModel;

/**
 * A successful reply's data is cast to FollowDegreeSuccessModel and handed to onFollowDegreeUpdated
 * when a callback is set; a missing or refused reply goes to onDataNotAvailable.
 */
class UpdateFollowDegreeRequestCallback extends BaseRequester.RequestCallback {
    CustomerDetailSource.UpdateFollowDegreeLoadCallback updateCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null == this.updateCallback) {
            return;
        }
        if (null == gateway) {
            this.updateCallback.onDataNotAvailable("更新失败");
        } else if (gateway.isSuccess()) {
            this.updateCallback.onFollowDegreeUpdated((FollowDegreeSuccessModel) gateway.getData());
        } else {
            this.updateCallback.onDataNotAvailable(gateway.getMsg());
        }
    }

    @Override
    public void onFailed(String msg) {
        this.updateCallback.onDataNotAvailable(msg);
    }
}
