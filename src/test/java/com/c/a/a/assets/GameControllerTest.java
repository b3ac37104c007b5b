package com.c.a.a.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.RushSkill;
import com.ecs.Engine;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.privodex.game.desktop.DesktopPlatform;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.plugin.SaveKeyPlugin;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The battle world as GameController builds it: its systems run in fixed 1/60 s steps and move an
 * entity made by EntityFactory; a deleted entity leaves its group and its components go back to
 * the pool. Also the package's crash reporter, and a profile read from a save that cannot be read.
 */
public class GameControllerTest {

    @BeforeClass
    public static void startGdx() {
        HeadlessGdx.installGl();
        // A fresh profile: the game's own first-start save.
        HeadlessGdx.host(new ApplicationAdapter() {
        }, String.valueOf(System.nanoTime()));
        // As the launcher does before it starts the game.
        GameProfile.setSaveKey(SaveKeyPlugin.SAVE_KEY);
    }

    @Test
    public void entityFromEntityFactoryIsMovedEveryStepAndRecycledWhenDeleted() {
        GameController controller = ServiceLocator.get().getInstance(GameController.class);
        // As MainGame.create and enterGame join them.
        controller.setScreen(new MainGame(new DesktopPlatform(new File("target/platform-data"))));
        controller.init();
        Engine engine = controller.container;
        assertSame(engine, ServiceLocator.get().getInstance(Engine.class));

        Entity text = EntityFactory.createFloatingText(engine, 100f, 200f, 60f, "hit", new BitmapFont(), Color.WHITE);
        assertNotNull(text);
        Position position = ResourceRegistry.positions.get(text);

        // One fixed step per 1/60 s update; OffsetMovementSystem moves it by 60 units a second.
        for (int i = 0; i < 30; i++) {
            controller.update(0.016666668F);
        }
        assertEquals(130f, position.x, 0.01f);
        assertEquals(200f, position.y, 0.001f);
        assertTrue(ResourceRegistry.missLayer.contains(text));
        assertTrue(text.isActive());

        text.deleteFromWorld();
        controller.update(0.016666668F);
        assertFalse(ResourceRegistry.missLayer.contains(text));
        assertFalse(text.isActive());
        // The position went back to its pool, reset, and is handed out again.
        assertEquals(0f, position.x, 0f);
        assertSame(position, engine.createComponent(Position.class));
    }

    @Test
    public void aLevelThreeDashLeavesAfterimagesFacingItsWayAndEnds() {
        GameController controller = ServiceLocator.get().getInstance(GameController.class);
        controller.setScreen(new MainGame(new DesktopPlatform(new File("target/platform-data"))));
        controller.init();
        Engine engine = controller.container;
        Entity dasher = EntityFactory.createMonsterSpawn(engine, 1000f, ServiceLocator.get().getInstance(GameProfile.class).monsters.get(1), 1, 2);
        EntityAttribute actions = ResourceRegistry.actionMapper.get(dasher);
        // A dash to the left, as AttackElderBehavior starts it.
        actions.add(PoolFactory.createRush(400f, 200f, 0.2f, 0, 2, 3));

        boolean mirrored = false;
        for (int i = 0; i < 40; i++) {
            controller.update(0.016666668F);
            for (int j = 0; j < ResourceRegistry.spellLayer.size(); j++) {
                ComponentSprite sprite = ResourceRegistry.spriteMapper.getSafe(ResourceRegistry.spellLayer.get(j));
                mirrored |= sprite != null && "sprite_swordman_shadow_blue".equals(sprite.name) && sprite.flipX;
            }
        }
        assertTrue(mirrored);
        assertFalse(actions.hasAction(RushSkill.typeId));
    }

    @Test
    public void anUncaughtExceptionIsRecordedAndPassedOnToThePreviousHandler() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] passed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passed[0] = e);
        try {
            CrashReporter reporter = new CrashReporter();
            reporter.install();
            RuntimeException crash = new RuntimeException("first crash");
            reporter.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passed[0]);
            assertTrue(reporter.getContent().contains("first crash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aSaveThatCannotBeReadStartsThePlayerAsAFirstStartDoes() {
        ServiceLocator.get().getInstance(GameController.class)
                .setScreen(new MainGame(new DesktopPlatform(new File("target/platform-data"))));
        Preferences prefs = Gdx.app.getPreferences("dragon_profile.dat");
        prefs.putString("profile", "0123456789abcdef").flush();
        try {
            GameProfile profile = new GameProfile();
            assertNotNull(profile.player.orbState);
            assertEquals(1, profile.player.getDragonLevel(1));
        } finally {
            prefs.remove("profile");
            prefs.flush();
        }
    }
}
