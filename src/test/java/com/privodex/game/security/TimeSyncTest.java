/*
 * Runs TimeSyncManager against LoopbackGameServer, with Gdx.net set to libGDX's headless
 * networking. A successful sync hands the server's time to each registered listener, here the add
 * of a blocking queue. Delivery can come later from another thread, so the queue is polled with a
 * timeout. A failed request must deliver nothing and clear the syncing flag so that a later sync
 * can run.
 */
package com.privodex.game.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.privodex.game.server.LoopbackGameServer;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The time sync against the loopback stand-in of the time server, reached through the setting
 * game.time.url.
 */
public class TimeSyncTest {

    LoopbackGameServer server = new LoopbackGameServer();
    TimeSyncManager manager = new TimeSyncManager();
    BlockingQueue<Long> times = new LinkedBlockingQueue<Long>();

    @Before
    public void start() throws Exception {
        Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration());
        server.start();
        manager.addListener(times::add);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void syncHandsTheServersTimeToTheListeners() throws Exception {
        // The delivered time must fall between the moment before sync() and the moment of the
        // check.
        long before = System.currentTimeMillis();
        assertTrue(manager.sync());
        Long time = times.poll(5, TimeUnit.SECONDS);
        assertNotNull(time);
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void aFailedSyncDeliversNothingAndLetsTheNextOneStart() throws Exception {
        String reachable = System.getProperty("game.time.url");
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a local port that nothing listens
        // on, so the request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("game.time.url", "http://127.0.0.1:" + closedPort + "/app/getCurrTime");
        // sync() answers true just for starting the request. The failure shows only later, as
        // syncing turning false within about 5 s with nothing queued.
        assertTrue(manager.sync());
        for (int i = 0; i < 100 && manager.syncing; i++) {
            Thread.sleep(50);
        }
        assertFalse(manager.syncing);
        assertNull(times.poll());

        // Switching back to the reachable URL shows that the failed attempt left no sync blocking
        // the next one.
        System.setProperty("game.time.url", reachable);
        assertTrue(manager.sync());
        assertNotNull(times.poll(5, TimeUnit.SECONDS));
    }
}
