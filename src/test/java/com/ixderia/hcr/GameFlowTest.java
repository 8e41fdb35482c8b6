/*
 * Drives the game activity end to end under Robolectric against the in-process platform server:
 * device activation, login and relogin, account switching, logout, role data, exit and lifecycle
 * forwarding. Each test starts the game through the shared base. It then calls the activity's
 * game-facing methods, or fires the channel SDK's stored callback directly. Finally it waits on
 * the messages sent to the engine or on the reports the server received. Private SDK state, such
 * as the channel token and user id, is read through the base's reflection helpers.
 */
package com.ixderia.hcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cynevel.sdk.SGProxy;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixnora.bridge.ChannelSdk;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.unity3d.player.UnityPlayer;
import com.wanzi.SDKCallBack;
import com.wanzi.UserExtraData;
import com.wanzi.sdk.API;
import com.wanzi.sdk.model.SDKUser;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubs.platform.PlatformServer;

public class GameFlowTest extends AppTestBase {

    /**
     * Shared list of messages sent to the engine. The base clears it before each test, and tests
     * clear it again before waiting on a message that an earlier step already produced, or the
     * wait would pass at once.
     */
    private static final List<String> MSG = UnityPlayer.messages;

    /**
     * Reads a private field of the channel bridge singleton by name, such as its token or
     * channelUserId.
     */
    private static String channel(String pField) throws Exception {
        return (String) getField(ChannelSdk.getInstance(), pField);
    }

    /**
     * Fetches the callback the channel SDK holds, so a test can deliver login or exit results
     * itself.
     */
    private static SDKCallBack channelCallback() throws Exception {
        return (SDKCallBack) getField(API.getInstance(), "mCallBack");
    }

    /**
     * Channel account id kept in the app's preferences under user_id, or null when none is stored;
     * it is compared with the platform's mid and the channel user id.
     */
    private String deviceUser(GameMainActivity pGame) {
        return pGame.getSharedPreferences("wanzi_sdk", 0).getString("user_id", null);
    }

    /** Job 5: agreement, InitSdk, channel init, device activation at the platform and the OAID answer. */
    @Test
    public void startActivatesDevice() {
        // Seeds an old OAID so the test shows that start-up replaces it with the empty answer
        // rather than reusing it.
        DeviceUtil.setOAID("stale");
        GameMainActivity game = startGame();
        // Index 0 is the activation, since startGame returns as soon as the first report exists.
        PlatformServer.Report report = server.getReports().get(0);
        assertEquals("/deviceActivation", report.path());
        assertEquals(game.GetDeviceID(), report.params().get("device_id"));
        assertEquals("hcr_android", report.params().get("appkey"));
        assertEquals("", report.params().get("oaid"));
        assertEquals("", DeviceUtil.getOAID(game));
    }

    /** Job 6: login gives the platform's mid and a token, reports 9000, keeps the id (also over the QP
     *  login address); a null channel user fails. */
    @Test
    public void loginGivesPlatformId() throws Exception {
        GameMainActivity game = startGame();
        login(game);
        String openId = game.GetOpenId();
        // The open id is the mid the server assigned to the channel account, not the channel's own
        // id.
        assertEquals(server.getMid(deviceUser(game)), openId);
        assertFalse(game.GetSDKToken().isEmpty());
        // Polls for the 9000 report instead of reading the list once, so its arrival need not
        // precede OnLoginSuccess.
        await(() -> server.getReports().stream().anyMatch(r -> "9000".equals(r.params().get("event_id"))));
        // Cleared so the next wait sees a fresh OnLoginSuccess; a repeat login must keep the same
        // open id.
        MSG.clear();
        login(game);
        assertEquals(openId, game.GetOpenId());
        // With QP mode on, the same account must still map to the same open id.
        SGProxy.getInstance().setIsQP(true);
        MSG.clear();
        login(game);
        assertEquals(openId, game.GetOpenId());
        // A null channel user must end in OnLoginFail, not an exception.
        channelCallback().onLoginResult(null);
        await(() -> MSG.contains("OnLoginFail"));
    }

    /** Jobs 7 and 13: SwitchLogin asks the channel, which may give another account; user center; switch dialog. */
    @Test
    public void switchLoginAsksChannel() throws Exception {
        GameMainActivity game = startGame();
        login(game);
        String openId = game.GetOpenId();
        // Replaces the stored account so the channel's next login answers with a different user.
        game.getSharedPreferences("wanzi_sdk", 0).edit().putString("user_id", "other-account").commit();
        MSG.clear();
        game.SwitchLogin();
        await(() -> MSG.contains("OnLoginSuccess"));
        assertNotEquals(openId, game.GetOpenId());
        assertEquals(server.getMid("other-account"), game.GetOpenId());
        game.ShowUserCenter();
        // Fires the switch-login dialog notification directly; the engine must then get
        // OnSwitchAccount.
        SGProxy.getInstance().notifyShowSwitchLoginDialog();
        await(() -> MSG.contains("OnSwitchAccount"));
    }

    /** Job 8: Logout tells the game, and the next Login goes through the channel login again. */
    @Test
    public void logoutThenLoginAsksChannel() throws Exception {
        GameMainActivity game = startGame();
        login(game);
        // Token from the first login; logging in again through the channel must replace it.
        String token = channel("token");
        game.Logout();
        await(() -> MSG.contains("OnLoginOut"));
        MSG.clear();
        login(game);
        assertNotEquals(token, channel("token"));
    }

