/*
 * Declares the asynchronous contract for loading customer groups and for moving a list of customer
 * ids into a group. Results come back through the nested callbacks, never as return values.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.util.List;

public interface CustomerMoveGroupSource {
    /**
     * 获取客户分组回调
     */
    interface GroupLoadCallback {
        void onDataFinish(PotentialGroupModel data);

        void onDataNotAvailable(String errMsg);
    }

    /**
     * 获取客户分组
     */
    void getCustomerGroup(GroupLoadCallback loadCallback);

    /**
     * 新建客户分组回调
     */
    interface SuccessLoadCallback {
        void onDataFinish(String successMsg);

        void onDataNotAvailable(String errMsg);
    }

    /**
     * 新建客户分组
     */
    void commitGroupNew(String groupName, List<String> cusIds, SuccessLoadCallback loadCallback);
}
