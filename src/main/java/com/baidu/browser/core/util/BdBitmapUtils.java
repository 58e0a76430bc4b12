/*
 * Non-instantiable class with no members; the private constructor blocks instantiation.
 */
package com.baidu.browser.core.util;

public final class BdBitmapUtils {
    private BdBitmapUtils() {

    }
}
