/*
 * Checks that KJSONObject lookups for absent or wrongly typed keys give null, an empty string or
 * the caller's default instead of throwing, both at the top level and inside a nested object.
 */
package com.cynevel.sdk.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixderia.hcr.AppTestBase;

import org.junit.Test;

public class KJSONObjectTest extends AppTestBase {

    /** Job 17 rules: KJSONObject's getters give null / "" / the default for missing keys and never throw. */
    @Test
    public void missingKeysGiveDefaults() throws Exception {
        KJSONObject json = new KJSONObject("{\"s\":\"v\",\"o\":{\"k\":\"x\"}}");
        assertNull(json.getJSONObject("missing"));
        // Key s holds a string, so asking for it as an object must still give null rather than
        // fail.
        assertNull(json.getJSONObject("s"));
        assertEquals("", json.getString("missing"));
        assertEquals("d", json.getString("missing", "d"));
        assertEquals("v", json.getString("s", "d"));
        KJSONObject nested = json.getJSONObject("o");
        assertEquals("x", nested.getString("k"));
        assertEquals("", nested.getString("missing"));
    }
}
