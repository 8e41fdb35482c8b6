/*
 * Checks yuan and fen conversion in both directions and the MD5 signature built from key-value
 * maps, with or without an appended key.
 */
package com.ixderia.sgsdkproject.sgtool;

import static org.junit.Assert.assertEquals;

import com.ixderia.hcr.AppTestBase;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class SignAndAmountTest extends AppTestBase {

    /** Jobs 17-19 rules: yuan/fen conversion both ways. */
    @Test
    public void convertsYuanAndFen() {
        assertEquals("600", AmountUtils.changeY2F("6"));
        assertEquals("650", AmountUtils.changeY2F("6.5"));
        assertEquals("6", AmountUtils.changeF2Y("600"));
        assertEquals("6.5", AmountUtils.changeF2Y("650"));
        // 605 fen keeps the zero in the fraction: 6.05, not 6.5.
        assertEquals("6.05", AmountUtils.changeF2Y("605"));
    }

    /** Jobs 17-19 rules: signatures are MD5 over sorted k=v pairs (null kept as ""), with the key appended. */
    @Test
    public void signsSortedPairs() throws Exception {
        // Insertion order b, c, a differs from sorted order, so the digest shows the pairs are
        // sorted; c's null becomes empty.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("b", "2");
        map.put("c", null);
        map.put("a", "1");
        SGTreeMap tree = new SGTreeMap();
        tree.putString("c", null);
        tree.putString("a", "1");
        tree.putString("b", "2");
        assertEquals("", tree.get("c"));
        assertEquals(md5("a=1&b=2&c="), MD5Utils.getMD5String(map));
        assertEquals(md5("a=1&b=2&c="), MD5Utils.getMD5String(tree));
        assertEquals(md5("a=1&b=2&c=KEY"), MD5Utils.getMD5WithKey(map, "KEY"));
        // An empty value gives the same signature as null.
        map.put("c", "");
        assertEquals(md5("a=1&b=2&c=KEY"), MD5Utils.getMD5WithKey(map, "KEY"));
    }

    /**
     * Reference digest: lower-case hex MD5 of the UTF-8 bytes of the text.
     */
    private static String md5(String pText) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(pText.getBytes(StandardCharsets.UTF_8)));
    }
}
