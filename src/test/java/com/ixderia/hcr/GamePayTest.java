/*
 * Tests the game activity's pay path: the order record sent to the platform, the channel's pay
 * call and the result message the engine gets. The channel's outcome comes from its payResult
 * field, 11 from the base giving OnPayFail and 10 giving OnPaySuccess. The platform's recorded
 * statuses are read back per order number, which is the extension of the last PayParams. Further
 * cases cover pay before login, an unreachable server and data that cannot be converted.
 */
package com.ixderia.hcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynevel.sdk.game.channel.BaseChannelSdk;
import com.ixnora.bridge.ChannelSdk;
import com.unity3d.player.UnityPlayer;
import com.wanzi.PayParams;
import com.wanzi.sdk.API;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class GamePayTest extends AppTestBase {

    private static final List<String> MSG = UnityPlayer.messages;
    /**
     * Pay request as the game sends it: price 600 in fen, role id 10#25 and role level as text.
     */
    private static final String PAY = "{\"itemId\":\"hcr_gem_60\",\"cpOrderId\":\"cp1\",\"price\":\"600\","
            + "\"itemName\":\"60钻石\",\"itemDes\":\"gems\",\"roleId\":\"10#25\",\"roleName\":\"Hero\","
            + "\"coinName\":\"gold\",\"remainCoin\":\"5\",\"serverId\":\"7\",\"serverName\":\"S7\","
            + "\"roleLevel\":\"30\",\"vip\":\"2\",\"legionName\":\"L\"}";

    /** Job 9: order event 0, channel pay, then OnPayFail/2 unpaid or OnPaySuccess/1 paid with the game's data. */
    @Test
    public void payRecordsOrderAndReportsResult() throws Exception {
        GameMainActivity game = startGame();
        login(game);
        game.Pay(PAY);
        await(() -> MSG.contains("OnPayFail"));
        // The order number is the extension of the parameters the channel received; each pay gets
        // a new one.
        String unpaid = API.getInstance().getLastPayParams().getExtension();
        await(() -> server.getOrderStatuses(unpaid).size() == 2);
        // Status 0 is recorded when the order is made, then 2 for the unpaid outcome.
        assertEquals(List.of("0", "2"), server.getOrderStatuses(unpaid));
        // Makes the channel report a paid outcome for the next pay.
        setField(API.getInstance(), "payResult", 10);
        game.Pay(PAY);
        await(() -> MSG.contains("OnPaySuccess"));
        PayParams pay = API.getInstance().getLastPayParams();
        String paid = pay.getExtension();
        assertNotEquals(unpaid, paid);
        await(() -> server.getOrderStatuses(paid).size() == 2);
        assertEquals(List.of("0", "1"), server.getOrderStatuses(paid));
        Map<String, String> order = server.getLastOrderParams(paid);
        // The server gets the price still in fen, cpOrderId as game_order and the logged-in open
        // id as mid.
        assertEquals("600|cp1|" + game.GetOpenId(), order.get("price") + "|" + order.get("game_order") + "|" + order.get("mid"));
        // 600 fen becomes 6 yuan in the channel's parameters.
        assertEquals(6, pay.getPrice());
        // Role id 10#25 reaches the channel as 1025 with the # dropped; other fields pass through.
        assertEquals("hcr_gem_60|1025|Hero|30|7|S7|2", pay.getProductId() + "|" + pay.getRoleId() + "|"
                + pay.getRoleName() + "|" + pay.getRoleLevel() + "|" + pay.getServerId() + "|"
                + pay.getServerName() + "|" + pay.getVip());
    }

    /** Job 9: Pay before login, from the engine's own thread, toasts, starts the login and records no order. */
    @Test
    public void payBeforeLoginStartsLogin() throws Exception {
        GameMainActivity game = startGame();
        // Calls Pay from a thread in its own group, as the engine would, and joins it before
        // checking the group.
        ThreadGroup engine = new ThreadGroup("engine");
        Thread call = new Thread(engine, () -> {
            try {
                game.Pay(PAY);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        call.start();
        call.join();
        await(() -> MSG.contains("OnLoginSuccess"));
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        // Pay left nothing still running in the caller's thread group.
        assertEquals(0, engine.activeCount());
        // Runs the looper longer so a late order or pay result would have time to appear before
        // the checks.
        settle();
        assertTrue(((Map<?, ?>) getField(server, "mOrderStatuses")).isEmpty());
        assertNull(API.getInstance().getLastPayParams());
        assertFalse(MSG.contains("OnPayFail") || MSG.contains("OnPaySuccess"));
    }

    /** Order event failure: OnPayFail without the channel's pay; without server delivery the channel's pay starts anyway. */
    @Test
    public void failedOrderEventFailsPay() throws Exception {
        GameMainActivity game = startGame();
        login(game);
        // With the server down the order event fails, so the pay must fail before the channel's
        // pay is called.
        server.stop();
        game.Pay(PAY);
        await(() -> MSG.contains("OnPayFail"));
        assertNull(API.getInstance().getLastPayParams());
        // The field is declared on BaseChannelSdk, so it is looked up there; getField searches
        // only the object's own class.
        Field delivery = BaseChannelSdk.class.getDeclaredField("isServerNotifyDeliverGoods");
        delivery.setAccessible(true);
        delivery.set(ChannelSdk.getInstance(), false);
        game.Pay(PAY);
        // With server delivery off, the channel's pay starts even though the server is still down.
        await(() -> API.getInstance().getLastPayParams() != null);
    }

    /** A price that is not whole yuan, or a role level that is not a number, fails the pay and its order. */
    @Test
    public void payWithUnusableDataFails() throws Exception {
        GameMainActivity game = startGame();
        login(game);
        @SuppressWarnings("unchecked")
        Map<String, List<String>> orders = (Map<String, List<String>>) getField(server, "mOrderStatuses");
        // 650 fen is 6.5 yuan, not whole, and lv30 is not a number; each must fail.
        for (String pay : new String[]{PAY.replace("\"600\"", "\"650\""), PAY.replace("\"30\"", "\"lv30\"")}) {
            MSG.clear();
            game.Pay(pay);
            await(() -> MSG.contains("OnPayFail"));
            await(() -> {
                synchronized (orders) {
                    // Waits until every order so far shows 0 then 2, the failed outcome.
                    return orders.values().stream().allMatch(List.of("0", "2")::equals);
                }
            });
        }
        // One order per bad pay, so each was recorded before the pay failed.
        assertEquals(2, orders.size());
        assertNull(API.getInstance().getLastPayParams());
    }
}
