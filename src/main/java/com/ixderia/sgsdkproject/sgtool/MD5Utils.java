/*
 * Request signatures: the params sorted by key and joined as k1=v1&k2=v2 (empty values kept as
 * "k="), optionally followed directly by a key, then MD5 over the UTF-8 bytes as 32 lowercase hex
 * characters.
 */
package com.ixderia.sgsdkproject.sgtool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class MD5Utils {

    public static String getMD5String(Map<String, String> pParams) {
        return md5(joinParams(pParams));
    }

    public static String getMD5WithKey(Map<String, String> pParams, String pKey) {
        return md5(joinParams(pParams) + (pKey == null ? "" : pKey));
    }

    /** 按key排序后拼成 k1=v1&k2=v2 */
    private static String joinParams(Map<String, String> pParams) {
        SGTreeMap sorted = new SGTreeMap();
        if (pParams != null) {
            for (Map.Entry<String, String> entry : pParams.entrySet()) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /** UTF-8字符串的MD5, 32位小写 */
    static String md5(String pText) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((pText == null ? "" : pText).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
