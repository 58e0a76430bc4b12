/*
 * Adds nothing to its parents. BaseInfo is non-static, so creating one needs an enclosing
 * instance.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

public class CustomerDetailBaseInfoPotentialModel extends CustomerDetailKeyInfoModel {
    public class BaseInfo extends BaseInfoData {
    }
}
