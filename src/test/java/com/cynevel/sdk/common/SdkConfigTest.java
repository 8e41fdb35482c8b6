/*
 * Robolectric tests of SDK configuration. Values from the app's meta-data and from the two server
 * configs must reach the pay parameters, both config callbacks and the debug switch. The
 * test-server switch must move the login check to the test URL. Both tests go through startGame,
 * and the first waits for both server callbacks before it asserts anything.
 */
package com.cynevel.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.game.channel.LoginTask;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.hcr.AppTestBase;
import com.ixnora.bridge.ChannelSdk;
import com.ixnora.bridge.VoPayParam;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SdkConfigTest extends AppTestBase {

    /** Job 17: SDK params reach VoPayParam, server configs reach their callbacks, SG_DEBUG turns debug on. */
    @Test
    public void paramsServerConfigAndDebugReachTheSdk() throws Exception {
        // One-slot arrays let the lambdas store their results; a failed request stores "failed",
        // so the wait below also ends on failure instead of running until it gives up.
        Object[] sdk = new Object[1];
        Object[] cp = new Object[1];
        SGProxy.getInstance().setSdkServerConfigRequestCallback((ok, config) -> sdk[0] = ok ? config : "failed");
        SGProxy.getInstance().setCpServerConfigRequestCallback((ok, config) -> cp[0] = ok ? config : "failed");
        // Debug starts off, so the isDebug assert at the end can only pass if startGame turned it
        // on.
        SGDebug.setDebugMode(false);
        startGame();
        await(() -> sdk[0] != null && cp[0] != null);

        VoPayParam pay = (VoPayParam) getField(ChannelSdk.getInstance(), "mVoPayParam");
        assertEquals("10086", pay.getAppId());
        assertEquals("600", pay.getPayPrice("hcr_gem_60"));
        assertEquals("hcr", pay.getUrlNickname());
        KJSONObject sdkJson = SGProxy.getInstance().getVoSdkServerConfig(null).getConfigJSON();
        // JSONObject does not override equals, so this passes only when the callback got the very
        // object the proxy keeps.
        assertEquals(sdkJson, ((VoSdkServerConfig) sdk[0]).getConfigJSON());
        assertEquals("欢迎来到测试服", sdkJson.getString("notice"));
        assertEquals(SGProxy.getInstance().getCpServerConfigJSON(), cp[0]);
        assertEquals("https://game-server.example/server_list", ((KJSONObject) cp[0]).getString("server_list_url"));
        assertTrue(SGDebug.isDebug());
    }

    /** Job 17: SG_TEST_S=true sends the login check to the http test host, and the login still succeeds. */
    @Test
    public void testServerSwitchLogsInThroughTheTestHost() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Puts SG_TEST_S into the installed package's meta-data before startGame reads the
        // configuration.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString("SG_TEST_S", "true");
        login(startGame());
        assertTrue(SGProxy.getInstance().isTestServer());
        // The login URL is read at call time, so after the switch it must equal the test constant.
        assertEquals(LoginTask.URL_LOGIN_TEST, LoginTask.getUrlLogin());
    }
}