    /** Job 10: role data types 10, 11, 12, 1002 reach the channel as 1-4; a malformed payload submits nothing. */
    @Test
    public void submitExtraDataMapsTypes() throws Exception {
        GameMainActivity game = startGame();
        String json = "{\"s_role_id\":\"r9\",\"s_role_name\":\"Hero\",\"u_lv\":35,\"s_server_id\":7,"
                + "\"s_server_name\":\"S7\",\"u_player_score\":\"1500\",\"vip_lv\":2}";
        // Pairs of game data type and the channel type it must become: 10 to 1, 11 to 2, 12 to 3,
        // 1002 to 4.
        int[][] types = {{10, 1}, {11, 2}, {12, 3}, {1002, 4}};
        for (int[] t : types) {
            game.SubmitExtraData(json, t[0]);
            UserExtraData report = API.getInstance().getLastReport();
            assertEquals(t[1], report.getDataType());
            // Every role field must reach the report; u_lv 35 and s_server_id 7 are JSON numbers
            // but compared here as text.
            assertEquals("r9|Hero|35|7|S7|1500|2", report.getRoleID() + "|" + report.getRoleName() + "|"
                    + report.getRoleLevel() + "|" + report.getServerID() + "|" + report.getServerName() + "|"
                    + report.getPower() + "|" + report.getVip());
        }
        // Clears the last report so any submission from the two bad payloads below would show up.
        setField(API.getInstance(), "mLastReport", null);
        game.SubmitExtraData("not json", 10);
        // A power of 1.5 is expected to be rejected like text that is not JSON.
        game.SubmitExtraData(json.replace("\"1500\"", "\"1.5\""), 10);
        assertNull(API.getInstance().getLastReport());
    }

    /** Job 11: Exit and ShowExitDialog ask the game for its exit dialog; isExit "true" finishes the activity. */
    @Test
    public void exitShowsGameDialog() throws Exception {
        GameMainActivity game = startGame();
        game.Exit();
        await(() -> MSG.contains("OnShowExitDialog"));
        MSG.clear();
        game.ShowExitDialog();
        // No wait precedes this check, so ShowExitDialog must send exactly one message
        // synchronously.
        assertEquals(List.of("OnShowExitDialog"), MSG);
        assertFalse(game.isFinishing());
        // The upper-case TRUE shows the isExit check ignores case.
        setField(ChannelSdk.getInstance(), "exitCustomParams", Map.of("isExit", "TRUE"));
        // Delivers the channel's exit result; with isExit set, the activity must start finishing
        // at once.
        channelCallback().onExitResult(true);
        assertTrue(game.isFinishing());
    }

    /** Job 16: lifecycle, permission and activity results reach the channel SDK and the cloud-game plugin. */
    @Test
    public void lifecycleIsForwarded() {
        GameMainActivity game = startGame();
        // Drops entries recorded during start-up so both lists hold only this test's calls.
        API.getInstance().lifecycle.clear();
        GCloudAppLifecycle.Instance.events.clear();
        controller.pause().resume();
        String[] perms = {"android.permission.RECORD_AUDIO"};
        game.onRequestPermissionsResult(100, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        game.onRequestPermissionsResult(100, perms, new int[]{PackageManager.PERMISSION_DENIED});
        game.onActivityResult(100, 0, null);
        // Request codes 100 and 7 both reach the channel, yet the plugin list below holds a single
        // onActivityResult.
        game.onActivityResult(7, 0, null);
        Configuration config = new Configuration(game.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        controller.newIntent(new Intent()).saveInstanceState(new Bundle()).stop().destroy();
        // These application-level calls add nothing to either list, as neither appears in the
        // expected sequences.
        game.getApplication().onLowMemory();
        game.getApplication().onConfigurationChanged(config);
        assertEquals(List.of("onPause", "onResume", "onRequestPermissionsResult", "onRequestPermissionsResult",
                "onActivityResult", "onActivityResult", "onConfigurationChanged", "onNewIntent",
                "onSaveInstanceState", "onStop", "onDestroy"), API.getInstance().lifecycle);
        // The plugin gets a shorter list: one permission result, one activity result, and no
        // configuration change or saved state.
        assertEquals(List.of("onPause", "onResume", "onRequestPermissionsResult", "onActivityResult",
                "onNewIntent", "onStop", "onDestroy"), GCloudAppLifecycle.Instance.events);
        MSG.clear();
        // A fresh game must still start and log in after the first one was destroyed.
        login(startGame());
    }

    /** Login check failures (code != 2000, network error): OnLoginFail, and the next Login asks the channel again. */
    @Test
    public void failedLoginCheckAsksChannelAgain() throws Exception {
        GameMainActivity game = startGame();
        // A user with an empty token fails the platform's check and must give OnLoginFail, never
        // OnLoginSuccess.
        channelCallback().onLoginResult(new SDKUser("u1", "wz1", ""));
        await(() -> MSG.contains("OnLoginFail"));
        assertFalse(MSG.contains("OnLoginSuccess"));
        login(game);
        // The retried login went through the channel, so the channel user id is again the stored
        // account.
        assertEquals(deviceUser(game), channel("channelUserId"));
        MSG.clear();
        // With the server down, the check fails with a network error instead of a bad code.
        server.stop();
        channelCallback().onLoginResult(new SDKUser("u2", "wz2", "t2"));
        await(() -> MSG.contains("OnLoginFail"));
        assertFalse(MSG.contains("OnLoginSuccess"));
        // A new server lets the next login succeed and gives teardown a running server to stop.
        server = PlatformServer.start();
        login(game);
        assertEquals(deviceUser(game), channel("channelUserId"));
    }
}
