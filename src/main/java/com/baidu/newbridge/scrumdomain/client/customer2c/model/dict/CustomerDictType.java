/*
 * Container whose only member, CustomerContent, is an empty static nested class.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.dict;

public class CustomerDictType {

    public static class CustomerContent {
    }
}
