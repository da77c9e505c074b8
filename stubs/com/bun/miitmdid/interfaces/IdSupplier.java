package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the device-id SDK's id supplier (com.bun.miitmdid): the advertising ids the device gives.
 */
public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    String getVAID();
}
