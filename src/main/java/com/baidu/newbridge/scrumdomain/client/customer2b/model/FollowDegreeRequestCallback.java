/*
 * Loads the follow-degree options. On success the gateway's data goes to
 * FollowDegreeLoadCallback.onDataFinish as a List, and on a rejected reply its message goes to
 * onDataNotAvailable. onSuccess returns early without a callback, while onFailed forwards the
 * transport message unconditionally.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

import java.util.List;

/**
 * Unlike the tab and list handlers, a null reply is a failure with a fixed message, so a missing
 * reply never reaches onDataFinish.
 */
class FollowDegreeRequestCallback extends BaseRequester.RequestCallback {
    /**
     * Receiver of the option list; it must be set before onFailed can run.
     */
    CustomerDetailSource.FollowDegreeLoadCallback degreeCallback;

    @Override
    public void onSuccess(Object response) {
        UniApiResultGateway gateway = (UniApiResultGateway) response;
        if (null == this.degreeCallback) {
            return;
        }
        if (null == gateway) {
            this.degreeCallback.onDataNotAvailable("获取跟进程度列表失败");
        } else if (null != gateway && gateway.isSuccess()) {
            this.degreeCallback.onDataFinish((List) gateway.getData());
        } else {
            this.degreeCallback.onDataNotAvailable(gateway.getMsg());
        }
    }

    @Override
    public void onFailed(String msg) {
        this.degreeCallback.onDataNotAvailable(msg);
    }
}
