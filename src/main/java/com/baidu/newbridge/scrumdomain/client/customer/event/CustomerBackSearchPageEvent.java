/*
 * Carries no data; receiving an instance of this type is the whole signal.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

public class CustomerBackSearchPageEvent {
    public CustomerBackSearchPageEvent() {
    }
}
