/*
 * Checks on the shared headless host that an event posted from a test thread is carried to the
 * render thread. A Runnable sent as event 1071 must run there, and only event 11 may reach a
 * listener added after MainGame.
 */
package com.framework.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.engine.base.event.GameEvent;
import com.game.client.main.MainGame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainGameEventTest {

    @BeforeClass
    public static void startGdx() {
        HeadlessGdx.start();
    }

    @Test
    public void eventPostedOffTheRenderThreadReachesMainGameOnIt() throws Exception {
        EventBus director = ServiceLocator.get().getInstance(EventBus.class);
        // Built with null and never hosted; only its part as the bus's listener is used.
        MainGame game = new MainGame(null);
        // Copy-on-write, because the listener adds on the render thread while this thread reads.
        List<Integer> passedOn = new CopyOnWriteArrayList<>();
        Thread[] renderThread = new Thread[1];
        HeadlessGdx.onApp(() -> {
            renderThread[0] = Thread.currentThread();
            // As MainGame.create() registers itself, before the other listeners.
            director.setListener(game);
            director.addListener((GameEvent event) -> {
                passedOn.add(event.getId());
                return false;
            });
        });
        Thread[] ranOn = new Thread[1];
        CountDownLatch ran = new CountDownLatch(1);
        // Posted from this thread, as network replies post theirs.
        director.post(1071, (Runnable) () -> {
            ranOn[0] = Thread.currentThread();
            ran.countDown();
        });
        director.post(11, "name");
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // An empty task gives the application thread one more turn before the checks below.
        HeadlessGdx.onApp(() -> { });
        assertSame(renderThread[0], ranOn[0]);
        // MainGame handled 1071; event 11 is not its own and goes on to the next listener.
        assertEquals(List.of(11), passedOn);
    }
}
