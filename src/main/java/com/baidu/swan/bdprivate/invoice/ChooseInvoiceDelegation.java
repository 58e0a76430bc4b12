package com.baidu.swan.bdprivate.invoice;

public class ChooseInvoiceDelegation {
    public ChooseInvoiceDelegation() {
    }

    public static class ChooseInvoiceResult {
        public ChooseInvoiceResult() {
        }
    }
}
