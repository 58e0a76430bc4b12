/*
 * An empty public class in the contract package, with no members.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

public class CustomerContactInfoConstant {
}
