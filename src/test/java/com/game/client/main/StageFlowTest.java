package com.game.client.main;

import static com.framework.core.service.HeadlessGdx.await;
import static com.framework.core.service.HeadlessGdx.current;
import static com.framework.core.service.HeadlessGdx.find;
import static com.framework.core.service.HeadlessGdx.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.c.a.a.artifactui.ChapterPanel;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.ui.MainMenu;
import com.engine.base.scene.Scene;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.screens.GameScreen;
import com.game.screens.IntroScreen;
import com.game.screens.KeyInputScreen;
import com.privodex.game.component.Health;
import com.privodex.game.widget.ImageWidget;

import org.junit.Test;

/**
 * The flow around a stage as a player goes through it: Play, the story, the intro battle and its
 * overlay to the end, the home screen, and a stage tapped there starting a battle whose HUD shows.
 */
public class StageFlowTest {

    /** The first actor under the group whose class has the given simple name (package-private types). */
    static Actor named(Group group, String name) {
        for (Actor child : group.getChildren()) {
            Actor found = child.getClass().getSimpleName().equals(name) ? child
                    : child instanceof Group ? named((Group) child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean tapped(Scene scene, Actor actor) {
        tap(scene, actor);
        return true;
    }

    @Test
    public void playGoesThroughTheIntroToTheHomeScreenWhoseStageStartsABattleWithItsHud() throws Exception {
        MainGame game = HeadlessGdx.startGame("stageflow");
        KeyInputScreen menuScreen = await(() -> current() instanceof KeyInputScreen ? (KeyInputScreen) current() : null, 90);
        assertNotNull("the main menu shows", menuScreen);
        MainMenu menu = await(() -> {
            MainMenu shown = find(menuScreen.getRoot(), MainMenu.class);
            return shown != null && !shown.hasActions() ? shown : null;
        }, 10);
        await(() -> tapped(menuScreen, menu), 5);
        IntroScreen story = await(() -> current() instanceof IntroScreen ? (IntroScreen) current() : null, 10);
        assertNotNull("Play shows the story", story);
        // The story's Skip starts the intro battle (chapter 101) under the hero's intro overlay.
        await(() -> tapped(story, named(story.getRoot(), "LabelWidget")), 5);
        BattleState state = ServiceLocator.get().getInstance(BattleState.class);
        assertTrue("the intro battle starts", Boolean.TRUE == await(
                () -> current() == game.getGameScreen() && state.started && state.missionData.id == 101, 10));
        // The lord's blow (the stage's lord comes after its waves but does not reach the hero yet):
        // a monster's hit as large as the hero's health. The hero is defeated, the screen goes black,
        // the hero to cure comes up.
        Entity monster = await(() -> ResourceRegistry.alienLayer.size() > 0 ? ResourceRegistry.alienLayer.get(0) : null, 30);
        assertNotNull("monsters come", monster);
        await(() -> {
            MessageEvent blow = MessageEvent.of(4);
            blow.set(monster, GameState.fontE, (long) GameState.fontE.getComponent(Health.class).max, 0);
            ServiceLocator.get().getInstance(GameController.class).systemRegistry.dispatch(blow);
            return true;
        }, 5);
        ImageWidget cure = await(() -> {
            Group overlay = (Group) named(game.getGameScreen().getRoot(), "HeroIntroOverlay");
            ImageWidget area = overlay == null ? null : find(overlay, ImageWidget.class);
            return area != null && area.isVisible() ? area : null;
        }, 10);
        assertNotNull("the intro reaches the hero's defeat", cure);
        await(() -> tapped(game.getGameScreen(), cure), 5);
        // The dragon cures the hero, both walk off, and the home screen comes up.
        GameScreen home = await(() -> current() instanceof GameScreen ? (GameScreen) current() : null, 40);
        assertNotNull("the intro ends on the home screen", home);
        assertFalse("its intro mode is over", GameState.introMode);
        assertTrue("the intro battle was cleared away", Boolean.TRUE == await(
                () -> !state.started && ResourceRegistry.alienLayer.size() == 0, 5));
        Actor stage = await(() -> named(find(home.getRoot(), ChapterPanel.class), "LevelButton"), 5);
        assertNotNull("the home screen offers a stage", stage);
        await(() -> tapped(home, stage), 5);
        assertTrue("the stage starts a battle", Boolean.TRUE == await(
                () -> current() == game.getGameScreen() && state.started && state.missionData.id != 101, 10));
        assertTrue("its HUD shows", Boolean.TRUE == await(() -> game.getGameScreen().getHeroView().isVisible(), 10));
        assertNull("the intro's overlay, which would catch its taps, is gone",
                await(() -> named(game.getGameScreen().getRoot(), "HeroIntroOverlay"), 2));
    }
}
