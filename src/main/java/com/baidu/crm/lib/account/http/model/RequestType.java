/*
 * Two request types, UC and PaaS, each tagged with an int code.
 */
package com.baidu.crm.lib.account.http.model;

public enum RequestType {

    UC(0), PAAS(1);

    private int mType;

    RequestType(int type) {
        mType = type;
    }
}
