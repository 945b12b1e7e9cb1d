/*
 * Tests the pay flow. XoPay makes an order on the test server and starts a purchase. A store
 * result is then played by handing a purchase for that order to the GooglePlay object's purchases
 * listener, which is reached by reflection through TotalManager. Refused deliveries are checked in
 * the saved replenishment queue and in TimerService's handler, and the timer is driven by moving
 * the main looper's clock. Japan's extra steps are checked by the order of the request log entries
 * after a recorded index.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talvirio.overseas.center.sdk.DataCenter;
import com.talvirio.overseas.center.sdk.XoSDK;
import com.talvirio.overseas.center.sdk.bean.PayInfoBean;
import com.talvirio.overseas.center.sdk.bean.ReplenishmentBean;
import com.talvirio.overseas.center.sdk.common.Consts;
import com.talvirio.overseas.center.sdk.dialog.BaseDialog;
import com.talvirio.overseas.center.sdk.dialog.BirthdayDialog;
import com.talvirio.overseas.center.sdk.dialog.XianyuLoginMainDialog;
import com.talvirio.overseas.center.sdk.plugin.TotalManager;
import com.talvirio.overseas.center.sdk.utils.ListDataSaveUtil;
import com.talvirio.overseas.center.sdk.utils.PluginFactory;
import com.talvirio.overseas.center.sdk.verify.TimerService;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay and re-sent deliveries, with the store here answering unpaid unless the test plays it. */
public class PayTest extends SdkTest {

    /** The order is made and the purchase started; unpaid store → failure, paid store → success. */
    @Test
    public void payMakesOrderThenStoreDecides() throws Exception {
        // loginAndPay leaves the order made and events cleared, so the paySuccess below can only
        // come from the played store.
        String orderNo = loginAndPay();
        // Captured before the purchase so it can be compared with the adapter afterwards.
        Object game = DataCenter.getInstance().getXianYuTotalAdapter();
        int taken = server().deliveriesTaken();

        playPaidStore(orderNo);
        waitForEvent("paySuccess");
        assertEquals(taken + 1, server().deliveriesTaken());
        // paid must carry the game's own order and product ids from payInfo, not the store's order
        // id.
        assertEquals("cp-order-7", paid.getOrderID());
        assertEquals("gem_60", paid.getProductID());
        // The consume wrapper stood in only for the moment the verification was built.
        assertSame(game, DataCenter.getInstance().getXianYuTotalAdapter());
    }

    /** Not logged in, XoPay opens the login dialog and makes no order. */
    @Test
    public void payWithoutLoginOpensLogin() {
        startGame();
        int served = server().requests().size();
        XoSDK.XoPay(payInfo());
        waitForDialog(XianyuLoginMainDialog.class);
        // Only requests after served are checked, so no order may be made after XoPay and no event
        // may fire.
        assertFalse(servedSince(served).contains("/merge/order"));
        assertTrue(events.isEmpty());
    }

    /** Japan: the age limit is asked first; a required birthday is taken before the order. */
    @Test
    public void japanAsksAgeLimitAndBirthdayBeforeOrder() throws Exception {
        loginWithNewAccount();
        PluginFactory.getInstance().getSDKParamsMap().put("AREA_TYPE", "japan");
        server().requireBirthday(true);
        int served = server().requests().size();

        XoSDK.XoPay(payInfo());
        BaseDialog birthday = waitForDialog(BirthdayDialog.class);
        // While the birthday dialog is up, /merge/amount has been sent but no order has been made.
        assertTrue(servedSince(served).contains("/merge/amount"));
        assertFalse(servedSince(served).contains("/merge/order"));

        type(birthday, "xianyu_id_et_birthday", "2001-04-05");
        tap(birthday, "xianyu_id_btn_birthday_confirm");
        // The store still answers unpaid, so the flow ends in payFailure after the order is made.
        waitForEvent("payFailure");
        List<String> requests = servedSince(served);
        assertTrue(requests.indexOf("/merge/birthday") >= 0);
        // A missing order gives an index of -1, which also fails this check.
        assertTrue(requests.indexOf("/merge/birthday") < requests.indexOf("/merge/order"));
        assertFalse(birthday.isShowing());
    }

