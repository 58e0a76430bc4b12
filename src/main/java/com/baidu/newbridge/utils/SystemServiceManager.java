/*
 * Declares an empty class with no fields or methods, so it holds no state.
 */
package com.baidu.newbridge.utils;

public class SystemServiceManager {
}
