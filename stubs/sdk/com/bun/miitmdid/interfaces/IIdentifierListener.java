/*
 * Stand-in for the OAID SDK's result listener; not the real SDK.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
