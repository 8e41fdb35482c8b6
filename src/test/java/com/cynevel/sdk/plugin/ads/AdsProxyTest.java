/*
 * Robolectric test that AdsProxy forwards calls to the stub ads plugin set up by startGame. A
 * shown ad reports code 0 through its callback before showWithScene returns, and the scene stays
 * not ready until it is hidden. Clicks are recorded by the plugin itself.
 */
package com.cynevel.sdk.plugin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixderia.hcr.AppTestBase;
import com.stub.ads.AdsPlugin;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdsProxyTest extends AppTestBase {

    /** Job 18: AdsProxy drives the configured ads plugin: ready, show with callback, hide, click. */
    @Test
    public void adsProxyDrivesThePlugin() throws Exception {
        startGame();
        AdsProxy ads = AdsProxy.getInstance();
        List<String> shown = new ArrayList<>();
        assertTrue(ads.isReady("home"));
        ads.showWithScene("home", (scene, code, msg) -> shown.add(scene + ":" + code));
        assertEquals(List.of("home:0"), shown);
        assertFalse(ads.isReady("home"));
        ads.hideWithScene("home");
        assertTrue(ads.isReady("home"));
        ads.clickAd("home");
        // Reads the private plugin field to check that the click reached the plugin, not just the
        // proxy.
        assertEquals(List.of("home"), ((AdsPlugin) getField(ads, "mAdsPlugin")).getClickedScenes());
    }
}
