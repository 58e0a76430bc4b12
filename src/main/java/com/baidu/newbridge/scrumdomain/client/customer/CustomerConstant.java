/*
 * An empty public class in the customer package, with no members.
 */
package com.baidu.newbridge.scrumdomain.client.customer;

public class CustomerConstant {
}
