/*
 * Reports whether an ignore-opportunity request went through, either as a boolean on an
 * IgnoreOpportunityCallback or as a failure message. onSuccess unwraps a UniApiResultGateway and
 * acts only while ignoreCallback is set. onFailed forwards the transport message to
 * onDataNotAvailable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

/**
 * true means success and false means no reply arrived.
 */
class IgnoreOpportunityRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Listener for the outcome; onFailed calls it without a null check.
     */
    CustomerDetailSource.IgnoreOpportunityCallback ignoreCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.ignoreCallback) {
            if (null == gateway) {
                this.ignoreCallback.onDataFinish(false);
            } else if (null != gateway && gateway.isSuccess()) {
                this.ignoreCallback.onDataFinish(true);
            } else {
                // A reply the server rejected goes here, not to onDataFinish(false).
                this.ignoreCallback.onDataNotAvailable(gateway.getMsg());
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        this.ignoreCallback.onDataNotAvailable(msg);
    }
}
