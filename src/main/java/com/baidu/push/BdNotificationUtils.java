/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.push;

public class BdNotificationUtils {
}
