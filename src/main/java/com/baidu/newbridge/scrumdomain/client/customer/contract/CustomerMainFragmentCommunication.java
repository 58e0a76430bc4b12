/*
 * An empty public interface with no methods.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

public interface CustomerMainFragmentCommunication {
}
