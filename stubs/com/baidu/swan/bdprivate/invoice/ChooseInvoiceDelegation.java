// Plain stand-in for the mini-app engine's ChooseInvoiceDelegation (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.invoice;

public class ChooseInvoiceDelegation {
    public ChooseInvoiceDelegation() {
    }

    public static class ChooseInvoiceResult {
        public ChooseInvoiceResult() {
        }
    }
}
