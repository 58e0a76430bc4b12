/*
 * Non-instantiable class holding only a log tag constant, with no other members.
 */
package com.baidu.browser.core.util;

public final class BdCPUInfo {
    private static final String LOG_TAG = "BdCPUInfo";

    private BdCPUInfo() {

    }
}
