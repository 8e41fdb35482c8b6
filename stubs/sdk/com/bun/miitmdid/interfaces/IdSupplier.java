/*
 * Stand-in for the OAID SDK's id supplier; not the real SDK.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
