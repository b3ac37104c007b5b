package com.c.a.a.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.effect.BattleHelper;
import com.engine.base.event.EventListener;
import com.engine.base.scene.Scene;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.screens.LoadingScreen;
import com.game.screens.LogoScreen;
import com.privodex.game.desktop.DesktopPlatform;
import com.privodex.game.plugin.SaveKeyPlugin;
import com.privodex.game.security.DesCodec;
import com.privodex.game.server.LoopbackGameServer;

import java.io.File;
import java.net.ServerSocket;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The server jobs of the running game, started as the desktop start does (save key from the
 * plug-in, MainGame on DesktopPlatform) on libGDX's headless host with a GL that draws nothing,
 * against the loopback stand-in reached through game.server.url and game.time.url. The last test
 * restores a save, which ends the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerJobsTest {

    static LoopbackGameServer server = new LoopbackGameServer();
    static BlockingQueue<String> tips = new LinkedBlockingQueue<String>();
    static HeadlessApplication app;
    static MainGame game;
    static GameProfile profile;

    @BeforeClass
    public static void startTheGame() throws Exception {
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "glCreateShader":
                    case "glCreateProgram":
                    case "glGenTexture":
                    case "glGenBuffer":
                        return 1;
                    case "glGetShaderiv":
                    case "glGetProgramiv":
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    case "glGetIntegerv":
                        ((IntBuffer) args[1]).put(0, 4096);
                        return null;
                    default:
                        Class<?> type = method.getReturnType();
                        if (type == int.class) return 0;
                        if (type == boolean.class) return false;
                        if (type == float.class) return 0f;
                        if (type == String.class) return "";
                        return null;
                    }
                });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        server.start();
        ServiceLocator.get().getInstance(EventBus.class).addListener((EventListener) event -> {
            if (event.getId() == 1031) {
                tips.add(String.valueOf(event.getData()));
            }
            return false;
        });
        File folder = java.nio.file.Files.createTempDirectory("server-jobs").toFile();
        GameProfile.setSaveKey(SaveKeyPlugin.getKey("desktop").toString());
        game = new MainGame(new DesktopPlatform(folder));
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        // Preferences of this run only (under the home folder, as the host keeps them).
        config.preferencesDirectory = ".prefs/" + folder.getName();
        app = new HeadlessApplication(game, config);
        assertNotNull("the assets load", await(() -> {
            Scene scene = ServiceLocator.get().getInstance(EventBus.class).getScene();
            return scene != null && !(scene instanceof LoadingScreen) && !(scene instanceof LogoScreen);
        }, 80));
        profile = ServiceLocator.get().getInstance(GameProfile.class);
    }

    @AfterClass
    public static void stop() {
        if (app != null) {
            app.exit();
        }
        server.stop();
    }

    /** Waits until the value, read on the application thread, is there (not null or false). */
    static <T> T await(Supplier<T> read, long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Object[] value = new Object[1];
            CountDownLatch done = new CountDownLatch(1);
            app.postRunnable(() -> {
                try {
                    value[0] = read.get();
                } finally {
                    done.countDown();
                }
            });
            done.await(5, TimeUnit.SECONDS);
            if (value[0] != null && !Boolean.FALSE.equals(value[0])) {
                @SuppressWarnings("unchecked")
                T found = (T) value[0];
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void onApp(Runnable task) throws Exception {
        await(() -> {
            task.run();
            return true;
        }, 5);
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
    public void f_aNamedHerosUploadedSaveComesBackWithItsSafeCode() throws Exception {
        onApp(() -> {
            game.getUi().showSpecial();
            game.getUi().heroNameDialog.nameField.setText("Keeper");
            game.getUi().heroNameDialog.submitName();
        });
        String safeCode = await(() -> "Keeper".equals(profile.player.heroName) ? profile.player.safeCode : null, 10);
        assertNotNull("the server handed out a safe code " + tips + " " + profile.player.heroName, safeCode);
        // Naming the hero uploads the save.
        for (int i = 0; i < 200 && !String.valueOf(server.savedData("Keeper")).contains("heroName:Keeper"); i++) {
            Thread.sleep(50);
        }
        String uploaded = server.savedData("Keeper");
        assertTrue(uploaded, uploaded.contains("Keeper"));

        onApp(() -> {
            SafeCodeLoginDialog login = new SafeCodeLoginDialog(game.getUi());
            login.nameField.setText("Keeper");
            login.codeField.setText(safeCode);
            login.submit();
        });
        SafeCodeRestoreDialog restore = await(() -> offered(safeCode), 10);
        assertNotNull("the uploaded save is offered", restore);
        assertEquals(uploaded, restore.serverCode);
        onApp(restore::hide);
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

        onApp(() -> {
            SafeCodeLoginDialog login = new SafeCodeLoginDialog(game.getUi());
            login.nameField.setText("Mover");
            login.codeField.setText(code);
            login.submit();
        });
        SafeCodeRestoreDialog restore = await(() -> offered(code), 10);
        assertNotNull("the code's save is shown", restore);
        onApp(restore::submitUserData);
        String restored = null;
        for (int i = 0; i < 200 && !uploaded[0].equals(restored); i++) {
            Thread.sleep(50);
            String saved = Gdx.app.getPreferences("dragon_profile.dat").getString("profile", null);
            restored = saved == null ? null : DesCodec.decrypt(saved, SaveKeyPlugin.getKey("desktop").toString());
        }
        assertEquals("the restored save is kept for the next start", uploaded[0], restored);
    }
}
