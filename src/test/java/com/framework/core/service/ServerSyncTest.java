/*
 * Runs ServerSyncService and BattleHelper against a LoopbackGameServer on the shared headless
 * host. The first test checks which thread a send's callback runs on. The second checks that, with
 * the addresses pointing at a closed port, the start checks post a network-error tip as event
 * 1031. The third checks that a server time arrives with only the game server's address left as it
 * is. Each test starts the server and stops it, either in a finally block or before its checks;
 * the address settings are JVM-wide system properties, which the @After method clears.
 */
package com.framework.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.c.a.a.effect.ServerSyncService;
import com.engine.base.event.EventListener;
import com.game.client.main.MainGame;
import com.privodex.game.desktop.DesktopPlatform;
import com.privodex.game.plugin.SaveKeyPlugin;
import com.privodex.game.server.LoopbackGameServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * ServerSyncService's start checks as MainGame joins it (a listener of the event bus) when the
 * loopback stand-in of the servers has stopped: the settings point at a port nobody listens on.
 */
public class ServerSyncTest {

    @After
    public void clearSettings() {
        // Without this, URLs set by one test would steer the next.
        System.clearProperty("game.server.url");
        System.clearProperty("game.time.url");
    }

    /** What MainGame's construction and create() hand the services before any event. */
    static void startServices() throws Exception {
        // start() returns at once once a host exists, so every test after the first shares it.
        HeadlessGdx.start();
        GameProfile.setSaveKey(SaveKeyPlugin.getKey("desktop").toString());
        // A new temporary folder on each call gives the game fresh save files.
        MainGame game = new MainGame(new DesktopPlatform(Files.createTempDirectory("sync").toFile()));
        ServiceLocator.get().getInstance(GameController.class).setScreen(game);
    }

    @Test
    public void theServersAnswerReachesTheGameOnItsOwnThread() throws Exception {
        startServices();
        LoopbackGameServer server = new LoopbackGameServer();
        server.start();
        try {
            Thread[] game = new Thread[1];
            HeadlessGdx.onApp(() -> game[0] = Thread.currentThread());
            // Either callback reports its thread, so success and failure both pass. On a timeout,
            // poll returns null and the assertSame fails.
            BlockingQueue<Thread> answered = new LinkedBlockingQueue<Thread>();
            // The listeners open dialogs (textures) and change the save: the GL thread's work.
            ServiceLocator.get().getInstance(ServerSyncService.class).send(new ActionParams(12), false, new ConnectListener() {
                @Override
                public void onSuccess(ActivityRecord record) {
                    answered.add(Thread.currentThread());
                }

                @Override
                public void onFailure(ActivityRecord record) {
                    answered.add(Thread.currentThread());
                }
            });
            assertSame(game[0], answered.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerStoppedTheStartChecksShowTheNetworkErrorTip() throws Exception {
        startServices();
        EventBus bus = ServiceLocator.get().getInstance(EventBus.class);
        // The service joins the bus here so that event 2001, posted below, reaches it.
        bus.addListener(ServiceLocator.get().getInstance(ServerSyncService.class));
        BlockingQueue<String> tips = new LinkedBlockingQueue<String>();
        bus.addListener((EventListener) event -> {
            if (event.getId() == 1031) {
                tips.add(String.valueOf(event.getData()));
            }
            return false;
        });
        LoopbackGameServer server = new LoopbackGameServer();
        server.start();
        server.stop();
        // Port 0 lets the system pick a free port; closing the socket at the end of this block
        // leaves that port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            String gone = "http://127.0.0.1:" + socket.getLocalPort();
            System.setProperty("game.server.url", gone + "/app/game/");
            System.setProperty("game.time.url", gone + "/app/getCurrTime");
        }
        bus.post(2001, null);
        String tip = tips.poll(10, TimeUnit.SECONDS);
        assertNotNull(tip);
        // The tip text only has to start with the formatted message; the tip is also the failure
        // message.
        assertTrue(tip, tip.startsWith(BattleHelper.getFormattedText("tip_network_exception", "")));
    }

    @Test
    public void theTimeServerFollowsAGameServerSetAlone() throws Exception {
        HeadlessGdx.start();
        LoopbackGameServer server = new LoopbackGameServer();
        server.start();
        try {
            // Only the time address is cleared; the game server's setting is left as it stands.
            System.clearProperty("game.time.url");
            BlockingQueue<Calendar> times = new LinkedBlockingQueue<Calendar>();
            long before = System.currentTimeMillis();
            BattleHelper.requestServerTime(times::add, false);
            Calendar time = times.poll(10, TimeUnit.SECONDS);
            assertNotNull("the time server beside the game server answers", time);
            assertTrue(time.getTimeInMillis() >= before);
        } finally {
            server.stop();
        }
    }
}
