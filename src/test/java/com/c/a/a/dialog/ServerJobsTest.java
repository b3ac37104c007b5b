package com.c.a.a.dialog;

import static com.framework.core.service.HeadlessGdx.await;
import static com.framework.core.service.HeadlessGdx.onApp;
import static com.framework.core.service.HeadlessGdx.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.effect.BattleHelper;
import com.engine.base.event.EventListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.privodex.game.plugin.SaveKeyPlugin;
import com.privodex.game.security.DesCodec;
import com.privodex.game.server.LoopbackGameServer;

import java.net.ServerSocket;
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

    static LoopbackGameServer server = new LoopbackGameServer();
    static BlockingQueue<String> tips = new LinkedBlockingQueue<String>();
    static MainGame game;
    static GameProfile profile;

    @BeforeClass
    public static void startTheGame() throws Exception {
        server.start();
        ServiceLocator.get().getInstance(EventBus.class).addListener((EventListener) event -> {
            if (event.getId() == 1031) {
                tips.add(String.valueOf(event.getData()));
            }
            return false;
        });
        game = HeadlessGdx.startGame("server-jobs");
        assertNotNull("the assets load", HeadlessGdx.awaitLoaded());
        profile = ServiceLocator.get().getInstance(GameProfile.class);
    }

    @AfterClass
    public static void stop() {
        if (HeadlessGdx.app != null) {
            HeadlessGdx.app.exit();
        }
        server.stop();
    }

    /** Waits for the tip (event 1031) with the text; other tips are passed over. */
    static boolean tipShown(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (String tip; (tip = tips.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (tip.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The restore form once it shows the save the code fetched. */
    static SafeCodeRestoreDialog offered(String code) {
        SafeCodeRestoreDialog form = game.getUi().serverNoticeDialog;
        return form != null && code.equals(form.userCode) && form.getStage() != null ? form : null;
    }

    /** Opens the restore form, fills in the name and the code and taps confirm. */
    static void login(String name, String code) {
        onApp(() -> {
            game.getUi().showRestore();
            SafeCodeLoginDialog login = game.getUi().restoreDialog;
            login.nameField.setText(name);
            login.codeField.setText(code);
            tap(login.getStage(), login.confirmButton);
        });
    }

    /** Taps the confirm button of the confirm prompt. */
    static void confirm() {
        onApp(() -> tap(game.getUi().confirmDialog.getStage(), game.getUi().confirmDialog.getConfirmButton()));
    }

    @Test
    public void a_theStartActivatesSyncsTheTimeAndFindsNoUpdate() throws Exception {
        assertNotNull(await(() -> profile.actived && GameState.serverTime > 0, 10));
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("checkVersion ")));
        assertNull(GameState.factoryC);
    }

    @Test
    public void b_aSaveEventUploadsTheProfileUnderTheHerosName() throws Exception {
        String[] data = new String[1];
        onApp(() -> {
            profile.player.heroName = "Saver";
            data[0] = profile.toJsonString();
            ServiceLocator.get().getInstance(EventBus.class).post(2003, null);
        });
        for (int i = 0; i < 200 && server.savedData("Saver") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(data[0], server.savedData("Saver"));
        // Lets the accepted upload's reply (event 2004) pass before the next job.
        Thread.sleep(300);
        onApp(() -> { });
        onApp(() -> { });
    }

    @Test
    public void c_theTransferDialogGetsQueriesAndCancelsACode() throws Exception {
        onApp(() -> {
            profile.player.heroName = "Mover";
            profile.transferCode = null;
            game.getUi().showTransferDialog();
            game.getUi().saveDialog.requestTransferCode();
        });
        String code = await(() -> profile.transferCode, 10);
        assertNotNull("the server handed out a code", code);

        tips.clear();
        onApp(() -> game.getUi().saveDialog.queryTransferCode());
        assertTrue("the code waits to be used", tipShown(BattleHelper.getFormattedText("tip_transfer_data_doing", code)));

        onApp(() -> game.getUi().saveDialog.cancelTransferCode());
        assertNotNull("the code is cancelled", await(() -> profile.transferCode == null, 10));
        onApp(() -> {
            profile.transferCode = code;
            game.getUi().saveDialog.cancelTransferCode();
        });
        assertNotNull("a cancelled code is dropped again", await(() -> profile.transferCode == null, 10));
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
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("game.server.url", "http://127.0.0.1:" + socket.getLocalPort() + "/app/game/");
        }
        try {
            tips.clear();
            onApp(() -> {
                profile.transferCode = "12345678";
                game.getUi().saveDialog.cancelTransferCode();
            });
            assertTrue(tipShown(BattleHelper.getFormattedText("tip_network_exception", "")));
        } finally {
            System.setProperty("game.server.url", reachable);
        }
    }

    @Test
    public void f_aNamedHerosSaveComesBackWithItsSafeCode() throws Exception {
        onApp(() -> {
            game.getUi().showSpecial();
            game.getUi().heroNameDialog.nameField.setText("Keeper");
            tap(game.getUi().heroNameDialog.getStage(), game.getUi().heroNameDialog.confirmButton3);
        });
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
        login("Keeper", "0" + safeCode);
        assertTrue(tipShown(BattleHelper.getLocalizedText("tip_safe_code_name_error")));
        login("Keeper", safeCode);
        SafeCodeRestoreDialog restore = await(() -> offered(safeCode), 10);
        assertNotNull("the uploaded save is offered", restore);
        assertEquals(uploaded, restore.serverCode);
        onApp(restore::hide);
    }

    @Test
    public void g_aSaveTheServerSendsIsShownAndStartingOverKeepsThisGame() throws Exception {
        String saved = server.savedData("Keeper");
        onApp(() -> {
            profile.player.heroName = "Other";
            game.getUi().showData(saved);
        });
        SaveRestoreDialog dialog = game.getUi().announcementDialog;
        assertEquals("Keeper", dialog.heroNameLabel.getText().toString());
        onApp(() -> tap(dialog.getStage(), dialog.restartButton));
        confirm();
        assertNotNull("the save is put aside", await(() -> dialog.getStage() == null, 5));
        assertEquals("Other", profile.player.heroName);
    }

    @Test
    public void z_aTransferCodeRestoresTheSaveOnAnotherDevice() throws Exception {
        String[] uploaded = new String[1];
        onApp(() -> {
            profile.player.heroName = "Mover";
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
        for (int i = 0; i < 200 && !uploaded[0].equals(restored); i++) {
            Thread.sleep(50);
            String saved = Gdx.app.getPreferences("dragon_profile.dat").getString("profile", null);
            restored = saved == null ? null : DesCodec.decrypt(saved, SaveKeyPlugin.getKey("desktop").toString());
        }
        assertEquals("the restored save is kept for the next start", uploaded[0], restored);
    }
}
