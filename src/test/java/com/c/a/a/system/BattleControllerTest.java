/*
 * Drives BattleController through a real engine. setUp builds an Engine with the spawn, combat and
 * event-dispatch systems, registers the controller for MessageEvent, loads resources and marks the
 * shared BattleState as started. Each test builds units with unit(), sends events through the
 * dispatch system, either with hit() or directly, and then reads the results from the entities'
 * Health, their active flag and the BattleState. GameState.fontE is the entity whose death the
 * tests treat as the hero's, and setUp clears it so that a hero from an earlier test does not
 * carry over.
 */
package com.c.a.a.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle2.CombatEventSystem;
import com.c.a.a.battle2.SpawnSystem;
import com.c.a.a.battle2.StageSpawnSystem;
import com.ecs.Engine;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.data.ChapterInfo;
import com.game.defense.core.component.ActorState;
import com.privodex.game.component.Health;
import com.privodex.game.component.HealthBar;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The battle's damage rules as BattleController applies them to the entities EntityFactory
 * makes: a hit takes health off, a kill counts and removes the monster, the hero's death loses
 * the stage and a cleared stage wins it.
 */
public class BattleControllerTest {
    private Engine engine;
    private EventDispatchSystem events;
    private BattleState state;

    @BeforeClass
    public static void startGdx() {
        // The game's data as at start: a fresh first-start save, the save key, the game's platform.
        HeadlessGdx.hostBattle();
    }

    @Before
    public void setUp() {
        engine = new Engine();
        // The GroupManager is set before initialize so that unit() can tag entities with group
        // names such as gp_alien.
        engine.setManager(new GroupManager());
        engine.setSystem(new StageSpawnSystem());
        engine.setSystem(new SpawnSystem());
        engine.setSystem(new CombatEventSystem());
        // setSystem hands back the system it was given, which keeps a typed handle for dispatching
        // events in the tests.
        events = engine.setSystem(new EventDispatchSystem());
        events.registerHandler(MessageEvent.class, new BattleController());
        engine.initialize();
        ResourceRegistry.loadResources(engine);
        // BattleState comes from the ServiceLocator, so it is shared between tests, and setUp
        // resets the fields the tests depend on.
        state = ServiceLocator.get().getInstance(BattleState.class);
        state.missionData = new ChapterInfo();
        state.started = true;
        GameState.fontE = null;
    }

    /**
     * Builds a unit at a fixed position with current equal to max on both Health and HealthBar,
     * adds it to the named group after addToWorld, then runs one engine pass so the systems see it
     * before the test acts.
     */
    private Entity unit(String group, float hp) {
        Entity e = engine.createEntity();
        Position p = engine.createComponent(Position.class);
        p.x = 600;
        p.y = 140;
        e.addComponent(p);
        Health h = engine.createComponent(Health.class);
        h.current = h.max = hp;
        e.addComponent(h);
        HealthBar bar = engine.createComponent(HealthBar.class);
        bar.current = bar.max = hp;
        e.addComponent(bar);
        e.addToWorld();
        engine.getManager(GroupManager.class).add(e, group);
        engine.process();
        return e;
    }

    private void hit(Entity target, long amount) {
        // Sends an event of type 4 carrying the target, the amount and a trailing 2; the engine
        // pass after the dispatch is what makes a killed monster's removal show in isActive.
        MessageEvent event = MessageEvent.of(4);
        event.set(null, target, amount, 2);
        events.dispatch(event);
        engine.process();
    }

    @Test
    public void hitsTakeHealthUntilTheMonsterDies() {
        Entity monster = unit("gp_alien", 100);
        hit(monster, 40);
        assertEquals(60, monster.getComponent(Health.class).current, 0.001);
        // The kill count is read first because the state is shared and may already hold kills from
        // other tests.
        int kills = (int) state.totalKills;
        // 100 against the remaining 60 takes the health below zero, so the monster dies, the count
        // rises by exactly one and the entity is no longer active.
        hit(monster, 100);
        assertEquals(kills + 1, state.totalKills);
        assertFalse(monster.isActive());
    }

    @Test
    public void theHerosDeathLosesTheStage() {
        GameState.fontE = unit("gp_defender", 10);
        hit(GameState.fontE, 50);
        assertTrue(state.failed);
        assertFalse(state.started);
    }

    @Test
    public void aClearedStageIsWon() {
        events.dispatch(MessageEvent.of(18));
        assertTrue(state.completed);
        assertFalse(state.started);
    }

    @Test
    public void aWonChapterStageKeepsItsStarsAndOpensTheNextStage() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        // With chapter 1 at stage index 1, winning must give that stage five stars for a hero at
        // full health and open stage 2 of the chapter.
        state.missionData = profile.chapters.get(1);
        state.stageIndex = 1;
        GameState.fontE = unit("gp_hero", 100);
        events.dispatch(MessageEvent.of(18));
        assertEquals("a hero at full health wins all five stars", 5, profile.player.getMission(1).getStars(1));
        assertTrue("stage 1-2 is open", profile.player.hasMissionStage(1, 2));
    }

    @Test
    public void aTapStrikesWithTheHerosDamage() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        GameState.fontE = unit("gp_hero", 100);
        ActorState hero = engine.createComponent(ActorState.class);
        hero.lane = 2;
        hero.levelData = profile.heroConfig.get(1);
        GameState.fontE.addComponent(hero);
        // changedInWorld is called because ActorState is added to an entity that is already in the
        // world, so the systems pick up the new component.
        GameState.fontE.changedInWorld();
        Entity monster = unit("gp_middle", 100);
        // The monster is tagged gp_alien as well as gp_middle, and the tap's damage is then
        // checked on it.
        engine.getManager(GroupManager.class).add(monster, "gp_alien");
        MessageEvent tap = MessageEvent.of(13);
        // The tap carries timestamp 1; the check below only asks for at least level 1's damage, so
        // any extra damage still passes.
        tap.timestamp = 1;
        events.dispatch(tap);
        assertTrue("at least level 1's damage", monster.getComponent(Health.class).current <= 100 - hero.levelData.damage);
    }
}
