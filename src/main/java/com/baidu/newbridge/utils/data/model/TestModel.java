/*
 * Empty class that declares no fields or methods, so its instances carry no state.
 */
package com.baidu.newbridge.utils.data.model;

public class TestModel {
}
