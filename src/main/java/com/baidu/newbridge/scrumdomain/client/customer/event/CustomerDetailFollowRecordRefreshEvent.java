/*
 * Holds a single int code, passed to the constructor, in a public field.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

public class CustomerDetailFollowRecordRefreshEvent {
    public int code;

    public CustomerDetailFollowRecordRefreshEvent(int code) {
        this.code = code;
    }
}
