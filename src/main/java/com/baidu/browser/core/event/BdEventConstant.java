/*
 * Holder with no members; the private constructor prevents instances.
 */
package com.baidu.browser.core.event;

public final class BdEventConstant {
    private BdEventConstant(){;}
}
