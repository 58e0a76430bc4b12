/*
 * Declares a utility class that has no members.
 */
package com.baidu.tuan.core.util;

public class ParcelableUtil {
}
