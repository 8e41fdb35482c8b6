package com.ixderia.hcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.wanzi.PayParams;
import com.wanzi.sdk.API;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class GamePayTest extends AppTestBase {

    private static final List<String> MSG = UnityPlayer.messages;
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
        String unpaid = API.getInstance().getLastPayParams().getExtension();
        await(() -> server.getOrderStatuses(unpaid).size() == 2);
        assertEquals(List.of("0", "2"), server.getOrderStatuses(unpaid));
        setField(API.getInstance(), "payResult", 10);
        game.Pay(PAY);
        await(() -> MSG.contains("OnPaySuccess"));
        PayParams pay = API.getInstance().getLastPayParams();
        String paid = pay.getExtension();
        assertNotEquals(unpaid, paid);
        await(() -> server.getOrderStatuses(paid).size() == 2);
        assertEquals(List.of("0", "1"), server.getOrderStatuses(paid));
        Map<String, String> order = server.getLastOrderParams(paid);
        assertEquals("600|cp1|" + game.GetOpenId(), order.get("price") + "|" + order.get("game_order") + "|" + order.get("mid"));
        assertEquals(6, pay.getPrice());
        assertEquals("hcr_gem_60|1025|Hero|30|7|S7|2", pay.getProductId() + "|" + pay.getRoleId() + "|"
                + pay.getRoleName() + "|" + pay.getRoleLevel() + "|" + pay.getServerId() + "|"
                + pay.getServerName() + "|" + pay.getVip());
    }

    /** Job 9: Pay before login starts the login and records no order. */
    @Test
    public void payBeforeLoginStartsLogin() throws Exception {
        GameMainActivity game = startGame();
        game.Pay(PAY);
        await(() -> MSG.contains("OnLoginSuccess"));
        settle();
        assertTrue(((Map<?, ?>) getField(server, "mOrderStatuses")).isEmpty());
        assertNull(API.getInstance().getLastPayParams());
        assertFalse(MSG.contains("OnPayFail") || MSG.contains("OnPaySuccess"));
    }

    /** Order event failure: the game gets OnPayFail and the channel's pay is not started. */
    @Test
    public void failedOrderEventFailsPay() throws Exception {
        GameMainActivity game = startGame();
        login(game);
        server.stop();
        game.Pay(PAY);
        await(() -> MSG.contains("OnPayFail"));
        assertNull(API.getInstance().getLastPayParams());
    }
}
