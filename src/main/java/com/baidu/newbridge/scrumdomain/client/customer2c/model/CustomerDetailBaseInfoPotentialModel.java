/*
 * Empty subclass of CustomerDetailKeyInfoModel; BaseInfo is non-static and needs an enclosing
 * instance.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

public class CustomerDetailBaseInfoPotentialModel extends CustomerDetailKeyInfoModel{

    public class BaseInfo extends CustomerDetailKeyInfoModel.BaseInfoData {

    }
}
