/*
 * Drives a timed scene transition on the headless host and checks the hand-over. The incoming
 * scene must be shown once, no earlier than about the transition's length, and the outgoing scene
 * must be hidden once.
 */
package com.framework.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Interpolation;
import com.engine.base.scene.Scene;
import com.engine.base.scene.transition.ScreenTransition;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class SceneDirectorTest {

    /**
     * Counts its show and hide calls; the latch lets the test thread wait for the first show.
     */
    static class CountingScene extends Scene {
        final CountDownLatch firstShow = new CountDownLatch(1);
        int shown;
        int hidden;

        @Override
        public void onShow() {
            shown++;
            firstShow.countDown();
        }

        @Override
        public void onHide() {
            hidden++;
        }
    }

    @BeforeClass
    public static void startGdx() {
        HeadlessGdx.start();
    }

    @Test
    public void transitionHandsOverToTheIncomingSceneWhenItsTimeIsUp() throws Exception {
        EventBus director = ServiceLocator.get().getInstance(EventBus.class);
        CountingScene[] scenes = new CountingScene[2];
        long[] started = new long[1];
        HeadlessGdx.onApp(() -> {
            scenes[0] = new CountingScene();
            scenes[1] = new CountingScene();
            director.setScene(scenes[0]);
            // Taken on the render thread just before the 300 transition is built, so the elapsed
            // time covers only the transition.
            started[0] = System.nanoTime();
            // As MainGame.switchScreen does it.
            director.setScene(ScreenTransition.create(scenes[1], director.getScene(), 300, Interpolation.linear));
        });
        CountingScene out = scenes[0];
        CountingScene in = scenes[1];
        assertTrue(in.firstShow.await(5, TimeUnit.SECONDS));
        long elapsedMillis = (System.nanoTime() - started[0]) / 1000000;
        // The latch behind onApp also makes the render thread's counter writes visible to the
        // reads below.
        HeadlessGdx.onApp(() -> assertSame(in, director.getScene()));
        // 250 leaves 50 of slack below the 300 given to the transition.
        assertTrue("switched after " + elapsedMillis + " ms", elapsedMillis >= 250);
        assertEquals(1, out.hidden);
        assertEquals(1, in.shown);
        assertEquals(0, in.hidden);
    }
}
