package com.c.a.a.artifactui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.screens.GameStage;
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
 * The battle HUD (the hero's coins, diamonds and the fight/stats toggle) as the game itself builds
 * it: MainGame on libGDX's headless host with a GL that compiles every shader and draws nothing,
 * past loading, into the game.
 */
public class BattleHudTest {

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
        File folder = Files.createTempDirectory("battlehud").toFile();
        game = new MainGame(new DesktopPlatform(folder));
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A save of its own, apart from the other runs' preferences.
        config.preferencesDirectory = ".prefs/" + folder.getName();
        app = new HeadlessApplication(game, config);
        // Past the loading screen and the logo the assets and the profile are there.
        assertNotNull(await(() -> {
            Object scene = ServiceLocator.get().getInstance(EventBus.class).getScene();
            return scene != null && !(scene instanceof LoadingScreen) && !(scene instanceof LogoScreen) ? scene : null;
        }, 80));
        assertNotNull(await(() -> {
            game.enterGame();
            return game.getGameScreen();
        }, 5));
    }

    /** Runs read on the application thread until it gives a value other than null or false. */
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

    static BattleHud hud() throws Exception {
        return await(() -> find(game.getGameScreen().getRoot(), BattleHud.class), 5);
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

    @Test
    public void coinsAndDiamondsShowWhatTheProfileHolds() throws Exception {
        BattleHud hud = hud();
        assertNotNull("the game screen carries the hero's HUD", hud);
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        String[] shown = await(() -> {
            profile.player.addTraceSrc1(123456, 1);
            hud.refreshIcons();
            return new String[] {hud.coinLabel.getText().toString(), hud.diamondLabel.getText().toString()};
        }, 5);
        assertEquals(BattleHelper.formatNumber(profile.player.getMoney()), shown[0]);
        assertEquals(String.valueOf(profile.player.getDiamond()), shown[1]);
    }

    @Test
    public void theBattleButtonSwitchesBetweenStatsAndFight() throws Exception {
        BattleHud hud = hud();
        boolean[] before = await(() -> new boolean[] {hud.statsTable.isVisible(), hud.fightPanel.isVisible()}, 5);
        assertNotEquals(before[0], before[1]);
        boolean[] after = await(() -> {
            Vector2 centre = hud.battleButton.localToStageCoordinates(
                    new Vector2(hud.battleButton.getWidth() / 2, hud.battleButton.getHeight() / 2));
            for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent event = new InputEvent();
                event.setStage(hud.getStage());
                event.setType(type);
                event.setStageX(centre.x);
                event.setStageY(centre.y);
                hud.battleButton.fire(event);
            }
            return new boolean[] {hud.statsTable.isVisible(), hud.fightPanel.isVisible()};
        }, 5);
        assertEquals("one tap shows the other panel", before[1], after[0]);
        assertEquals(before[0], after[1]);
    }
}
