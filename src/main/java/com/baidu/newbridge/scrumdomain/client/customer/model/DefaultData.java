/*
 * Empty base class with no members, extended by OfficialDetailModel.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

public class DefaultData {
}