    /** A delivery the server refuses is queued and re-sent by the timer until it is taken. */
    @Test
    public void refusedDeliveryIsQueuedAndResentUntilTaken() throws Exception {
        String orderNo = loginAndPay();
        int taken = server().deliveriesTaken();
        // Callback posts before the purchase; the re-send check below counts four more.
        final int posts = count("/merge/callback");
        // PayVerifyTask's three tries and the first re-send are refused.
        server().refuseDeliveries(4);

        playPaidStore(orderNo);
        // Waits until the refused delivery is the single entry in the saved queue.
        waitFor("queued delivery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return queue().size() == 1;
            }
        });
        assertEquals(orderNo, queue().get(0).xyOrderNo);
        // The channel order number is the orderId that playPaidStore put into the purchase JSON.
        assertEquals("GPA.0000-" + orderNo, queue().get(0).channelOrderNo);
        assertEquals("payFailure", events.get(events.size() - 1));
        assertTrue(timerArmed());

        // After the three refused tries and one refused re-send, the total is posts + 4 callback
        // posts, and the timer is armed again.
        advanceOneMinute();
        waitFor("refused re-send", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return count("/merge/callback") == posts + 4 && timerArmed();
            }
        });
        assertEquals(1, queue().size());
        assertEquals(taken, server().deliveriesTaken());

        // The next re-send is accepted: the queue empties and the count of taken deliveries goes
        // up by one.
        advanceOneMinute();
        waitFor("delivery taken", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return queue().isEmpty();
            }
        });
        assertEquals(taken + 1, server().deliveriesTaken());
    }

    // ------------------------------------------------------------------ helpers

    private PayInfoBean payInfo() {
        // cp-order-7 and gem_60 are checked again in payMakesOrderThenStoreDecides and
        // playPaidStore.
        PayInfoBean info = new PayInfoBean();
        info.setCpOrderID("cp-order-7");
        info.setProductID("gem_60");
        info.setProductName("60 gems");
        info.setMoney("0.99");
        info.setCurrency("USD");
        info.setRoleID("role1");
        return info;
    }

    /** Logs in and pays; the order is made, the store here answers unpaid. Returns the order no. */
    private String loginAndPay() {
        loginWithNewAccount();
        // Recorded so that the new order number can be told apart from one left by an earlier
        // call.
        String before = server().lastOrderNo();
        XoSDK.XoPay(payInfo());
        waitForEvent("payFailure");
        String orderNo = server().lastOrderNo();
        assertNotNull(orderNo);
        assertNotEquals(before, orderNo);
        assertEquals(orderNo, DataCenter.getInstance().getOrderNo());
        events.clear();
        return orderNo;
    }

    /** Plays a paid store: hands GooglePlay's purchase listener a paid purchase of the order. */
    private void playPaidStore(String orderNo) throws Exception {
        // The purchase is tied to the order by the account id field set to orderNo, with orderId
        // GPA.0000-<orderNo> and productId gem_60. purchaseState is 1.
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA.0000-" + orderNo);
        json.put("packageName", "com.zenvitor.hw.hkymg.and");
        json.put("productId", "gem_60");
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 1);
        json.put("purchaseToken", "token-" + orderNo);
        json.put("obfuscatedAccountId", orderNo);
        Purchase purchase = new Purchase(json.toString(), "signature");
        // The listener is read by reflection and called directly with an OK billing result and the
        // single purchase.
        Object googlePlay = field(TotalManager.getInstance(), "googlePlay");
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) field(googlePlay, "purchasesUpdatedListener");
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
    }

    private static List<String> servedSince(int served) {
        // Returns the log entries from index served to the end, in request order.
        List<String> all = server().requests();
        return all.subList(served, all.size());
    }

    /** TimerService holds a re-send (4421) for later. */
    private static boolean timerArmed() throws Exception {
        // mTimerService and its handler are read by reflection to see whether a replenishment
        // message is still pending.
        Handler handler = (Handler) field(field(TotalManager.getInstance(), "mTimerService"), "handler");
        return handler.hasMessages(TimerService.GOOGLE_PLAY_REPLENISHMENT);
    }

    private static List<ReplenishmentBean> queue() {
        // Read back from storage on each call, so it reflects the current saved queue.
        return ListDataSaveUtil.getDataList(Consts.REPLENISHMENT);
    }

    /** TimerService waits on the main looper's clock: move it on instead of sleeping. */
    private static void advanceOneMinute() {
        // 61 seconds, one more than a minute, so a message due at exactly 60 seconds has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }
}
