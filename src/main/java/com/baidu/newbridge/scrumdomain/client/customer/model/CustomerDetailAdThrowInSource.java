/*
 * Contract for loading ad promotion data for a lead by clue id or for a customer by customer id,
 * each reporting through its own typed callback with a success method and a failure method.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

public interface CustomerDetailAdThrowInSource {

    /**
     * 数据加载成功回调
     */
    interface SuccessLoadCallback {
        void onDataFinish(String str);

        void onDataNotAvailable(String err);
    }

    /**
     * 潜客投放广告数据加载
     */
    interface AdThrowInPotentialLoadCallback {

        void onDataFinish(AdThrowInPotentialModel data);

        void onDataNotAvailable(String err);
    }

    /**
     * 正式客户投放广告数据加载
     */
    interface AdThrowInOfficialLoadCallback {

        void onDataFinish(AdThrowInOfficialModel data);

        void onDataNotAvailable(String err);
    }

    /**
     * 从远程请求潜客投放广告数据源
     */
    void getAdThrowInPotentialData(long clueId, AdThrowInPotentialLoadCallback callback);

    /**
     * 从远程请求正式客户投放广告数据源
     */
    void getAdThrowInOfficialData(long customerId, AdThrowInOfficialLoadCallback callback);
}
