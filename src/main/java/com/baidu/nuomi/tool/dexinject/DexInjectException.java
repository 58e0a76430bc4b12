/*
 * Checked exception that holds only a cause; its message is the cause's toString.
 */
package com.baidu.nuomi.tool.dexinject;

/**
 * A dex file could not be loaded into the app's class loader; the cause tells why.
 */
public class DexInjectException extends Exception {
    public DexInjectException(Throwable cause) {
        super(cause);
    }
}
