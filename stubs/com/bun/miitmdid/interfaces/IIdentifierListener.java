package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the device-id SDK's listener: told whether the device supports the ids and given their supplier.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
