/*
 * Declares an empty class; it has no fields, methods or state.
 */
package com.baidu.newbridge.mine.utils;

public class NameCardShare {
}
