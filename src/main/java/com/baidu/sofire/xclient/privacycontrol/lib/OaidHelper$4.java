package com.baidu.sofire.xclient.privacycontrol.lib;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Adapts the miitmdid supplier IdSupplier; supplier must be set before invoke.
 */
public class OaidHelper$4 implements OaidHelper.OriginInvoker {
    public IdSupplier supplier;
    @Override
    public String invoke() {
        
        return supplier.getOAID();
    }
}
