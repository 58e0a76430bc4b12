/*
 * Hands the result of a follow-degree update to an UpdateFollowDegreeLoadCallback, either as a
 * FollowDegreeSuccessModel through onFollowDegreeUpdated or as a transport message through
 * onDataNotAvailable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.scrumdomain.client.customer.model.FollowDegreeSuccessModel;

/**
 * The reply's data is cast to FollowDegreeSuccessModel and handed to onFollowDegreeUpdated when a
 * callback is set.
 */
class UpdateFollowDegreeRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Optional in onSuccess but required in onFailed, which calls it directly.
     */
    CustomerDetailSource.UpdateFollowDegreeLoadCallback updateCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.updateCallback) {
            // isSuccess is not consulted; the gateway's data is delivered whatever the server
            // reported.
            this.updateCallback.onFollowDegreeUpdated((FollowDegreeSuccessModel) gateway.getData());
        }
    }

    @Override
    public void onFailed(String msg) {
        this.updateCallback.onDataNotAvailable(msg);
    }
}
