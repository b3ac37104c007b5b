/*
 * Drives the Android launcher under Robolectric, using the launcher, openApi and the helpers
 * signIn, idle, lastStarted, item and listener from LauncherTestBase. Matrix is steered through
 * setPaid, acceptLogin and finish, and its statEvents list is read back. The payment tests inspect
 * the extras of the last started intent and the strings the pay listener records, in order. The
 * exit and statistics tests check the recorded stat events and whether the process was killed.
 */
package com.privodex.game.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import com.c.a.a.assets.PayResultListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.WeChatPayManager;
import com.engine.base.event.GameEvent;
import com.framework.core.service.ServiceLocator;
import com.game.data.StoreItem;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

/**
 * The launcher's jobs that read the player's profile (GameProfile): payment, the exit panel's
 * report and the role statistics.
 */
public class AndroidLauncherProfileTest extends LauncherTestBase {

    @Test
    public void paymentIsUnpaidUnlessTheBillingServicePays() throws Exception {
        signIn();
        List<String> results = new ArrayList<String>();
        PayResultListener listener = listener(results);

        // The pay intent carries the amount as a string, the signed-in user's id and the app's
        // order id.
        launcher.startPayment(item(), 1, listener);
        idle();
        Intent pay = lastStarted();
        assertEquals(1025, pay.getIntExtra("function_code", 0));
        assertEquals("600", pay.getStringExtra("amount"));
        assertEquals("42", pay.getStringExtra("qihoo_user_id"));
        assertEquals("order-7", pay.getStringExtra("app_order_id"));
        // Unpaid, the SDK's pay page answers: closed without a result here.
        Robolectric.buildActivity(ContainerActivity.class, pay).create().destroy();
        idle();
        // Closing the pay page with no result gives exactly one failed entry for gem_6.
        assertEquals("[failed gem_6]", results.toString());

        // Once paid is set, a second attempt appends a granted entry, so the list holds both
        // entries in call order.
        Matrix.setPaid(true);
        launcher.startPayment(item(), 1, listener);
        idle();
        assertEquals("[failed gem_6, granted gem_6]", results.toString());
    }

    @Test
    public void theStoresItemsArePaidUnderTheOrderTheGameStartsForEach() throws Exception {
        signIn();
        WeChatPayManager payment = ServiceLocator.get().getInstance(WeChatPayManager.class);
        String first = null;
        // Each item's order id must equal its payload and differ from the previous one's; the
        // pending item is cleared before the next item starts.
        for (String identify : new String[] {"giftbox2", "mall_gem"}) {
            StoreItem item = ServiceLocator.get().getInstance(GameProfile.class).stores.findItem(identify);
            assertTrue(payment.startDirectPayment(item, 1));
            idle();
            String order = lastStarted().getStringExtra("app_order_id");
            assertNotNull(order);
            assertEquals(item.payload, order);
            // On the first pass first is null, so this only checks that the order id is not null.
            assertNotEquals(first, order);
            first = order;
            payment.clearPendingItem();
        }
    }

    @Test
    public void payingSignedOutSignsInFirstThenPays() throws Exception {
        Matrix.setPaid(true);
        List<String> results = new ArrayList<String>();
        launcher.startPayment(item(), 1, listener(results));
        // Signed out, the last intent carries 257 rather than the 1025 of a payment, and no result
        // is reported yet.
        assertEquals(257, lastStarted().getIntExtra("function_code", 0));
        assertTrue(results.isEmpty());

        signIn();
        // After sign-in the held payment goes ahead and is granted exactly once.
        assertEquals(1025, lastStarted().getIntExtra("function_code", 0));
        assertEquals("[granted gem_6]", results.toString());
    }

    @Test
    public void anAccountSwitchAfterAFinishedPaymentStartsNoPayment() throws Exception {
        signIn();
        Matrix.setPaid(true);
        List<String> results = new ArrayList<String>();
        launcher.startPayment(item(), 1, listener(results));
        idle();
        // A second account is accepted, and MatrixCallback runs with 258 after the paid purchase
        // has finished.
        Matrix.acceptLogin("token-2");
        openApi.addUser("token-2", "77", "Bob");
        new MatrixCallback(launcher).execute(launcher, 258, "{}");
        assertEquals("77", awaitUser().getUserId());
        assertEquals(258, lastStarted().getIntExtra("function_code", 0));
        // The user becomes 77, yet the results still show only the first grant, so no new payment
        // started.
        assertEquals("[granted gem_6]", results.toString());
    }

    @Test
    public void exitPanelStaysOnZeroAndEndsTheProcessOtherwise() {
        assertTrue(launcher.requestExit());
        Intent panel = lastStarted();
        assertEquals(2050, panel.getExtras().getInt("function_code"));
        // A choice of 0 leaves the process alive; a choice of 1 records exitServer as the last
        // stat event and kills the process.
        Matrix.finish(panel, "{\"which\":0}");
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        launcher.requestExit();
        Matrix.finish(lastStarted(), "{\"which\":1}");
        assertEquals("exitServer", Matrix.statEvents.get(Matrix.statEvents.size() - 1).get("type"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void roleStatisticsFollowTheGamesEvents() {
        launcher.onLogin();
        assertEquals("enterServer", Matrix.statEvents.get(0).get("type"));
        launcher.eventListener.handleEvent(new GameEvent(12, null));
        launcher.eventListener.handleEvent(new GameEvent(5, null));
        // onLogin records one event, and of events 12 and 5 only one adds another, which is
        // levelUp.
        assertEquals(2, Matrix.statEvents.size());
        assertEquals("levelUp", Matrix.statEvents.get(1).get("type"));
    }
}
