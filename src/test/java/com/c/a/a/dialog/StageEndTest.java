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

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.RewardGenerator;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.ui.EndlessDialog;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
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
 * The end of a stage (the result dialog: next stage, home) and the start of the endless mode, in
 * the game as the desktop start runs it, against the loopback stand-in of the game's server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageEndTest {

    static LoopbackGameServer server = new LoopbackGameServer();
    static MainGame game;
    static GameProfile profile;
    static BattleState state;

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
        assertNotNull("the home screen shows", await(() -> current() instanceof GameScreen, 10));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static void dispatch(MessageEvent event) {
        ServiceLocator.get().getInstance(GameController.class).systemRegistry.dispatch(event);
    }

    /** The result dialog once it is on the current scene. */
    static StageResultDialog result() throws Exception {
        return await(() -> {
            StageResultDialog shown = find(current().getRoot(), StageResultDialog.class);
            return shown != null && shown.hasParent() ? shown : null;
        }, 10);
    }

    @Test
    public void a_aClearedStageShowsItsResultWhoseNextStartsTheNextStageAndALostOneGoesHome() throws Exception {
        onApp(() -> BattleHelper.startChapterWithCheck(profile.chapters.get(1), 1));
        assertTrue("stage 1-1 starts", Boolean.TRUE == await(() -> state.started && state.missionData.id == 1
                && state.stageIndex == 1 && current() == game.getGameScreen(), 10));
        // The stage is cleared, as the spawn system reports it (message 18).
        onApp(() -> dispatch(MessageEvent.of(18)));
        StageResultDialog won = result();
        assertNotNull("the result shows", won);
        assertFalse("a cleared stage offers the next", won.nextButton.isDisabled());
        onApp(() -> tap(won.getStage(), won.nextButton));
        assertTrue("Next starts stage 1-2", Boolean.TRUE == await(() -> state.started && state.stageIndex == 2 && !won.hasParent(), 10));

        // The hero falls: the stage is lost, Next is closed, Home leaves the battle for home.
        onApp(() -> {
            MessageEvent blow = MessageEvent.of(4);
            blow.set(null, GameState.fontE, (long) GameState.fontE.getComponent(Health.class).max, 0);
            dispatch(blow);
        });
        StageResultDialog lost = result();
        assertNotNull("the result shows again", lost);
        assertTrue(state.failed && lost.nextButton.isDisabled());
        onApp(() -> tap(lost.getStage(), lost.homeButton));
        assertTrue("home again", Boolean.TRUE == await(() -> current() instanceof GameScreen, 10));
        assertFalse(state.started);
    }

    @Test
    public void b_theEndlessStartBeginsTheEndlessBattleAtTheChosenWave() throws Exception {
        onApp(() -> {
            profile.player.addEndlessModelTime(600);
            profile.player.updateUnlimitWave(25);
            game.getUi().showGameOver();
        });
        EndlessDialog endless = await(() -> find(current().getRoot(), EndlessDialog.class), 10);
        assertNotNull("the endless dialog opens", endless);
        Actor start = await(() -> find(endless, TextButtonWidget.class), 5);
        int time = profile.player.getEndlessModelTime();
        onApp(() -> tap(endless.getStage(), start));
        // An empty forge slot is asked about first.
        ConfirmDialog sure = await(() -> find(current().getRoot(), ConfirmDialog.class), 5);
        onApp(() -> sure.getConfirmButton().fire(new ChangeEvent()));
        assertTrue("a start spends endless time", Boolean.TRUE == await(() -> profile.player.getEndlessModelTime() < time, 10));
        assertTrue("the endless chapter starts", Boolean.TRUE == await(
                () -> state.started && state.missionData.id == 102 && current() == game.getGameScreen(), 20));
        assertEquals("at the chosen wave", 25, ServiceLocator.get().getInstance(RewardGenerator.class).getLevel());
        assertTrue("monsters come", Boolean.TRUE == await(() -> ResourceRegistry.alienLayer.size() > 0, 30));
    }
}
