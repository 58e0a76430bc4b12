/*
 * Empty class that declares no fields or methods, so its instances carry no data.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

public class ComponentType {
}
