/*
 * Receives, once, whether the device is supported, with the supplier to read the identifiers from.
 */
package com.bun.supplier;

/**
 * Told once the vendor id service has answered whether it supports the device.
 */
public interface SupplierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
