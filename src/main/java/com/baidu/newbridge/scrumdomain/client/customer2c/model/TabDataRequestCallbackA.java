/*
 * Delivers a tab's list data to the TabDataLoadCallback held in callback, which should be set
 * before the request completes. A successful UniApiResultGateway passes getData on as a raw List,
 * an unsuccessful one sends getMsg to onDataNotAvailable, and a null response finishes with null.
 * Transport failures forward their message.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;

import java.util.List;

/**
 * @Description: 详情页Tab数据异步请求回调
 */
class TabDataRequestCallbackA extends BaseRequester.RequestCallback {

        CustomerDetailSource.TabDataLoadCallback callback;

        @Override
        public void onSuccess(Object object) {
            UniApiResultGateway response = (UniApiResultGateway) object;
            if (callback != null) {
                if (response == null) {
                    callback.onDataFinish(null);
                    return;
                }
                if (response != null && response.isSuccess()) {
                    callback.onDataFinish((List) response.getData());
                } else {
                    callback.onDataNotAvailable(response.getMsg());
                }
            }
        }

        @Override
        public void onFailed(String msg) {
            callback.onDataNotAvailable(msg);
        }
}
