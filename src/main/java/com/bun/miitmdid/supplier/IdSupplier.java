/*
 * Gives the OAID through this package's version of the id service interface.
 */
package com.bun.miitmdid.supplier;

/**
 * The identifiers of the id service, in this package's version of its interface.
 */
public interface IdSupplier {
    String getOAID();
}
