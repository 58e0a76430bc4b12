// Plain stand-in for the mini-app engine's SwanAppChooseInvoiceImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.invoice;

import com.baidu.swan.apps.ioc.interfaces.ISwanAppChooseInvoice;

public class SwanAppChooseInvoiceImpl_Factory {
    public SwanAppChooseInvoiceImpl_Factory() {
    }

    public static ISwanAppChooseInvoice getSwanAppChooseInvoiceImpl() {
        return null;
    }
}
