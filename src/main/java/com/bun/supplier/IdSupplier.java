/*
 * Reports whether the vendor id service supports the device, and gives its OAID, VAID, AAID and
 * UDID.
 */
package com.bun.supplier;

/**
 * The device's advertising identifiers, as the handset vendor's id service reports them.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();
}
