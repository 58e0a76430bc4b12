/*
 * Adds to IdSupplier the start of a vendor service connection, a check that it is connected, and
 * its shutdown.
 */
package com.bun.supplier;

/**
 * A vendor id service connection: a(listener) starts it and reports to the listener, a() tells
 * whether it is connected, shutDown ends it.
 */
public interface InnerIdSupplier extends IdSupplier {
    void a(SupplierListener supplierListener);

    boolean a();

    void shutDown();
}
