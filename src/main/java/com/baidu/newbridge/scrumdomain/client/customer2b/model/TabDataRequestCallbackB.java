/*
 * Feeds a tab data reply into a TabDataLoadCallback. The reply is cast to UniApiResultGateway, and
 * onSuccess acts only when tabCallback is set. It chooses among a null list, the data and the
 * server message according to whether the gateway is null and to its isSuccess flag. onFailed
 * hands the transport message to onDataNotAvailable.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

import java.util.List;

/**
 * A null reply reaches onDataFinish as a null list, and success passes the data cast to List.
 */
class TabDataRequestCallbackB extends BaseRequester.RequestCallback {
    /**
     * Listener for the tab list; it must be non-null before onFailed runs.
     */
    CustomerDetailSource.TabDataLoadCallback tabCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null != this.tabCallback) {
            if (null == gateway) {
                this.tabCallback.onDataFinish(null);
            } else if (null != gateway && gateway.isSuccess()) {
                this.tabCallback.onDataFinish((List) gateway.getData());
            } else {
                // The server's message is passed on when the reply reports failure.
                this.tabCallback.onDataNotAvailable(gateway.getMsg());
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        this.tabCallback.onDataNotAvailable(msg);
    }
}
