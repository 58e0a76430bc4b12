/*
 * Implements InnerIdSupplier, but the constructor and the field defaults are the only behaviour
 * written in Java. The identifier strings start empty and the initialized flag starts false.
 */
package com.bun.miitmdid.impl;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

// Method bodies are provided by native code.
public class IdSupplierImpl implements InnerIdSupplier {

    private native void b();
    private Context context;
    private SupplierListener listener;
    private boolean initialized = false;
    private String aaid = "";
    private String oaid = "";
    private String udid = "";

    /**
     * Stores only the Context. The listener stays null and no other field is touched here.
     */
    public IdSupplierImpl(Context context) {
        this.context = context;
    }

    static native Context access$6100(IdSupplierImpl supplier);

    static native String access$6200(IdSupplierImpl supplier, String value);

    static native void access$6500(IdSupplierImpl supplier);

    @Override
    public native String getAAID();
    @Override
    public native String getVAID();
    @Override
    public native String getOAID();
    @Override
    public native String getUDID();
    @Override
    public native void shutDown();
    @Override
    public native boolean isSupported();
    @Override
    public native void a(SupplierListener supplierListener);
    @Override
    public native boolean a();
}
