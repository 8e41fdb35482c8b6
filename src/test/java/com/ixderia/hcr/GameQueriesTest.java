/*
 * Checks the activity's splash overlay, its queries for device, channel, app key, battery and
 * notch data, and the static JSON check.
 */
package com.ixderia.hcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameQueriesTest extends AppTestBase {

    /** Job 14: onShowSplash covers the Unity view once and HideSplash removes it. */
    @Test
    public void splashOverUnityView() {
        GameMainActivity game = startGame();
        int before = game.mUnityPlayer.getChildCount();
        game.onShowSplash();
        // A second call must not add a second view.
        game.onShowSplash();
        assertEquals(before + 1, game.mUnityPlayer.getChildCount());
        game.HideSplash();
        // Idles the main looper before counting, as the removal may be posted there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, game.mUnityPlayer.getChildCount());
    }

    /** Job 15: the device, channel, key, battery and notch queries and getJSONType's rule. */
    @Test
    public void gameQueries() throws Exception {
        GameMainActivity game = startGame();
        String deviceId = game.GetDeviceID();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, game.GetDeviceID());
        // A separate activity instance gives the same id, so the id is kept rather than made per
        // activity.
        assertEquals(deviceId, Robolectric.buildActivity(GameMainActivity.class).create().get().GetDeviceID());
        assertEquals("wanzi", game.GetChannel());
        assertEquals("hcr_android", game.GetAppKey());
        // A battery broadcast with level 57 must be read as 57.0 once the looper delivers it.
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(57.0f, game.GetBatteryLevel(), 0f);
        assertEquals(2, game.GetNotchSupportInfo().length);
        // Surrounding spaces are allowed; an unclosed brace, plain text and the empty string are
        // not JSON.
        assertTrue(GameMainActivity.getJSONType(" {\"a\":1} "));
        assertTrue(GameMainActivity.getJSONType("[1]"));
        assertFalse(GameMainActivity.getJSONType("{abc"));
        assertFalse(GameMainActivity.getJSONType("abc"));
        assertFalse(GameMainActivity.getJSONType(""));
    }
}
