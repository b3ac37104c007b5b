/*
 * Runs the game headless against local game and billing servers and checks its server-driven jobs:
 * activation, instructions, feedback, saves, transfer and safe codes, pay invites and restores.
 * JUnit runs the tests in name order, so they share one game, one profile and one tip queue, and
 * each test starts from the state the earlier ones left. The helpers below drive the flow. queue
 * posts an operator message to the server, nextReply makes the game send a request whose reply
 * carries that message, and toastShown or tipShown wait for the visible result.
 */
package com.c.a.a.dialog;

import static com.framework.core.service.HeadlessGdx.await;
import static com.framework.core.service.HeadlessGdx.onApp;
import static com.framework.core.service.HeadlessGdx.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.WeChatPayManager;
import com.c.a.a.ui.MainMenu;
import com.c.a.a.ui.ToastOverlay;
import com.engine.base.event.EventListener;
import com.engine.base.scene.Scene;
import com.framework.core.service.EventBus;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.data.StoreItem;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privodex.game.desktop.DesktopPlatform;
import com.privodex.game.plugin.SaveKeyPlugin;
import com.privodex.game.security.DesCodec;
import com.privodex.game.server.LoopbackBillingServer;
import com.privodex.game.server.LoopbackGameServer;
import com.privodex.game.server.ServerFlags;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The server jobs of the running game (HeadlessGdx.startGame: MainGame on DesktopPlatform as the
 * desktop start runs it) against the loopback stand-in reached through game.server.url and
 * game.time.url. The last test restores a save, which ends the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerJobsTest {

    /**
     * One server for the whole class. Tests read its reports and savedData to see what the game
     * sent.
     */
    static LoopbackGameServer server = new LoopbackGameServer();
    /**
     * Started and stopped together with the game server. No test here reads it directly.
     */
    static LoopbackBillingServer billing = new LoopbackBillingServer();
    /**
     * Filled by the bus listener on whichever thread posts event 1031, and drained by tipShown.
     * Tests clear it before a wait so that a tip left over from earlier cannot satisfy the match.
     */
    static BlockingQueue<String> tips = new LinkedBlockingQueue<String>();
    /**
     * Set once in startTheGame. profile is the live instance the game changes, so reads in the
     * tests see its current state.
     */
    static MainGame game;
    static GameProfile profile;

    @BeforeClass
    public static void startTheGame() throws Exception {
        // Both servers start before the game, because the first test expects the startup's
        // checkVersion request to have reached this server.
        server.start();
        billing.start();
        // Registered before startGame so that tips posted during startup are caught as well.
        ServiceLocator.get().getInstance(EventBus.class).addListener((EventListener) event -> {
            if (event.getId() == 1031) {
                // LinkedBlockingQueue rejects null, so String.valueOf turns a null payload into
                // the text "null" rather than throwing inside the listener.
                tips.add(String.valueOf(event.getData()));
            }
            return false;
        });
        game = HeadlessGdx.startGame("server-jobs");
        // Across these tests, a null from an await helper means the condition did not come true in
        // time.
        assertNotNull("the assets load", HeadlessGdx.awaitLoaded());
        profile = ServiceLocator.get().getInstance(GameProfile.class);
    }

    @AfterClass
    public static void stop() {
        // app can be null if startup failed, and then there is nothing to exit.
        if (HeadlessGdx.app != null) {
            HeadlessGdx.app.exit();
        }
        // The servers stop after the game so that its last requests still find them.
        server.stop();
        billing.stop();
    }

    /** What the server's operator does: queues an instruction or a feedback reply for a user. */
    static void queue(String user, String kind, String json) throws Exception {
        String url = System.getProperty("game.server.url").replace("/app/game/", "/app/operator");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // user and kind are quoted as they are and json goes in raw. So user "u1", kind
            // "instruction" and json {"kind":1} give {"user":"u1","instruction":{"kind":1}}. user
            // and kind must hold no quote or backslash.
            out.write(("{\"user\":\"" + user + "\",\"" + kind + "\":" + json + "}").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and reads the status, so nothing reaches the server
        // before this line. Any status but 200 fails the calling test.
        assertEquals(200, connection.getResponseCode());
    }

    /** The next request of this game (a save upload) brings the queued instruction. */
    static void nextReply() {
        // Posted through onApp, so the event runs on the app thread like the game's own posts.
        onApp(() -> ServiceLocator.get().getInstance(EventBus.class).post(2003, null));
    }

    /** Waits for the HUD's toast line with the text. */
    static boolean toastShown(String text) throws Exception {
        return await(() -> {
            // The toast is read again on every poll, because the HUD may replace or detach it
            // between polls.
            ToastOverlay toast = game.getHud().animationActor;
            // A toast with no stage has been removed and no longer counts as shown.
            if (toast != null && toast.getStage() != null) {
                for (Actor line : toast.getChildren()) {
                    // Only an exact text match on a Label child counts.
                    if (line instanceof Label && ((Label) line).getText().toString().equals(text)) {
                        return true;
                    }
                }
            }
            return false;
        }, 10) != null;
    }

    /** Waits for the tip (event 1031) with the text (or, ending in "*", starting so); other tips are passed over. */
    static boolean tipShown(String text) throws InterruptedException {
        // One 10-second deadline covers the whole wait, not each poll.
        long end = System.currentTimeMillis() + 10000;
        // Each poll waits only for the time that is left. Once the deadline has passed, poll
        // returns at once and gives null when the queue is empty, which ends the loop. Tips that
        // do not match are taken off the queue and lost.
        for (String tip; (tip = tips.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            // With a trailing "*" only the prefix has to match. For example, "Network error: *"
            // matches "Network error: timeout".
            if (text.endsWith("*") ? tip.startsWith(text.substring(0, text.length() - 1)) : tip.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The restore form once it shows the save the code fetched. */
    static SafeCodeRestoreDialog offered(String code) {
        SafeCodeRestoreDialog form = game.getUi().safeCodeRestoreDialog;
        // Gives null until the form is on a stage and holds this exact code, so await keeps
        // polling through an earlier or hidden form.
        return form != null && code.equals(form.userCode) && form.getStage() != null ? form : null;
    }

    /** Opens the restore form, fills in the name and the code and taps confirm. */
    static void login(String name, String code) {
        onApp(() -> {
            game.getUi().showRestore();
            // The login dialog is read only after showRestore, in the same app-thread task, so it
            // is the instance that was just shown.
            SafeCodeLoginDialog login = game.getUi().restoreDialog;
            login.nameField.setText(name);
            login.codeField.setText(code);
            tap(login.getStage(), login.confirmButton);
        });
    }

    /** Taps the confirm button of the confirm prompt. */
    static void confirm() {
        // Callers use this right after an action that opens the confirm prompt.
        onApp(() -> tap(game.getUi().confirmDialog.getStage(), game.getUi().confirmDialog.getConfirmButton()));
    }

    @Test
    public void a_theStartActivatesSyncsTheTimeAndFindsNoUpdate() throws Exception {
        // Waits for both activation and a synced server time, since they may arrive in either
        // order.
        assertNotNull(await(() -> profile.actived && GameState.serverTime > 0, 10));
        // The startup's version check has reached the server.
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("checkVersion ")));
        assertNull(GameState.factoryC);
    }

    @Test
    public void a_theStartMenusPlayWithATransferCodeWaitingOpensItsDialogWhichShowsItsTips() throws Exception {
        onApp(() -> {
            profile.player.heroName = "Starter";
            // Requesting a code needs the transfer dialog to exist, so it is shown first in the
            // same task.
            game.getUi().showTransferDialog();
            game.getUi().saveDialog.requestTransferCode();
        });
        // Gives the code once the server has handed one out.
        String code = await(() -> profile.transferCode, 10);
        TransferCodeDialog dialog = game.getUi().saveDialog;
        onApp(dialog::hide);
        // The dialog must be off the stage first, so that the check below proves Play brought it
        // back.
        assertNotNull(await(() -> dialog.getStage() == null, 5));
        Scene menu = HeadlessGdx.current();
        // Waits until the menu's actions have finished, so the tap lands where the actor has
        // settled.
        MainMenu play = await(() -> {
            MainMenu shown = HeadlessGdx.find(menu.getRoot(), MainMenu.class);
            return shown != null && !shown.hasActions() ? shown : null;
        }, 5);
        onApp(() -> tap(menu, play));
        assertNotNull("Play opens the transfer dialog", await(() -> dialog.getStage() == menu, 5));
        onApp(() -> tap(dialog.getStage(), dialog.okButton));
        // The not-logged-in check comes first, so the toast is proven to show before any login.
        assertTrue("before the login", !game.isLoggedIn() && toastShown(BattleHelper.getFormattedText("tip_transfer_data_doing", code)));
        // Cancels the code so that later tests start without a pending transfer.
        onApp(dialog::cancelTransferCode);
        // OK waits out its two seconds on the shown dialog.
        assertNotNull(await(() -> profile.transferCode == null && !dialog.okButton.isDisabled(), 10));
        onApp(dialog::hide);
    }

    @Test
    public void aa_anAlertBeforeTheLoginIsKeptAndTheGamesLoginShowsItAndTheHudTips() throws Exception {
        // The device uuid is the user that operator messages are queued for.
        String device = game.getAppContext().getUuid();
        queue(device, "instruction", "{\"kind\":10001,\"intParam1\":1,\"strParam1\":\"Notice\",\"strParam2\":\"Maintenance at ten\"}");
        nextReply();
        // Before the login, the instruction is held in GameState.pendingAlert and no dialog opens.
        assertNotNull("the alert is kept for the login", await(() -> GameState.pendingAlert, 10));
        assertNull(game.getUi().instructionDialog);

        // enterGame performs the login, and the held alert shows only after it.
        onApp(game::enterGame);
        assertNotNull("entering the game logs it in at its server", await(game::isLoggedIn, 10));
        assertNotNull("the kept alert shows", await(() -> game.getUi().instructionDialog != null
                && game.getUi().instructionDialog.getStage() != null, 5));
        // The dialog body shows strParam2 of the instruction.
        assertEquals("Maintenance at ten", game.getUi().instructionDialog.bodyLabel.getText().toString());
        // The platform's recorded list shows that the login reached the desktop platform.
        assertTrue(((DesktopPlatform) game.getAppContext()).recorded.contains("onLogin"));
        onApp(game.getUi().instructionDialog::hide);

        onApp(() -> {
            game.getUi().showFeedback();
            // Empty content only produces the toast below.
            game.getUi().feedbackDialog.contentArea.setText("");
            game.getUi().feedbackDialog.submit();
        });
        assertTrue("the HUD says the feedback is empty", toastShown(BattleHelper.getLocalizedText("tip_feedback_is_empty")));
        onApp(game.getUi().feedbackDialog::hide);
    }

    @Test
    public void ab_queuedInstructionsReachTheirHandlersWithTheNextReply() throws Exception {
        String device = game.getAppContext().getUuid();
        // This warning's strParam1 appears as a toast line.
        queue(device, "instruction", "{\"kind\":10013,\"strParam1\":\"No cheating\"}");
        nextReply();
        assertTrue("the warning shows", toastShown("No cheating"));

        queue(device, "instruction", "{\"kind\":1}");
        nextReply();
        // Flag 32 must be set both in ServerFlags and in the profile's instructionState bits.
        assertNotNull("purchases are disabled", await(() -> ServerFlags.hasFlag(32) && (profile.instructionState & 32) != 0, 10));
        onApp(() -> {
            game.getUi().showWelcomeDialog();
            // Buying while the flag is set only produces the toast checked below.
            tap(game.getUi().welcomeDialog.getStage(), game.getUi().welcomeDialog.buyButton);
        });
        assertTrue(toastShown(BattleHelper.getLocalizedText("tip_game_state_disable_iap")));
        onApp(game.getUi().welcomeDialog::hide);

        // Clears the flag again so the pay tests that follow can buy.
        queue(device, "instruction", "{\"kind\":2}");
        nextReply();
        assertNotNull("purchases are enabled again", await(() -> !ServerFlags.hasFlag(32), 10));
    }

    @Test
    public void ad_anItemInstructionAddsOneToTheHeldStack() throws Exception {
        String device = game.getAppContext().getUuid();
        // A one-element array lets the lambda on the app thread hand its result back.
        int[] held = new int[1];
        onApp(() -> {
            // held is read back after the set rather than assumed to be 2. The wait then expects
            // exactly one more, so 2 becomes 3.
            profile.player.setItemCount(5002, 2);
            held[0] = profile.player.getItemCount(5002);
        });
        queue(device, "instruction", "{\"kind\":10010,\"intParam1\":5002}");
        nextReply();
        assertNotNull("one fragment more", await(() -> profile.player.getItemCount(5002) == held[0] + 1, 10));
    }

    @Test
    public void ac_theOperatorsFeedbackRepliesOpenTheNameTransferAndRestoreDialogs() throws Exception {
        String device = game.getAppContext().getUuid();
        String[] codes = {"rename", "transfer", "restore"};
        for (String code : codes) {
            // The reply is queued before the submit, so the submit's own reply carries it.
            queue(device, "feedback", "{\"type\":11,\"identify\":\"" + code + "\"}");
            onApp(() -> {
                // Clears any transfer code left from an earlier test before each submit.
                profile.transferCode = null;
                game.getUi().showFeedback();
                game.getUi().feedbackDialog.contentArea.setText("please " + code);
                game.getUi().feedbackDialog.submit();
            });
            BaseDialog dialog = await(() -> {
                // Picks the dialog each identify value should open: rename the name dialog,
                // transfer the save dialog, anything else the restore dialog.
                BaseDialog opened = code.equals("rename") ? game.getUi().heroNameDialog
                        : code.equals("transfer") ? game.getUi().saveDialog : game.getUi().restoreDialog;
                return opened != null && opened.getStage() != null ? opened : null;
            }, 10);
            assertNotNull(code + " opens its dialog", dialog);
            onApp(dialog::hide);
        }
    }

    @Test
    public void b_aSaveEventUploadsTheProfileUnderTheHerosName() throws Exception {
        String[] data = new String[1];
        onApp(() -> {
            profile.player.heroName = "Saver";
            // The snapshot and the post run in one app-thread task, so the profile cannot change
            // between them.
            data[0] = profile.toJsonString();
            ServiceLocator.get().getInstance(EventBus.class).post(2003, null);
        });
        // Polls at most 200 times 50 ms, which is 10 seconds.
        for (int i = 0; i < 200 && server.savedData("Saver") == null; i++) {
            Thread.sleep(50);
        }
        // The game runs meanwhile: only its clocks move on.
        String clocks = "gameTime:[^,]*,giftboxTime:[^,]*";
        assertEquals(data[0].replaceAll(clocks, ""), server.savedData("Saver").replaceAll(clocks, ""));
        // Lets the accepted upload's reply (event 2004) pass before the next job.
        Thread.sleep(300);
        // Each empty onApp lets the app thread work through the tasks queued ahead of it.
        onApp(() -> { });
        onApp(() -> { });
    }

    @Test
    public void c_theTransferDialogShowsThePlayerGetsQueriesCancelsAndGetsACodeAgain() throws Exception {
        onApp(() -> {
            profile.player.heroName = "Mover";
            profile.transferCode = null;
            // The stages' coins, not the foreign land's silver, are what the dialog shows.
            profile.player.addTraceSrc1(3000L, 4);
            game.getUi().showTransferDialog();
        });
        TransferCodeDialog dialog = game.getUi().saveDialog;
        // Each label must show the profile's current value in the game's own format.
        assertEquals("Mover", dialog.heroNameLabel.getText().toString());
        assertEquals(BattleHelper.getFormattedText("tip_lv", profile.player.getHeroLevel()), dialog.levelLabel.getText().toString());
        assertEquals(String.valueOf(profile.player.getDiamond()), dialog.diamondLabel.getText().toString());
        assertEquals(BattleHelper.formatLargeNumber(profile.player.getMoney()), dialog.coinLabel.getText().toString());
        String[] codes = new String[2];
        for (int i = 0; i < 2; i++) {
            // getCode opens a confirm prompt, and the code is requested only once it is confirmed.
            onApp(() -> tap(dialog.getStage(), dialog.getCodeButton));
            confirm();
            codes[i] = await(() -> profile.transferCode, 10);
            assertNotNull("the server handed out a code", codes[i]);
            assertEquals(BattleHelper.getFormattedText("tip_your_transfer_code", codes[i]), dialog.transferCodeLabel.getText().toString());
            if (i == 0) {
                // Clears older tips so that only a tip from this OK tap can match.
                tips.clear();
                onApp(() -> tap(dialog.getStage(), dialog.okButton));
                assertTrue("the code waits to be used", tipShown(BattleHelper.getFormattedText("tip_transfer_data_doing", codes[0])));
                // The second cancel button needs its own confirm as well.
                onApp(() -> tap(dialog.getStage(), dialog.cancelButton2));
                confirm();
                assertNotNull("the code is cancelled", await(() -> profile.transferCode == null, 10));
                // After a cancel the get-code button must be usable again, or the second round
                // could not run.
                assertTrue("the code can be got again", !dialog.getCodeButton.isDisabled() && dialog.getCodeButton.isVisible());
            }
        }
        // The second request must hand out a new code, not the cancelled one.
        assertTrue(!codes[0].equals(codes[1]));
        onApp(() -> {
            dialog.cancelTransferCode();
        });
        assertNotNull(await(() -> profile.transferCode == null, 10));
        onApp(() -> {
            // Setting the already cancelled code again checks that a second cancel clears it too.
            profile.transferCode = codes[1];
            dialog.cancelTransferCode();
        });
        assertNotNull("a cancelled code is dropped again", await(() -> profile.transferCode == null, 10));
        onApp(dialog::hide);
    }

    @Test
    public void d_feedbackReachesTheServer() throws Exception {
        onApp(() -> {
            game.getUi().showFeedback();
            game.getUi().feedbackDialog.contentArea.setText("the third boss is too strong");
            game.getUi().feedbackDialog.contactField.setText("player@example.org");
            game.getUi().feedbackDialog.submit();
        });
        assertNotNull("the sent feedback clears the form",
                await(() -> game.getUi().feedbackDialog.contentArea.getText().isEmpty(), 10));
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("feedback ")
                && r.contains("the third boss is too strong") && r.contains("player@example.org")));
    }

    @Test
    public void e_withoutTheServerTheClientShowsItsNetworkErrorTip() throws Exception {
        String reachable = System.getProperty("game.server.url");
        // Port 0 picks a free port, and the socket closes at the end of the try, so the URL points
        // at a port nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("game.server.url", "http://127.0.0.1:" + socket.getLocalPort() + "/app/game/");
        }
        try {
            tips.clear();
            onApp(() -> {
                // A code must be present so that the cancel makes a request.
                profile.transferCode = "12345678";
                game.getUi().saveDialog.cancelTransferCode();
            });
            // The error detail follows the message text, so only the prefix is matched.
            assertTrue(tipShown(BattleHelper.getFormattedText("tip_network_exception", "") + "*"));
            onApp(() -> {
                game.getUi().showFeedback();
                game.getUi().feedbackDialog.contentArea.setText("is anyone there");
                game.getUi().feedbackDialog.submit();
            });
            assertTrue("a feedback that cannot be sent says so", tipShown(BattleHelper.getFormattedText("tip_network_exception", "") + "*"));
            onApp(game.getUi().feedbackDialog::hide);

            // An error that comes while the game fades in (entering home) shows on the game, not on the fading screen.
            onApp(() -> {
                // Removes the toast so that it can show only through the scene change below.
                game.getHud().animationActor.remove();
                // An empty Scene is current while event 1008 is handled, as the comment above
                // describes.
                ServiceLocator.get().getInstance(EventBus.class).setScene(new Scene() { });
                ServiceLocator.get().getInstance(EventBus.class).post(1008, null);
                profile.transferCode = "12345678";
                game.getUi().saveDialog.cancelTransferCode();
            });
            Object stage = await(() -> {
                ToastOverlay toast = game.getHud().animationActor;
                // Passes only once the game screen is current and the toast is on a stage.
                return HeadlessGdx.current() == game.getGameScreen() && toast.getStage() != null ? toast.getStage() : null;
            }, 10);
            assertSame("the error shows on the game", game.getGameScreen(), stage);
        } finally {
            // Restores the URL and drops the fake code even on failure, because ea_ and the later
            // tests run next and need the reachable server.
            System.setProperty("game.server.url", reachable);
            profile.transferCode = null;
        }
    }

    @Test
    public void e_aVersionCheckWithInvitePayOffersTheInviteWhoseTapShowsTheOrdersCode() throws Exception {
        // The config reply is queued first, and event 2001 then makes the request that brings it.
        queue(game.getAppContext().getUuid(), "config", "{\"invitePay\":true}");
        onApp(() -> ServiceLocator.get().getInstance(EventBus.class).post(2001, null));
        assertNotNull("the version check's config arrives", await(() -> GameState.config.invitePay, 10));
        StoreItem item = profile.stores.findItem("giftbox2");
        onApp(() -> game.getUi().showPayMethod(item));
        PayMethodDialog methods = game.getUi().payMethodDialog;
        // The invite button counts as offered only if it is part of the dialog's tree.
        assertTrue("the invite is offered", methods.inviteButton.isDescendantOf(methods));
        onApp(() -> tap(methods.getStage(), methods.inviteButton));
        QrPayDialog qr = await(() -> game.getUi().qrPayDialog != null && game.getUi().qrPayDialog.getStage() != null
                ? game.getUi().qrPayDialog : null, 10);
        assertNotNull(qr);
        // Reads the pixels the dialog actually drew into its texture.
        Pixmap shown = qr.qrTexture.getTextureData().consumePixmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            // Index i maps to x = i % width and y = i / width; with width 200, i = 450 is (50, 2).
            // getPixel gives RGBA8888, and >>> 8 drops the alpha byte, so white 0xFFFFFFFF becomes
            // 0x00FFFFFF in the RGB layout RGBLuminanceSource reads.
            pixels[i] = shown.getPixel(i % shown.getWidth(), i / shown.getWidth()) >>> 8;
        }
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        // The expected text is pay.order.url with "unifiedorder" replaced by the item's payload.
        assertEquals("the QR code is the order's code from the payment service",
                System.getProperty("pay.order.url").replace("unifiedorder", item.payload), code);
        onApp(() -> {
            qr.hide();
            // Clears the pending item so the next invite test starts with no open payment.
            ServiceLocator.get().getInstance(WeChatPayManager.class).clearPendingItem();
        });
    }

    @Test
    public void ea_theInvitePayAsksThePaymentServiceSetForItsCodeAndStaysUnpaid() throws Exception {
        StoreItem item = profile.stores.findItem("giftbox2");
        onApp(() -> {
            game.getUi().showPayMethod(item);
            tap(game.getUi().payMethodDialog.getStage(), game.getUi().payMethodDialog.inviteButton);
        });
        QrPayDialog qr = await(() -> game.getUi().qrPayDialog != null && game.getUi().qrPayDialog.getStage() != null
                ? game.getUi().qrPayDialog : null, 10);
        assertNotNull("the QR code of the order shows", qr);
        // The dialog asks the game server every two seconds whether the order is paid.
        Thread.sleep(2500);
        WeChatPayManager pay = ServiceLocator.get().getInstance(WeChatPayManager.class);
        // After at least one status check, the payment is still pending and the QR dialog is still
        // shown.
        assertNotNull("the order stays unpaid", await(() -> pay.hasPendingPayment() && qr.getStage() != null, 5));
        onApp(() -> {
            qr.hide();
            pay.clearPendingItem();
        });
    }

    @Test
    public void f_aNamedHerosSaveComesBackWithItsSafeCode() throws Exception {
        onApp(() -> {
            game.getUi().showHeroName();
            game.getUi().heroNameDialog.nameField.setText("Keeper");
            tap(game.getUi().heroNameDialog.getStage(), game.getUi().heroNameDialog.confirmButton3);
        });
        // The safe code is taken only once the name is Keeper, so a code from an earlier name does
        // not count.
        String safeCode = await(() -> "Keeper".equals(profile.player.heroName) ? profile.player.safeCode : null, 10);
        assertNotNull("the server handed out a safe code", safeCode);
        // The name's request carries the save as it stood; the upload that follows carries the name.
        String uploaded = await(() -> {
            String data = server.savedData("Keeper");
            return data != null && data.contains("heroName:Keeper") ? data : null;
        }, 10);
        assertNotNull("naming the hero uploads the save", uploaded);
        onApp(game.getUi().heroNameDialog::hide);

        tips.clear();
        // A leading 0 makes the code wrong, which must give the name error tip.
        login("Keeper", "0" + safeCode);
        assertTrue(tipShown(BattleHelper.getLocalizedText("tip_safe_code_name_error")));
        login("Keeper", safeCode);
        SafeCodeRestoreDialog restore = await(() -> offered(safeCode), 10);
        assertNotNull("the uploaded save is offered", restore);
        // The offered save must be exactly the upload that carried the name.
        assertEquals(uploaded, restore.serverCode);
        onApp(restore::hide);
    }

    @Test
    public void g_aSaveTheServerSendsIsShownAndStartingOverKeepsThisGame() throws Exception {
        // The save left by f_ under the name Keeper.
        String saved = server.savedData("Keeper");
        onApp(() -> {
            profile.player.heroName = "Other";
            game.getUi().showData(saved);
        });
        SaveRestoreDialog dialog = game.getUi().saveRestoreDialog;
        assertEquals("Keeper", dialog.heroNameLabel.getText().toString());
        onApp(() -> tap(dialog.getStage(), dialog.restartButton));
        confirm();
        assertNotNull("the save is put aside", await(() -> dialog.getStage() == null, 5));
        // Starting over must leave the current profile, so its name is still Other.
        assertEquals("Other", profile.player.heroName);
    }

    @Test
    public void z_aTransferCodeRestoresTheSaveOnAnotherDevice() throws Exception {
        String[] uploaded = new String[1];
        onApp(() -> {
            profile.player.heroName = "Mover";
            // gameTime 777 and the name mark the snapshot, so a restore can be told apart from the
            // later local state.
            profile.player.gameTime = 777;
            profile.transferCode = null;
            uploaded[0] = profile.toJsonString();
            game.getUi().saveDialog.requestTransferCode();
        });
        String code = await(() -> profile.transferCode, 10);
        assertNotNull(code);
        // This device plays on; the code's save is what comes back.
        onApp(() -> {
            profile.player.heroName = "Other";
            profile.player.gameTime = 1;
        });

        login("Mover", code);
        SafeCodeRestoreDialog restore = await(() -> offered(code), 10);
        assertNotNull("the code's save is shown", restore);
        onApp(() -> tap(restore.getStage(), restore.restoreButton));
        confirm();
        String restored = null;
        // Polls up to 10 seconds for the stored profile to match the snapshot.
        for (int i = 0; i < 200 && !uploaded[0].equals(restored); i++) {
            Thread.sleep(50);
            String saved = Gdx.app.getPreferences("dragon_profile.dat").getString("profile", null);
            // The stored profile is decrypted with the desktop key. A missing entry leaves
            // restored as null and the loop goes on.
            restored = saved == null ? null : DesCodec.decrypt(saved, SaveKeyPlugin.getKey("desktop").toString());
        }
        assertEquals("the restored save is kept for the next start", uploaded[0], restored);
    }
}
