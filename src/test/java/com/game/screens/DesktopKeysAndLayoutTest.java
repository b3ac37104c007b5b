package com.game.screens;

import static com.framework.core.service.HeadlessGdx.await;
import static com.framework.core.service.HeadlessGdx.current;
import static com.framework.core.service.HeadlessGdx.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.c.a.a.dialog.ConfirmDialog;
import com.framework.core.service.HeadlessGdx;
import com.game.client.main.MainGame;

import org.junit.Test;

/**
 * The desktop start's own paths: the battle's and the home screen's layers span the virtual
 * screen they lay out on, and on the main menu the desktop's Escape key asks to leave, whose OK
 * ends the program through the game's exit.
 */
public class DesktopKeysAndLayoutTest {

    @Test
    public void layersSpanTheScreenAndEscapeOnTheMenuConfirmsTheExit() throws Exception {
        MainGame game = HeadlessGdx.startGame("desktop-keys");
        KeyInputScreen menu = await(() -> current() instanceof KeyInputScreen ? (KeyInputScreen) current() : null, 90);
        assertNotNull("the main menu shows", menu);
        // The headless host has no window height, so the widths tell the layers' size.
        float[] widths = await(() -> {
            game.enterGame();
            return new float[] {menu.getWidth(), game.getGameScreen().getHeroView().getWidth(),
                    game.getBossScreen().getBoard().getWidth()};
        }, 5);
        assertEquals("battle hud", widths[0], widths[1], 0f);
        assertEquals("home bar", widths[0], widths[2], 0f);
        ConfirmDialog confirm = await(() -> {
            // The director hands the desktop's input to the current scene's multiplexer.
            menu.getInputMultiplexer().keyUp(Keys.ESCAPE);
            return find(current().getRoot(), ConfirmDialog.class);
        }, 5);
        assertNotNull("Escape on the menu asks to leave", confirm);
        Thread loop = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            loop = "HeadlessApplication".equals(thread.getName()) ? thread : loop;
        }
        HeadlessGdx.onApp(() -> confirm.getConfirmButton().fire(new ChangeListener.ChangeEvent()));
        loop.join(20000);
        assertFalse("OK ends the program", loop.isAlive());
    }
}
