package com.baidu.sofire.xclient.privacycontrol.lib;

import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Adapts the miitmdid interfaces IdSupplier; supplier must be set before invoke.
 */
public class OaidHelper$5 implements OaidHelper.OriginInvoker {
    public IdSupplier supplier;
    @Override
    public String invoke() {
        
        return supplier.getOAID();
    }
}
