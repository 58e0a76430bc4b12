package com.baidu.swan.bdprivate.invoice;

public class SwanAppChooseInvoiceImpl_Factory {
    public SwanAppChooseInvoiceImpl_Factory() {
    }
}
