/*
 * Small array helpers.
 */
package com.cynevel.sdk.utils;

/**
 * Linear scan, so each call costs one comparison per element.
 */
public class Arrays {

    /** 数组中是否有与pValue相等的元素; 数组为null时返回false */
    public static boolean contain(String[] pArray, String pValue) {
        if (pArray == null) {
            return false;
        }
        for (String item : pArray) {
            // A null item matches only a null pValue, so contain(new String[]{null}, null) is
            // true.
            if (item == null ? pValue == null : item.equals(pValue)) {
                return true;
            }
        }
        return false;
    }
}
