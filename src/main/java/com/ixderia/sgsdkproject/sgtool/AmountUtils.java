/*
 * Converts amounts between yuan and fen: changeY2F "6.5" -> "650", changeF2Y "650" -> "6.5".
 * Results are plain decimal strings without trailing zeros. An empty amount stays "" (a pay-check
 * reply without a price, e.g. a failed order).
 */
package com.ixderia.sgsdkproject.sgtool;

import java.math.BigDecimal;

public class AmountUtils {

    /** 元转分 */
    public static String changeY2F(String pYuan) {
        if (pYuan == null || pYuan.trim().length() == 0) {
            return "";
        }
        return toPlain(new BigDecimal(pYuan.trim()).movePointRight(2));
    }

    /** 分转元 */
    public static String changeF2Y(String pFen) {
        if (pFen == null || pFen.trim().length() == 0) {
            return "";
        }
        return toPlain(new BigDecimal(pFen.trim()).movePointLeft(2));
    }

    private static String toPlain(BigDecimal pValue) {
        if (pValue.signum() == 0) {
            return "0";
        }
        return pValue.stripTrailingZeros().toPlainString();
    }
}
