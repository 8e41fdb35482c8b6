/*
 * Checks VoPayParam's fallbacks for a null config, for app id and key given without payData, and
 * for product price and name looked up by product id in payData.
 */
package com.ixnora.bridge;

import static org.junit.Assert.assertEquals;

import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.hcr.AppTestBase;

import org.junit.Test;

public class VoPayParamTest extends AppTestBase {

    /** Job 17 rules: VoPayParam falls back to "" / "0" for missing JSON, objects, products and fields. */
    @Test
    public void fallsBackWhenParamsAreMissing() throws Exception {
        // A null config gives "" from every string getter and "0" as the price.
        VoPayParam none = new VoPayParam(null);
        assertEquals("", none.getAppId());
        assertEquals("", none.getAppKey());
        assertEquals("0", none.getPayPrice("p1"));
        assertEquals("", none.getPayProductName("p1"));
        assertEquals("", none.getUrlNickname());

        // App id and key are read from the nested object; without payData, product lookups still
        // fall back.
        VoPayParam second = new VoPayParam(new KJSONObject("{\"pmqyjyjtmb\":{\"appId\":\"7\",\"appKey\":\"k7\"}}"));
        assertEquals("7", second.getAppId());
        assertEquals("k7", second.getAppKey());
        assertEquals("0", second.getPayPrice("p1"));
        assertEquals("", second.getPayProductName("p1"));

        // p1 is present but empty and p3 is absent, so both give "0" and ""; p2's price comes back
        // as stored, "600".
        VoPayParam bare = new VoPayParam(new KJSONObject("{\"payData\":{\"p1\":{},\"p2\":{\"price\":\"600\",\"name\":\"n\"}}}"));
        assertEquals("", bare.getAppId());
        assertEquals("0", bare.getPayPrice("p1"));
        assertEquals("", bare.getPayProductName("p1"));
        assertEquals("0", bare.getPayPrice("p3"));
        assertEquals("", bare.getPayProductName("p3"));
        assertEquals("600", bare.getPayPrice("p2"));
        assertEquals("n", bare.getPayProductName("p2"));
    }
}
