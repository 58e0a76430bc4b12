package com.baidu.swan.bdprivate.invoice;

import com.baidu.swan.apps.ioc.interfaces.ISwanAppChooseInvoice;

public class SwanAppChooseInvoiceImpl_Factory {
    public SwanAppChooseInvoiceImpl_Factory() {
    }

    public static ISwanAppChooseInvoice getSwanAppChooseInvoiceImpl() {
        return null;
    }
}
