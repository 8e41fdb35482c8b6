/*
 * Robolectric tests of app start. The first checks, by reading private fields, that application
 * start registered the application listener. It then checks that starting the game installs the
 * user and pay plugins and adds the channel SDK as an activity listener. The second runs the
 * splash screen on the paused main looper, advances it two seconds and checks which activity the
 * splash opens next.
 */
package com.cynevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.ixderia.hcr.AppTestBase;
import com.ixderia.hcr.PrivacyActivity;
import com.ixnora.bridge.ApplicationProxy;
import com.ixnora.bridge.ChannelSdk;
import com.ixnora.bridge.PayPlugin;
import com.ixnora.bridge.UserPlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class AppStartTest extends AppTestBase {

    /** Job 1: the application start configures the application listener, and init builds the plugins. */
    @Test
    public void appStartBuildsListenersAndPlugins() throws Exception {
        SGProxy proxy = SGProxy.getInstance();
        // This is asserted before startGame, so the application must already be in place from
        // application start alone.
        assertEquals(RuntimeEnvironment.getApplication(), proxy.getApplication());
        List<?> appListeners = (List<?>) getField(proxy, "mApplicationListeners");
        assertTrue(appListeners.stream().anyMatch(l -> l instanceof ApplicationProxy));
        startGame();
        assertTrue(getField(UserProxy.getInstance(), "mUserPlugin") instanceof UserPlugin);
        assertTrue(getField(PayProxy.getInstance(), "mPayPlugin") instanceof PayPlugin);
        assertTrue(((List<?>) getField(proxy, "mActivityListeners")).contains(ChannelSdk.getInstance()));
    }

    /** Job 2: the splash fades for 2 s, then opens the ixderia.MAIN activity and finishes. */
    @Test
    public void splashOpensMainAction() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper by exactly two seconds, so work the splash posted with
        // that delay runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("ixderia.MAIN", next.getAction());
        // Resolving the action through the package manager checks the manifest mapping as well as
        // the action string.
        assertEquals(PrivacyActivity.class.getName(),
                splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }
}
