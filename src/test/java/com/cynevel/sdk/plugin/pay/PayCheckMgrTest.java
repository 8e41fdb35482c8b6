/*
 * Robolectric test of PayCheckMgr against the test server. For each case it packs an order, posts
 * a sequence of order-status events for it, then runs a check and records what the callback
 * reports. The four cases are: status "1" (paid, code 2000, price "600" kept in fen); status "0"
 * with at most two checks; status "2" (failed, code 3020); and a 200 ms timeout. In the timeout
 * case the server's later answer must not fire the callback a second time.
 */
package com.cynevel.sdk.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cynevel.sdk.common.DataConfigLoader;
import com.cynevel.sdk.game.order.OrderEventMrg;
import com.cynevel.sdk.game.order.OrderEventUtils;
import com.ixderia.hcr.AppTestBase;

import org.junit.Test;

import java.time.Duration;
import java.util.Map;

public class PayCheckMgrTest extends AppTestBase {

    private Activity mGame;

    /** Job 19: the pay check reports paid (2000, fen), retries while unpaid (3010), fails on a failed order (3020),
     *  and after a timeout ignores the late answer. */
    @Test
    public void payCheckFollowsThePlatformsOrderRecord() throws Exception {
        mGame = startGame();
        await(() -> DataConfigLoader.getInstance().getCpServerConfigJSON() != null
                && DataConfigLoader.getInstance().getVoSdkServerConfig(null) != null);

        // Status "0" then "1": the latest status the server holds for the order is paid.
        Object[] paid = check(0, 0, "0", "1");
        assertEquals(true, paid[0]);
        assertEquals(2000, paid[1]);
        OrderInfos infos = (OrderInfos) paid[2];
        assertEquals("600", infos.getPrice());
        assertEquals(infos.getPayParams().getSdkOrderId(), infos.getSdkOrderId());
        assertEquals("app-1", infos.getAppOrderId());

        Object[] unpaid = check(2, 0, "0");
        assertEquals(false, unpaid[0]);
        // With two checks allowed and the order still at "0", the server must have handled exactly
        // two requests, and the callback reports -1.
        assertEquals(-1, unpaid[1]);
        assertEquals(2, unpaid[3]);

        Object[] failed = check(0, 0, "0", "2");
        assertEquals(false, failed[0]);
        assertEquals(3020, failed[1]);

        Object[] late = check(0, 200, "0", "1");
        assertEquals(false, late[0]);
        assertEquals(-1, late[1]);
        // Exactly one callback: the answer that arrived after the timeout was dropped.
        assertEquals(1, late[4]);
    }

    /**
     * Result slots: 0 success flag, 1 code, 2 order infos, 3 requests the server handled during
     * the check, 4 number of callbacks.
     */
    private Object[] check(int pMaxCount, int pTimeOut, String... pStatuses) throws Exception {
        PayParams params = new PayParams();
        params.setAppOrderId("app-1");
        params.setProductId("hcr_gem_60");
        params.setPrice("600");
        OrderEventMrg orders = new OrderEventMrg(mGame);
        orders.packPayParams(params, "100001");
        Map<String, String> event = orders.packPayEventData(params, "open-1");
        // Each event is awaited before the next one is sent, so the server receives the statuses
        // in the given order.
        for (String status : pStatuses) {
            boolean[] sent = new boolean[1];
            orders.sendPayEvent(OrderEventUtils.getOrderUrl("hcr"), event, status, (code, msg, ok) -> sent[0] = ok);
            await(() -> sent[0]);
        }
        Object[] result = {null, null, null, null, 0};
        int before = server.handledCount();
        PayCheckMgr mgr = new PayCheckMgr(mGame, params, (ok, code, msg, infos) -> {
            result[0] = ok;
            result[1] = code;
            result[2] = infos;
            result[4] = (int) result[4] + 1;
        });
        mgr.setShowDialog(false);
        if (pMaxCount > 0) {
            mgr.setMaxCheckCount(pMaxCount);
        }
        if (pTimeOut > 0) {
            mgr.setTimeOutMillis(pTimeOut);
        }
        mgr.check();
        // Stops after 400 rounds, or once ten rounds have passed since a result arrived with at
        // least one handled request, which gives a late answer time to fire the callback again.
        int lateRounds = 10; // rounds after the result, for an answer that comes late
        for (int i = 0; i < 400 && lateRounds > 0; i++) {
            // Runs main-looper tasks due within 100 ms, then sleeps so answers from background
            // network threads can be posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (result[0] != null && server.handledCount() > before) {
                lateRounds--;
            }
        }
        // Counted after the late rounds, so requests sent after the result are included.
        result[3] = server.handledCount() - before;
        return result;
    }
}
