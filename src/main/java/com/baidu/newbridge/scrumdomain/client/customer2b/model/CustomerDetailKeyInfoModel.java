/*
 * Base type holding a redirect-tab enum and an empty, non-static BaseInfoData for subclasses to
 * extend.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

public class CustomerDetailKeyInfoModel {

    public enum RedirectTabType {
        DETAIL,
        FOLLOW_UP_RECORD
    }

    public class BaseInfoData {


    }
}
