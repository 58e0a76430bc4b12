/*
 * Empty base model; BaseInfoData is non-static, so it needs an enclosing instance.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

public class CustomerDetailKeyInfoModel {

    public class BaseInfoData {

    }
}
