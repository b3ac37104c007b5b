package com.game.client.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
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

import org.junit.Test;

/**
 * The opening battle as the game starts it: entering the game and the intro's event 1039 load
 * chapter 101 and its waves; monsters come and fall to the hero's strikes, kills pay coins, and
 * the stage ends in victory or defeat.
 */
public class ChapterBattleTest {

    static HeadlessApplication app;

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

    /** A tap in the middle of the field, through the game screen's input as a player's. */
    static boolean tap(MainGame game) {
        int x = Gdx.graphics.getWidth() / 2;
        int y = Gdx.graphics.getHeight() / 2;
        game.getGameScreen().getInputMultiplexer().touchDown(x, y, 0, 0);
        game.getGameScreen().getInputMultiplexer().touchUp(x, y, 0, 0);
        return true;
    }

    @Test
    public void chapter101SpawnsMonstersThatDieAndEndsTheStage() throws Exception {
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
        GameProfile.setSaveKey(SaveKeyPlugin.getKey("desktop").toString());
        File folder = Files.createTempDirectory("battle").toFile();
        MainGame game = new MainGame(new DesktopPlatform(folder));
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = 60;
        // A fresh profile: the game's own first-start save.
        config.preferencesDirectory = ".prefs/" + folder.getName();
        app = new HeadlessApplication(game, config);
        EventBus bus = ServiceLocator.get().getInstance(EventBus.class);
        assertNotNull("loading ends", await(() -> bus.getScene() instanceof LogoScreen ? bus.getScene() : null, 60));

        BattleState state = ServiceLocator.get().getInstance(BattleState.class);
        await(() -> {
            // Play enters the game; the intro's tap posts 1039; speed as the speed button sets it.
            game.enterGame();
            bus.post(1039, null);
            bus.post(1, 2.4f);
            return true;
        }, 5);
        assertTrue("chapter 101 is loaded", Boolean.TRUE == await(() -> state.missionData.id == 101, 10));
        assertTrue("monsters come", Boolean.TRUE == await(() -> ResourceRegistry.alienLayer.size() > 0, 30));
        // The player taps the field (the hero strikes on each tap) until the stage ends.
        assertTrue("monsters fall", Boolean.TRUE == await(() -> tap(game) && state.totalKills > 0, 60));
        assertTrue("kills pay coins", state.totalGold > 0);
        assertTrue("the stage ends", Boolean.TRUE == await(() -> tap(game) && (state.completed || state.failed), 120));
        assertFalse(state.started);
    }
}
