/*
 * Request params sorted by key, as the signature rule needs. A null value is kept as "".
 */
package com.ixderia.sgsdkproject.sgtool;

import java.util.TreeMap;

public class SGTreeMap extends TreeMap<String, String> {

    @Override
    public String put(String pKey, String pValue) {
        return super.put(pKey, pValue == null ? "" : pValue);
    }

    public void putString(String pKey, String pValue) {
        put(pKey, pValue);
    }
}
