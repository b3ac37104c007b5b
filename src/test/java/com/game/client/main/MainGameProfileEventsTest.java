package com.game.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.battle.SaveData;
import com.engine.base.event.GameEvent;
import com.framework.core.service.ServiceLocator;
import com.game.data.Skill;
import com.game.data.Tower;
import com.privodex.game.desktop.DesktopPlatform;
import com.privodex.game.plugin.SaveKeyPlugin;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MainGame's handlers of the server's time (event 4) and of an orb upgrade (event 1041), on the
 * profile GameProfile reads from the shipped data.
 */
public class MainGameProfileEventsTest {

    static MainGame game;
    static GameProfile profile;

    @BeforeClass
    public static void load() throws Exception {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A save of its own, apart from the other runs' preferences.
        config.preferencesDirectory = ".prefs/" + Files.createTempDirectory("profile").toFile().getName();
        new HeadlessApplication(new ApplicationAdapter() { }, config);
        GameProfile.clearProfile();
        GameState.init();
        GameProfile.setSaveKey(SaveKeyPlugin.SAVE_KEY);
        game = new MainGame(new DesktopPlatform(Files.createTempDirectory("profile").toFile()));
        // As create() does before the profile is read: the controller knows the game.
        ServiceLocator.get().getInstance(GameController.class).setScreen(game);
        profile = ServiceLocator.get().getInstance(GameProfile.class);
        game.gameData = profile;
        game.started = true;
    }

    @Test
    public void anOrbUpgradeRegradesTheLearnedSkillsThatHoldTheOrb() {
        Skill skill = profile.orbSkills.getAll().values().next();
        assertTrue(profile.player.orbState.learn(skill.id));
        int before = skill.level;
        Tower orb = profile.orbs.get(skill.orbs[0]);
        // As OrbUpgradeClickListener does: the orb's level rises, then event 1041 names the orb.
        orb.levelBag.setValue(orb.levelBag.getValue() + skill.levelScores[skill.levelScores.length - 1]);
        game.handleEvent(new GameEvent(1041, Integer.valueOf(orb.id)));
        assertEquals(skill.levelScores.length - 1, skill.level);
        assertTrue(skill.level > before);
    }

    @Test
    public void theServerTimeOfANewDayRestartsTheReachedDailyLimitOnce() {
        SaveData player = profile.player;
        long noon = 1780000000000L;
        game.handleEvent(new GameEvent(4, Long.valueOf(noon)));
        for (int i = 0; i < GameState.config.dailyLimit; i++) {
            player.incrementStat1();
        }
        // Later the same day the limit stays reached.
        game.handleEvent(new GameEvent(4, Long.valueOf(noon + 3600000L)));
        assertEquals(GameState.config.dailyLimit, player.getStatInt(1, 0));
        // The next day it starts again.
        game.handleEvent(new GameEvent(4, Long.valueOf(noon + 86400000L)));
        assertEquals(0, player.getStatInt(1, 0));
        assertEquals(noon + 86400000L, GameState.serverTime);
    }
}
