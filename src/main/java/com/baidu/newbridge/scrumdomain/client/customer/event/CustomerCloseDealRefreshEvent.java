/*
 * Wraps one int code, set at construction and kept in a public field.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

public class CustomerCloseDealRefreshEvent {
    public int code;

    public CustomerCloseDealRefreshEvent(int code) {
        this.code = code;
    }

}
