package com.game.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.framework.core.service.HeadlessGdx.await;
import static com.framework.core.service.HeadlessGdx.current;
import static com.framework.core.service.HeadlessGdx.find;
import static com.framework.core.service.HeadlessGdx.tap;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.c.a.a.dialog.ConfirmDialog;
import com.c.a.a.dialog.MainDialog;
import com.c.a.a.ui.MainMenu;
import com.framework.core.service.HeadlessGdx;
import com.game.screens.IntroScreen;
import com.game.screens.KeyInputScreen;
import com.game.screens.LoadingScreen;
import com.game.screens.LogoScreen;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's start as MainGame joins it, on libGDX's headless host with a GL that compiles every
 * shader and draws nothing: loading screen, logo, main menu, and Play entering the game.
 */
public class StartupFlowTest {

    static MainGame game;

    @BeforeClass
    public static void start() throws Exception {
        game = HeadlessGdx.startGame("startup");
    }

    @Test
    public void loadingHandsOnToTheMenuWhosePlayEntersTheGameWhereEachMainDialogTabOpens() throws Exception {
        assertNotNull("the loading screen shows first",
                await(() -> current() instanceof LoadingScreen || current() instanceof LogoScreen ? current() : null, 10));
        LogoScreen logo = await(() -> current() instanceof LogoScreen ? (LogoScreen) current() : null, 60);
        assertNotNull("loading ends on the logo", logo);
        // The flash drawn over it is a colour image, see-through where the logo stands (its middle).
        java.lang.reflect.Field flashTexture = LogoScreen.class.getDeclaredField("flashTexture");
        flashTexture.setAccessible(true);
        Pixmap flash = ((Texture) flashTexture.get(logo)).getTextureData().consumePixmap();
        assertEquals(Pixmap.Format.RGBA8888, flash.getFormat());
        assertEquals(0, flash.getPixel(flash.getWidth() / 2, flash.getHeight() / 2) & 0xff);
        KeyInputScreen menuScreen = await(() -> current() instanceof KeyInputScreen ? (KeyInputScreen) current() : null, 20);
        assertNotNull("the logo hands on to the main menu", menuScreen);
        // Taps count once the menu has faded in.
        MainMenu menu = await(() -> {
            MainMenu shown = find(menuScreen.getRoot(), MainMenu.class);
            return shown != null && !shown.hasActions() ? shown : null;
        }, 10);
        await(() -> {
            tap(menuScreen, menu);
            return true;
        }, 5);
        Object intro = await(() -> current() instanceof IntroScreen ? current() : null, 10);
        assertNotNull("Play shows the story, not " + await(() -> String.valueOf(current()), 5), intro);
        assertTrue("Play entered the game", await(() -> game.getGameScreen() != null, 5));
        // In the game, each tab of the main dialog opens.
        for (int tab = 0; tab < 10; tab++) {
            final int index = tab;
            MainDialog dialog = await(() -> {
                MainDialog shown = game.getUi().showStageSelect(index);
                return shown != null && shown.getStage() != null && shown.getCurrentTab() == index ? shown : null;
            }, 5);
            assertNotNull("tab " + index + " opens", dialog);
            assertEquals(index, (int) await(() -> dialog.getCurrentTab(), 5));
        }
        // A confirm (the back key's and the exit's) goes on the current scene; its OK runs the task once.
        int[] runs = new int[1];
        Object[] shown = await(() -> {
            game.getUi().showSimpleConfirm("exit?", () -> runs[0]++);
            ConfirmDialog confirm = game.getUi().confirmDialog;
            return new Object[] {confirm, confirm.getStage(), current()};
        }, 5);
        assertSame(shown[2], shown[1]);
        ConfirmDialog confirm = (ConfirmDialog) shown[0];
        await(() -> {
            Button ok = confirm.getConfirmButton();
            ok.fire(new ChangeListener.ChangeEvent());
            // A second answer must not run the task again.
            ok.fire(new ChangeListener.ChangeEvent());
            return true;
        }, 5);
        assertTrue("the confirm closes", await(() -> !confirm.hasParent(), 5));
        assertEquals(1, runs[0]);
    }
}
