/*
 * Contract for fetching owners and committing owner changes; results arrive only through the
 * callbacks, one taking a list of owners and one taking a message string.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.util.List;

/**
 *
 * 更换所属人数据接口
 */
public interface CustomerChangeBelongerSource {

    interface BelongerLoadCallback {
        void onDataFinish(List<BelongerModel> list);

        void onDataNotAvailable(String err);
    }

    interface SuccessLoadCallback {
        void onDataFinish(String str);

        void onDataNotAvailable(String err);
    }


    void getCustomerBelongerData(BelongerLoadCallback loadCallback);

    void commitNewChangePotential(String belonger, List<String> custIds, SuccessLoadCallback loadCallback);

    void commitNewChangeOfficial(String belonger, List<String> custIds, SuccessLoadCallback loadCallback);
}
