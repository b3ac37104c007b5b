/*
 * Drives the running game end to end from JUnit, starting it once and then stepping one shared
 * session through a fixed sequence of scenarios. It covers stage results, the endless mode and a
 * full stage 1-1 battle. All tests share the static server, game, profile and battle state, and
 * the name-ascending method order is load-bearing. For example, d starts the battle that e to o
 * keep using, and k reads the result that j leaves open. Work on the game goes through onApp, and
 * await polls a condition until it yields a value or its limit runs out.
 */
package com.c.a.a.dialog;

import static com.framework.core.service.HeadlessGdx.await;
import static com.framework.core.service.HeadlessGdx.awaitLoaded;
import static com.framework.core.service.HeadlessGdx.current;
import static com.framework.core.service.HeadlessGdx.find;
import static com.framework.core.service.HeadlessGdx.onApp;
import static com.framework.core.service.HeadlessGdx.startGame;
import static com.framework.core.service.HeadlessGdx.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle2.OrbLaunchSystem;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.buff.FaintAction;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.RewardGenerator;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.ui.EndlessDialog;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.data.HeroConfig;
import com.game.defense.core.component.ActorState;
import com.game.screens.GameScreen;
import com.privodex.game.component.Health;
import com.privodex.game.server.LoopbackGameServer;
import com.privodex.game.widget.TextButtonWidget;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The end of a stage (the result dialog: next stage, home), the start of the endless mode and its
 * time-out, and stage 1-1 played on the new save (taps, the pause menu, the battle's messages,
 * the boss), in the game as the desktop start runs it, against the loopback stand-in of the
 * game's server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageEndTest {

    /**
     * Started first in startAtHome and stopped only in stop, so it lives across every test in the
     * class.
     */
    static LoopbackGameServer server = new LoopbackGameServer();
    /**
     * Set by startGame in startAtHome; every test reaches screens, HUD and game state through it.
     */
    static MainGame game;
    /**
     * The save's data, read on the app thread once loading is done; tests change it directly and
     * later tests see those changes.
     */
    static GameProfile profile;
    /**
     * The battle state from the service locator, polled by most assertions for started,
     * stageIndex, count and similar fields.
     */
    static BattleState state;

    /**
     * Runs the server, launches the game and blocks in awaitLoaded before touching game data,
     * because profile and state are only read after loading. enterGame and the 1024 post run
     * together on the app thread, then the home screen is awaited.
     */
    @BeforeClass
    public static void startAtHome() throws Exception {
        server.start();
        game = startGame("stage-end");
        awaitLoaded();
        onApp(() -> {
            profile = game.getGameData();
            state = ServiceLocator.get().getInstance(BattleState.class);
            game.enterGame();
            ServiceLocator.get().getInstance(EventBus.class).post(1024, null);
        });
        // await returns what the condition yields, or a null or false value when time runs out, so
        // assertNotNull fails if home never shows.
        assertNotNull("the home screen shows", await(() -> current() instanceof GameScreen, 10));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Hands an event straight to the controller's system registry, skipping input handling; every
     * caller wraps it in onApp so it runs on the app thread.
     */
    static void dispatch(MessageEvent event) {
        ServiceLocator.get().getInstance(GameController.class).systemRegistry.dispatch(event);
    }

    /** The result dialog once it is on the current scene. */
    static StageResultDialog result() throws Exception {
        // Polls from the current scene's root and accepts only a dialog still attached, so a
        // result that has been closed but is still reachable is not returned.
        return await(() -> {
            StageResultDialog shown = find(current().getRoot(), StageResultDialog.class);
            return shown != null && shown.hasParent() ? shown : null;
        }, 10);
    }

    @Test
    public void a_aClearedStageShowsItsResultWhoseNextStartsTheNextStageAndALostOneGoesHome() throws Exception {
        // Chapter 1, stage 1, the same start that test d repeats later.
        onApp(() -> BattleHelper.startChapterWithCheck(profile.chapters.get(1), 1));
        // Comparing with Boolean.TRUE makes anything else await returns, including a timed-out
        // result, fail the assertion.
        assertTrue("stage 1-1 starts", Boolean.TRUE == await(() -> state.started && state.missionData.id == 1
                && state.stageIndex == 1 && current() == game.getGameScreen(), 10));
        // The stage is cleared, as the spawn system reports it (message 18).
        onApp(() -> dispatch(MessageEvent.of(18)));
        StageResultDialog won = result();
        assertNotNull("the result shows", won);
        assertFalse("a cleared stage offers the next", won.nextButton.isDisabled());
        // The tap goes through the dialog's own stage, as a player's would.
        onApp(() -> tap(won.getStage(), won.nextButton));
        // The old dialog must also be detached, so the next result() cannot return it.
        assertTrue("Next starts stage 1-2", Boolean.TRUE == await(() -> state.started && state.stageIndex == 2 && !won.hasParent(), 10));

        // The hero falls: the stage is lost, Next is closed, Home leaves the battle for home.
        onApp(() -> {
            MessageEvent blow = MessageEvent.of(4);
            // The event targets the hero with an amount equal to its max health; the next lines
            // expect the stage to end as failed.
            blow.set(null, GameState.fontE, (long) GameState.fontE.getComponent(Health.class).max, 0);
            dispatch(blow);
        });
        StageResultDialog lost = result();
        assertNotNull("the result shows again", lost);
        // A lost stage sets failed and leaves Next disabled, so Home is the only way on.
        assertTrue(state.failed && lost.nextButton.isDisabled());
        onApp(() -> tap(lost.getStage(), lost.homeButton));
        assertTrue("home again", Boolean.TRUE == await(() -> current() instanceof GameScreen, 10));
        // Going home clears started, which test b relies on to start a new battle.
        assertFalse(state.started);
    }

    /** A player's tap in the middle of the battle field, through the battle screen's input. */
    static boolean tapField() {
        // The centre of the screen in pixels, so the tap lands on the battle field whatever the
        // window size.
        int x = Gdx.graphics.getWidth() / 2;
        int y = Gdx.graphics.getHeight() / 2;
        // A press and release on pointer 0, button 0, sent in that order to the screen's input
        // multiplexer.
        game.getGameScreen().getInputMultiplexer().touchDown(x, y, 0, 0);
        game.getGameScreen().getInputMultiplexer().touchUp(x, y, 0, 0);
        // Always true, so a condition written as tapField() && something taps once on every poll
        // of await.
        return true;
    }

    /** Whether a label under the group shows the text. */
    static boolean shows(Group group, String text) {
        // Walks the tree depth first. && binds before ||, so a child matches if it is a Label with
        // the text or a Group holding such a label anywhere below it.
        for (Actor child : group.getChildren()) {
            // contentEquals compares characters, so a label's text matches even when it is not a
            // String.
            if (child instanceof Label && text.contentEquals(((Label) child).getText())
                    || child instanceof Group && shows((Group) child, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void b_theEndlessStartBeginsTheEndlessBattleAtTheChosenWave() throws Exception {
        onApp(() -> {
            // Endless time and the unlocked wave are raised first, so the dialog opens with time
            // to spend and wave 25 to choose.
            profile.player.addEndlessModelTime(600);
            profile.player.updateUnlimitWave(25);
            game.getUi().showEndless();
        });
        EndlessDialog endless = await(() -> find(current().getRoot(), EndlessDialog.class), 10);
        assertNotNull("the endless dialog opens", endless);
        // The first text button found in the dialog is taken as its start button.
        Actor start = await(() -> find(endless, TextButtonWidget.class), 5);
        // Read before the tap, so the assertion below can see the start spend time.
        int time = profile.player.getEndlessModelTime();
        onApp(() -> tap(endless.getStage(), start));
        // An empty forge slot is asked about first.
        ConfirmDialog sure = await(() -> find(current().getRoot(), ConfirmDialog.class), 5);
        // Fires the change event on the confirm button instead of tapping it, which runs the
        // button's listeners directly.
        onApp(() -> sure.getConfirmButton().fire(new ChangeEvent()));
        assertTrue("a start spends endless time", Boolean.TRUE == await(() -> profile.player.getEndlessModelTime() < time, 10));
        assertTrue("the endless chapter starts", Boolean.TRUE == await(
                () -> state.started && state.missionData.id == 102 && current() == game.getGameScreen(), 20));
        // The generator's level must equal the wave set on the save above.
        assertEquals("at the chosen wave", 25, ServiceLocator.get().getInstance(RewardGenerator.class).getLevel());
        assertTrue("which its title shows", Boolean.TRUE == await(
                () -> shows(game.getGameScreen().getHeroView(), "Unlimit challenge wave 25"), 10));
        // Waits for the first monster to be in the layer, which shows the battle actually runs.
        assertTrue("monsters come", Boolean.TRUE == await(() -> ResourceRegistry.alienLayer.size() > 0, 30));
    }

    @Test
    public void c_theEndlessTimeOutsExitLeavesTheBattleForHome() throws Exception {
        // Runs while b's endless battle is still going; the exit has to end it, or started stays
        // set.
        onApp(() -> game.getUi().showEndlessTimeout());
        EndlessTimeoutDialog timeout = await(() -> find(current().getRoot(), EndlessTimeoutDialog.class), 5);
        onApp(() -> tap(timeout.getStage(), timeout.exitButton));
        ConfirmDialog sure = await(() -> find(current().getRoot(), ConfirmDialog.class), 5);
        // Confirming the exit is what leaves the battle; the wait below checks both the home
        // screen and a cleared started flag.
        onApp(() -> sure.getConfirmButton().fire(new ChangeEvent()));
        assertTrue("home again", Boolean.TRUE == await(() -> current() instanceof GameScreen && !state.started, 10));
    }

    @Test
    public void d_aTapInStage11EndsTheTutorialAndStrikesWithTheHerosDamage() throws Exception {
        // Set on the app's data before the start, so the assertion after the start checks that the
        // start itself leaves the save no longer sync-due.
        profile.player.syncTime = -1000;
        onApp(() -> BattleHelper.startChapterWithCheck(profile.chapters.get(1), 1));
        assertFalse("a start marks the save synced, so no sync-due event closes the dialogs", profile.player.isSyncDue());
        assertTrue("the tip to tap shows over the first monster", Boolean.TRUE == await(
                () -> ResourceRegistry.alienLayer.size() > 0 && game.getHud().isBubbleVisible(), 20));
        // The first monster spawned, the one the tip bubble points at.
        Entity monster = ResourceRegistry.alienLayer.get(0);
        // The lane index is read from the monster's bulletGroup component.
        assertEquals("it walks the lane of the new save's dragon", 2, ResourceRegistry.bulletGroup.get(monster).hitCount);
        Health health = monster.getComponent(Health.class);
        // Kept before the tap, so the hit shows as a drop in current health.
        float before = health.current;
        // tapField returns true at once, so this taps a single time.
        await(StageEndTest::tapField, 5);
        assertTrue("the tap ends the tutorial", Boolean.TRUE == await(
                () -> ModeFlags.hasFlag(1) && !game.getHud().isBubbleVisible(), 5));
        // The drop must be at least the damage of the hero's level 1 config.
        assertTrue("the hero strikes with its damage", before - health.current >= profile.heroConfig.get(1).damage);
    }

    @Test
    public void e_escapesMenuPausesTheBattleAndResumeResumesIt() throws Exception {
        // Only a key-up of Escape is sent, through the same multiplexer the battle screen uses for
        // keys.
        onApp(() -> game.getGameScreen().getInputMultiplexer().keyUp(Input.Keys.ESCAPE));
        assertTrue("the menu pauses", Boolean.TRUE == await(() -> game.getGameState().isPaused(), 5));
        // Battle time must not move while the menu is open; 500 ms later it is compared within
        // 0.0001.
        float time = state.battleTime;
        Thread.sleep(500);
        assertEquals(time, state.battleTime, 0.0001);
        MenuDialog menu = game.getUi().menuDialog;
        onApp(() -> tap(menu.getStage(), menu.resumeButton));
        // Both conditions are needed: unpaused, and battle time past the value frozen while
        // paused.
        assertTrue("Resume resumes", Boolean.TRUE == await(() -> !game.getGameState().isPaused() && state.battleTime > time, 5));
    }

    @Test
    public void f_aDragOrAVerticalFlingTakesTheHeroToAnotherFightLine() throws Exception {
        // The hero's lane is read from this component after each event.
        ActorState hero = ResourceRegistry.pageGroup.get(GameState.fontE);
        MessageEvent fling = MessageEvent.of(8);
        // Per the assertion below, timestamp 1 on event 8 stands for an upward fling and moves the
        // hero to lane 1.
        fling.timestamp = 1;
        onApp(() -> dispatch(fling));
        assertTrue("an upward fling: the line above", Boolean.TRUE == await(() -> hero.lane == 1, 5));
        MessageEvent drag = MessageEvent.of(2);
        // A y position 66 pixels off lane 3's y that the drag handling must still map to lane 3.
        drag.count = (int) BattleHelper.laneY(3) + 66;
        onApp(() -> dispatch(drag));
        assertTrue("a drag: the line under the finger", Boolean.TRUE == await(() -> hero.lane == 3, 5));
    }

    @Test
    public void f_bASwipeOverTheBossSwipeTipResumesTheBattle() throws Exception {
        // Mode and flags are saved so the second onApp can put them back for the tests after this
        // one.
        int mode = ModeFlags.mode;
        int flags = ModeFlags.getFlags();
        int x = Gdx.graphics.getWidth() / 2;
        int y = Gdx.graphics.getHeight() / 2;
        // Pause, mode 4, press and a 200 px horizontal drag all run in one app-thread call, so
        // nothing else runs between them.
        onApp(() -> {
            // the tip after a boss falls (event 1046): the battle waits for a swipe
            game.getGameState().pause();
            ModeFlags.setMode(4);
            game.getGameScreen().getInputMultiplexer().touchDown(x, y, 0, 0);
            game.getGameScreen().getInputMultiplexer().touchDragged(x + 200, y, 0);
        });
        // Read before anything is restored; the assertion waits until after the clean-up, so a
        // failure still leaves the battle unpaused with the old mode and flags.
        boolean resumed = !game.getGameState().isPaused();
        onApp(() -> {
            game.getGameScreen().getInputMultiplexer().touchUp(x + 200, y, 0, 0);
            ModeFlags.setMode(mode);
            ModeFlags.setFlags(flags);
            game.getGameState().resume();
        });
        assertTrue("a 200 px swipe resumes", resumed);
    }

    @Test
    public void g_energyChargesTheDragonsSkillWhoseCardCastsIt() throws Exception {
        // Two events with 100 each are dispatched; afterwards the dragon's talent skill must be
        // ready.
        MessageEvent energy = MessageEvent.of(17);
        energy.floatArg = 100;
        onApp(() -> {
            dispatch(energy);
            MessageEvent more = MessageEvent.of(17);
            more.floatArg = 100;
            dispatch(more);
        });
        assertTrue("charged", state.isReadyOf(profile.pets.get(1).talentSkill));
        MessageEvent cast = MessageEvent.of(16);
        // Event 16 with timestamp 1 casts the skill, which must bring the charge of 1 to 0.
        cast.timestamp = 1;
        onApp(() -> dispatch(cast));
        assertEquals("the cast spends the charge", 0, state.percentOf(1), 0.001);
    }

    @Test
    public void h_aRaisedDragonFightsAtItsLevelAndARevivedOneReturns() throws Exception {
        HeroConfig dragon = profile.pets.get(1);
        onApp(() -> {
            // The save's dragon is raised first, then event 15 with the dragon as sender carries
            // the change into the battle.
            profile.player.upgradeDragon(1);
            MessageEvent raised = MessageEvent.of(15);
            raised.sender = dragon;
            dispatch(raised);
        });
        Entity pet = BattleHelper.findPet(2);
        // The field dragon in lane 2 must carry the raised level in its layer field.
        assertEquals(dragon.levelCounter.getValue(), ResourceRegistry.bulletGroup.get(pet).layer);
        onApp(() -> {
            MessageEvent blow = MessageEvent.of(4);
            // The same full-max-health event used against the hero in test a, now aimed at the
            // dragon.
            blow.set(null, pet, (long) pet.getComponent(Health.class).max, 0);
            dispatch(blow);
        });
        assertTrue("the dragon fell", Boolean.TRUE == await(() -> BattleHelper.findPet(2) == null, 5));
        MessageEvent revive = MessageEvent.of(25);
        // Event 25 with timestamp 2 and count 1 must bring the dragon in lane 2 back.
        revive.timestamp = 2;
        revive.count = 1;
        onApp(() -> dispatch(revive));
        assertNotNull("the revive brings it back", await(() -> BattleHelper.findPet(2), 5));
    }

    @Test
    public void i_aLongPressChargesAnOrbThrowUntilTheRelease() throws Exception {
        // Taken from the battle's world container, so its launching flag is the live one.
        OrbLaunchSystem orbs = game.getGameState().container.getSystem(OrbLaunchSystem.class);
        // Event 32 starts the charge and must pause the battle; 33 releases it and must undo both.
        onApp(() -> dispatch(MessageEvent.of(32)));
        assertTrue(orbs.launching && state.isPaused());
        onApp(() -> dispatch(MessageEvent.of(33)));
        assertFalse(orbs.launching || state.isPaused());
    }

    @Test
    public void i_bAChargeHeldPastFullBeforeAMonsterNoOrbHitWaitsForTheRelease() throws Exception {
        OrbLaunchSystem orbs = game.getGameState().container.getSystem(OrbLaunchSystem.class);
        // Taps until the hero's current target exists, looked up by the slot of the hero's
        // ActorState, and returns that monster.
        Entity monster = await(() -> tapField() ? BattleHelper.getCurrentHeroTarget(ResourceRegistry.pageGroup.get(GameState.fontE).slot) : null, 30);
        // The target must not yet have an effects list, so no orb has hit it before the charge.
        assertFalse(ResourceRegistry.effectLists.has(monster));
        onApp(() -> {
            // The last tap's release (33) waits in the queue until a world step: one step first,
            // so it is not taken for the release of this charge.
            game.getGameState().update(1 / 60f);
            dispatch(MessageEvent.of(32));
            // One large step of 1.5 stands for a charge held on past full; the battle must still
            // be paused and launching afterwards.
            game.getGameState().update(1.5f);
        });
        assertTrue(orbs.launching && state.isPaused());
        onApp(() -> dispatch(MessageEvent.of(33)));
        assertFalse(orbs.launching || state.isPaused());
    }

    @Test
    public void ia_theOrbTipOfTheThirdWaveShowsOnceInsteadOfEverySecond() throws Exception {
        // Taps on every poll, for up to 60, until the battle's count reaches 3.
        assertTrue("the third wave", Boolean.TRUE == await(() -> tapField() && state.count == 3, 60));
        onApp(() -> {
            // the hero's level-up tip, whose bubble holds the orb tip back, is done
            ModeFlags.addFlag(16);
            game.getHud().hideBubbleNow();
            // Gives the hero an orb effect, the first of the profile's orbs.
            ResourceRegistry.effectLists.get(GameState.fontE).effects.add(profile.orbs.getAll().values().next());
        });
        // Waits long enough for a tip repeated each second to appear several times.
        Thread.sleep(3500);
        // A one-element array, because the lambda cannot assign a local variable.
        int[] lines = new int[1];
        onApp(() -> {
            for (Actor line : game.getHud().animationActor.getChildren()) {
                lines[0] += "Throw orb to dragon".contentEquals(((Label) line).getText()) ? 1 : 0;
            }
        });
        assertEquals("one line, not one a second", 1, lines[0]);
    }

    @Test
    public void j_theBossWalksUpAndStrikesAndTheWonStageShowsItsTimeAndIncome() throws Exception {
        onApp(() -> ServiceLocator.get().getInstance(EventBus.class).post(1, 2.4f));
        // The player taps the waves away; the boss comes after them.
        Entity boss = await(() -> tapField() ? GameState.boss : null, 90);
        assertNotNull("the boss comes after the waves", boss);
        // The boss's wave must equal the stage's time limit as the HUD counts it.
        assertEquals("its wave is the last the HUD counts", state.getTimeLimit(), state.count);
        float[] strength = new float[1];
        // Read on the app thread, as the baseline for the strike check below.
        onApp(() -> strength[0] = opponentsHealth());
        // The boss moves towards the player, so its x falls below 1100.
        assertTrue("the boss walks up", Boolean.TRUE == await(() -> ResourceRegistry.positions.get(boss).x < 1100, 30));
        // Any drop in the summed health of the hero and the dragons counts as a strike.
        assertTrue("and strikes", Boolean.TRUE == await(() -> opponentsHealth() < strength[0], 30));
        assertTrue("taps win the stage", Boolean.TRUE == await(() -> tapField() && state.completed, 60));
        StageResultDialog won = result();
        // The cast applies before the division: battleTime 125.7 gives 125 / 60 = 2 and 125 % 60 =
        // 5, so the text is "02:05".
        String time = String.format("%02d:%02d", (int) state.battleTime / 60, (int) state.battleTime % 60);
        // A time of 00:00 is rejected, so the check needs time to have passed.
        assertTrue("the time played", !"00:00".equals(time) && shows(won, time));
        // The total is formatted as the dialog formats it before the text is searched.
        assertTrue("the coins collected", shows(won, BattleHelper.formatLargeNumber(state.pointTotal)));
    }

    @Test
    public void k_theWonStagesResultLeavesTheHudOnItsStage() throws Exception {
        // Still the dialog that j left open.
        StageResultDialog won = result();
        // The result has shown its combo (event 1052) once Next opens.
        assertTrue(Boolean.TRUE == await(() -> !won.nextButton.isDisabled(), 10));
        Group hud = game.getGameScreen().getHeroView();
        // The title must still show the stage, not the endless mode's wave title left over from
        // test b.
        assertTrue("the title stays the stage's", shows(hud, "1 - 1") && !shows(hud, "Unlimit challenge wave 0"));
        onApp(() -> tap(won.getStage(), won.nextButton));
        assertTrue("Next starts stage 1-2", Boolean.TRUE == await(() -> state.started && state.stageIndex == 2, 10));
    }

    @Test
    public void l_theWaveBarLightsTheDotOfEachWaveTheHeroRunsOnTo() throws Exception {
        // Counts right after k started stage 1-2.
        assertEquals("a stage starts at its first wave's dot", 1, litDots());
        assertTrue("the hero runs on after the first wave", Boolean.TRUE == await(() -> tapField() && state.count == 2, 60));
        assertEquals("and the next dot lights", 2, litDots());
    }

    /** The dots of the HUD's wave bar that show a wave reached. */
    static int litDots() {
        // Compared by identity, so an image counts only if it holds the very drawable the skin
        // returns for this name.
        Drawable lit = ServiceLocator.get().getInstance(AssetLoader.class).getSkin().getDrawable("pb_dot2");
        int count = 0;
        // Counts only direct children of the status panel that are images.
        for (Actor child : game.getGameScreen().getHeroView().getStatusPanel().getChildren()) {
            count += child instanceof Image && ((Image) child).getDrawable() == lit ? 1 : 0;
        }
        return count;
    }

    @Test
    public void m_aLevelUpOnTheHudRaisesTheHerosHealth() throws Exception {
        Health health = GameState.fontE.getComponent(Health.class);
        float max = health.max;
        // The hp of the current level, read before the level-up.
        long hp = profile.heroConfig.get(profile.player.getHeroLevel()).hp;
        Actor levelUp = game.getGameScreen().getHeroView().getHeroPanel().getUpgradeActor();
        onApp(() -> {
            profile.player.addTraceSrc1(100000, 4);
            // The save is changed first, and updateSlots refreshes the panel before the level-up
            // actor is tapped.
            game.getGameScreen().getHeroView().getHeroPanel().updateSlots();
            tap(levelUp.getStage(), levelUp);
        });
        long next = profile.heroConfig.get(profile.player.getHeroLevel()).hp;
        assertTrue("a level up", next > hp);
        // Max health scales by the ratio of the two levels' hp. With max 100, hp 50 and next 60,
        // health.max must be 120, within 0.5.
        assertEquals("the health grows as the level's hp", max * next / hp, health.max, 0.5);
    }

    @Test
    public void n_theHudsDragonSlotLevelsUpTheDragonOnTheField() throws Exception {
        HeroConfig dragon = profile.pets.get(1);
        // The level before the tap; the tap must raise it by exactly one.
        int level = dragon.levelCounter.getValue();
        // Lane 2 holds the dragon revived in test h.
        assertNotNull("the dragon stands in its lane", BattleHelper.findPet(2));
        Actor levelUp = game.getGameScreen().getHeroView().getHeroPanel().getDragonSlot2Actor();
        onApp(() -> {
            game.getGameScreen().getHeroView().getHeroPanel().updateSlots();
            tap(levelUp.getStage(), levelUp);
        });
        assertEquals(level + 1, dragon.levelCounter.getValue());
    }

    @Test
    public void o_aStunTakesHoldOfAMonster() throws Exception {
        // Taps until at least one monster is in the layer, then takes the first.
        Entity monster = await(() -> tapField() && ResourceRegistry.alienLayer.size() > 0 ? ResourceRegistry.alienLayer.get(0) : null, 30);
        // The status made by ActionFactory.create(5f, 0f, 0f) must show up on the monster under
        // FaintAction's type id.
        onApp(() -> BattleHelper.applyStatusEffect(game.getGameState().container, monster, ActionFactory.create(5f, 0f, 0f)));
        assertNotNull(BattleHelper.getStatusEffect(monster, FaintAction.typeId));
    }

    /** The health of the hero and of the dragons on the field. */
    static float opponentsHealth() {
        // The hero's current health plus that of each dragon found in lanes 1 to 3; an empty lane
        // adds 0.
        float sum = GameState.fontE.getComponent(Health.class).current;
        for (int lane = 1; lane <= 3; lane++) {
            Entity pet = BattleHelper.findPet(lane);
            sum += pet == null ? 0 : pet.getComponent(Health.class).current;
        }
        return sum;
    }
}
