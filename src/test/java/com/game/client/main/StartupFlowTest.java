package com.game.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.dialog.ConfirmDialog;
import com.c.a.a.dialog.MainDialog;
import com.c.a.a.ui.MainMenu;
import com.engine.base.scene.Scene;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.screens.IntroScreen;
import com.game.screens.KeyInputScreen;
import com.game.screens.LoadingScreen;
import com.game.screens.LogoScreen;
import com.privodex.game.desktop.DesktopPlatform;
import com.privodex.game.plugin.SaveKeyPlugin;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's start as MainGame joins it, on libGDX's headless host with a GL that compiles every
 * shader and draws nothing: loading screen, logo, main menu, and Play entering the game.
 */
public class StartupFlowTest {

    static HeadlessApplication app;
    static MainGame game;

    @BeforeClass
    public static void start() throws Exception {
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
        // As the launcher does before it starts the game.
        GameProfile.setSaveKey(SaveKeyPlugin.getKey("desktop").toString());
        File folder = Files.createTempDirectory("startup").toFile();
        game = new MainGame(new DesktopPlatform(folder));
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        // A save of its own: the game keeps it in its preferences, which a finished intro marks.
        config.preferencesDirectory = ".prefs/" + folder.getName();
        app = new HeadlessApplication(game, config);
    }

    /** Waits (on this thread) until the value, read on the application thread, is there. */
    static <T> T await(Supplier<T> read, long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Object[] value = new Object[1];
            CountDownLatch done = new CountDownLatch(1);
            app.postRunnable(() -> {
                value[0] = read.get();
                done.countDown();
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

    static Scene current() {
        return ServiceLocator.get().getInstance(EventBus.class).getScene();
    }

    static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Stage stage, Actor actor) {
        InputEvent down = new InputEvent();
        down.setStage(stage);
        down.setType(InputEvent.Type.touchDown);
        down.setStageX(actor.getX() + actor.getWidth() / 2);
        down.setStageY(actor.getY() + actor.getHeight() / 2);
        actor.fire(down);
        InputEvent up = new InputEvent();
        up.setStage(stage);
        up.setType(InputEvent.Type.touchUp);
        up.setStageX(down.getStageX());
        up.setStageY(down.getStageY());
        actor.fire(up);
    }

    @Test
    public void loadingHandsOnToTheMenuWhosePlayEntersTheGameWhereEachMainDialogTabOpens() throws Exception {
        assertNotNull("the loading screen shows first",
                await(() -> current() instanceof LoadingScreen || current() instanceof LogoScreen ? current() : null, 10));
        assertNotNull("loading ends on the logo", await(() -> current() instanceof LogoScreen ? current() : null, 60));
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
