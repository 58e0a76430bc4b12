package com.baidu.sofire.xclient.privacycontrol.lib;

import com.bun.supplier.IdSupplier;

/**
 * Adapts the com.bun.supplier IdSupplier; supplier must be set before invoke.
 */
public class OaidHelper$3 implements OaidHelper.OriginInvoker {
    public IdSupplier supplier;
    @Override
    public String invoke() {
        
        return supplier.getOAID();
    }
}
