package com.c.a.a.ui;

import static com.framework.core.service.HeadlessGdx.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.BattleState;
import com.c.a.a.dialog.*;
import com.framework.core.service.EventBus;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.game.client.main.MainGame;
import com.game.screens.GameScreen;
import com.privodex.game.server.LoopbackGameServer;
import com.privodex.game.widget.ButtonWidget;
import com.privodex.game.widget.TextButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The home screen's openers (top bar, counters, timed boxes, entrances, chapter types, action bar)
 * and the hero, battle, endless and vestige dialogs they and the game reach, in the game as the
 * desktop start runs it, against the loopback stand-in of the game's server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeDialogsTest {

    static LoopbackGameServer server = new LoopbackGameServer();
    static MainGame game;
    static GameProfile profile;
    static GameScreen home;
    static TopBar bar;

    @BeforeClass
    public static void startAtHome() throws Exception {
        server.start();
        home = HeadlessGdx.startAtHome("home-dialogs", started -> {
            game = started;
            profile = game.getGameData();
            // The timed boxes a player can hold (the 99 h offer, the third event, the jade box,
            // a foreign chapter's egg), the colour dragon, a hatched dragon.
            profile.player.courageCountdown = 0;
            profile.player.thirdEventCount = 1;
            profile.player.thirdBoxTimeLeft = 3600;
            profile.player.foreignBoxTime = 100;
            profile.player.chapterEggs.put(31, 1);
            profile.player.colorDragonLevel.setValue(1);
            profile.player.setDragonLevel(2, 1);
        });
        assertNotNull("the home screen shows", home);
        bar = home.getBoard();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A player's tap in the middle of an actor anywhere on its stage (on the app thread). */
    static void press(Actor actor) {
        tap(actor.getStage(), actor);
    }

    /** Taps the actor, found on the app thread. */
    static void pressOn(Supplier<? extends Actor> actor) {
        onApp(() -> press(actor.get()));
    }

    /** Answers yes to the confirm on the scene. */
    static void confirm() throws Exception {
        ConfirmDialog sure = shown(ConfirmDialog.class);
        onApp(() -> sure.getConfirmButton().fire(new ChangeEvent()));
    }

    /** The actor of that type once it is on the current scene's root. */
    static <T extends Actor> T shown(Class<T> type) throws Exception {
        T actor = await(() -> all(current().getRoot(), type).stream()
                .filter(a -> a.getParent() == current().getRoot()).findFirst().orElse(null), 5);
        assertNotNull(type.getSimpleName() + " opens", actor);
        return actor;
    }

    /** Opens the dialog with the opener, checks it is on the current scene, and closes it. */
    static <T extends Dialog> T opens(Class<T> type, Runnable opener) throws Exception {
        onApp(opener);
        T dialog = shown(type);
        onApp(() -> dialog.hide());
        await(() -> !dialog.hasParent(), 5);
        return dialog;
    }

    static <T> T when(Supplier<T> read) throws Exception {
        return await(read, 10);
    }

    /** The first descendant whose class (package-private in the dialogs) has that name. */
    static Actor named(Actor root, String name) {
        return all(root, Actor.class).stream().filter(a -> a.getClass().getSimpleName().equals(name)).findFirst().orElse(null);
    }

    /** The descendants of the type, in drawing order. */
    static <T extends Actor> List<T> all(Actor root, Class<T> type) {
        List<T> found = new ArrayList<T>(type.isInstance(root) ? List.of(type.cast(root)) : List.of());
        for (int i = 0; root instanceof Group && i < ((Group) root).getChildren().size; i++) {
            found.addAll(all(((Group) root).getChildren().get(i), type));
        }
        return found;
    }

    @Test
    public void a_theTopBarsOpenersReachTheirDialogs() throws Exception {
        opens(MainDialog.class, () -> press(bar.statusPanel));
        // The coin counter offers coins; taking the offer opens the shop tab.
        pressOn(() -> bar.coinCounter.addButton);
        confirm();
        assertNotNull("the shop tab opens", when(() -> game.getUi().stageSelectDialog.getCurrentTab() == 2
                && game.getUi().stageSelectDialog.hasParent()));
        onApp(game.getUi().stageSelectDialog::hide);
        opens(PurchaseDiamondDialog.class, () -> press(bar.diamondCounter.addButton));
        opens(PrestigeDialog.class, () -> press(bar.dragonCounter.addButton));
        opens(GiftBoxDialog.class, () -> press(bar.event1Button));
        opens(CourageWandDialog.class, () -> press(bar.event2Button));
        assertEquals("the 99 h offer's clock starts", 356400f, profile.player.courageCountdown, 0f);
        opens(SpiritBonusDialog.class, () -> press(bar.event3Button));
        opens(VestigeDialog2.class, () -> press(bar.challengeButton));
        opens(EndlessDialog.class, () -> press(bar.unlimitButton));
        // The egg button lets the colour dragon out; once it wanders, the button opens its egg.
        pressOn(() -> bar.eggButton);
        assertNotNull(when(() -> bar.wanderingCharacter.isActive()));
        opens(EggDetailDialog.class, () -> press(bar.eggButton));
        opens(SettingsDialog.class, () -> press(bar.modePanel.settingButton));
        opens(FeedbackScreen.class, () -> press(bar.modePanel.feedbackButton));
        // In the foreign land the jade box opens the gem offer, the third counter the hero's stats.
        onApp(() -> home.setPaused(true));
        opens(MallGemDialog.class, () -> press(bar.specialEvent));
        opens(HeroStatsDialog.class, () -> press(bar.dragonCounter.addButton));
        onApp(() -> home.setPaused(false));
    }

    @Test
    public void b_theChapterTypesPickTheVestigeTheChallengeEntranceOpens() throws Exception {
        pressOn(() -> bar.tabs.elderType);
        assertEquals(2, (int) when(() -> bar.getMode()));
        assertTrue(bar.tabs.elderType.highlighted && !bar.tabs.normalType.highlighted);
        opens(GoldenVestigeDialog.class, () -> press(bar.modePanel.challengeButton));
        pressOn(() -> bar.tabs.challengeType);
        assertEquals(6, (int) when(() -> bar.getMode()));
        opens(HeroVestigeDialog.class, () -> press(bar.modePanel.challengeButton));
        pressOn(() -> bar.tabs.normalType);
        assertEquals(1, (int) when(() -> bar.getMode()));
        opens(VestigeDialog.class, () -> press(bar.modePanel.challengeButton));
    }

    @Test
    public void c_theSixDayBoxsRewardIsClaimedOnTheServersDay() throws Exception {
        pressOn(() -> bar.pendingNotice);
        DayRewardPage days = shown(DayRewardPage.class);
        int before = profile.player.dayRewardCount;
        pressOn(() -> find(days, ActorGrid.class).getChildren().get(before));
        assertNotNull("the day's reward is claimed", when(() -> profile.player.dayRewardCount == before + 1));
        onApp(days::hide);
    }

    @Test
    public void d_theDragonDialogsOpenALanePicksADragonAndTheCompanionJoinsTheBattle() throws Exception {
        onApp(() -> game.getUi().showStageSelect(1));
        MainDialog lanes = shown(MainDialog.class);
        pressOn(() -> find(lanes, com.c.a.a.artifactui.HeroInfoPanel.class));
        PetPickerDialog2 picker = shown(PetPickerDialog2.class);
        pressOn(() -> all(picker, Actor.class).stream()
                .filter(a -> a.getUserObject() == profile.pets.get(2)).findFirst().orElse(null));
        assertNotNull("the dragon takes the lane", when(() -> profile.player.isDragonInParty(2)));
        onApp(() -> { picker.hide(); lanes.hide(); });
        // The companion dragon's dialog sends it into battle or keeps it out.
        onApp(() -> game.getUi().showProgress());
        DragonInfoDialog companion = shown(DragonInfoDialog.class);
        boolean fights = profile.player.assistantBattle;
        pressOn(() -> named(companion, "BattleToggleButton"));
        assertNotNull(when(() -> profile.player.assistantBattle != fights));
        onApp(companion::hide);
        opens(DragonInfoDialog2.class, () -> game.getUi().showTaskInfoDialog(profile.pets.get(1)));
        opens(ContractDialog.class, () -> game.getHud().showContract(profile.pets.get(1)));
        opens(PetListDialog.class, () -> game.getUi().showItemInfo(profile.chapters.get(1)));
        opens(SkillListDialog.class, () -> game.getUi().openTwoPunch());
        opens(SkillTreePanel.class, () -> game.getUi().openExtendSkill());
        opens(BigSwordPanel.class, () -> game.getUi().handleCategory7(null));
        opens(BadgeDialog.class, () -> game.getUi().showSoundToggle(true));
        opens(BadgeDetailDialog.class, () -> game.getUi().showMenuPopup(profile.badges.get(1)));
        opens(FarmingPanel.class, () -> game.getUi().showFarmDialog(profile.chapters.get(1)));
        opens(EggPurchaseDialog.class, () -> game.getUi().showPetDetail(profile.pets.get(7)));
        opens(EggDetailDialog2.class, () -> game.getUi().showDragonNana());
        // A hatch (event 1028) plays the egg scene.
        onApp(() -> ServiceLocator.get().getInstance(EventBus.class).post(1028, profile.pets.get(1)));
        shown(EggScene.class);
    }

    @Test
    public void e_theEndlessStartWantsATicketThenSpendsEndlessTime() throws Exception {
        onApp(() -> press(bar.unlimitButton));
        EndlessDialog endless = shown(EndlessDialog.class);
        opens(EndlessTicketDialog.class, () -> press(endless.startButton));
        onApp(() -> {
            profile.player.addEndlessModelTime(600);
            profile.player.updateUnlimitWave((int) endless.slider.getValue());
        });
        int time = profile.player.getEndlessModelTime();
        pressOn(() -> endless.startButton);
        // An empty forge slot is asked about first.
        confirm();
        assertNotNull("a start spends endless time", when(() -> profile.player.getEndlessModelTime() < time));
        opens(EndlessTimeoutDialog.class, () -> game.getUi().showEndlessTimeout());
        // The endless battle has begun (StageEndTest); it is left for home as a result's Home does.
        BattleState battle = ServiceLocator.get().getInstance(BattleState.class);
        assertNotNull(when(() -> battle.started && battle.missionData.id == 102));
        onApp(() -> {
            game.getGameState().systemRegistry.dispatch(com.c.a.a.system.MessageEvent.of(20));
            ServiceLocator.get().getInstance(EventBus.class).post(1024, null);
        });
        assertNotNull(when(() -> current() == home));
    }

    @Test
    public void f_theVestigesFreeAttemptStartsItsBattle() throws Exception {
        onApp(() -> press(bar.modePanel.challengeButton));
        VestigeDialog vestige = shown(VestigeDialog.class);
        pressOn(() -> find(vestige, TextButtonWidget.class));
        assertNotNull("the attempt is counted", when(() -> profile.player.vestigeDate != 0));
        assertNotNull("the battle starts", when(() -> current() == game.getGameScreen()));
    }

    @Test
    public void g_thePauseMenuSwitchesTheMusicResumesAndLeavesTheBattle() throws Exception {
        MusicManager music = ServiceLocator.get().getInstance(MusicManager.class);
        Actor pause = game.getGameScreen().getHeroView().pauseButton;
        pressOn(() -> pause);
        MenuDialog menu = shown(MenuDialog.class);
        boolean before = music.getMusicEnabled();
        pressOn(() -> all(menu, ButtonWidget.class).get(0));
        assertNotNull("the music switches", when(() -> music.getMusicEnabled() != before));
        List<TextButtonWidget> buttons = await(() -> all(menu, TextButtonWidget.class), 5);
        pressOn(() -> buttons.get(0));
        assertNotNull("resume closes the menu", when(() -> !menu.hasParent()));
        opens(BattleBuffDialog.class, () -> game.getUi().showSpin());
        // Exit asks first, then leaves the battle for home.
        pressOn(() -> pause);
        shown(MenuDialog.class);
        pressOn(() -> buttons.get(2));
        confirm();
        assertNotNull("home again", when(() -> current() instanceof GameScreen));
        assertTrue(!ServiceLocator.get().getInstance(BattleState.class).started);
    }

    @Test
    public void h_anElderChapterWithAnUnbadgedDragonInThePartyAsksFirstThenStarts() throws Exception {
        onApp(() -> {
            profile.player.unlockMission(9, 1, 0);
            press(bar.tabs.elderType);
        });
        // The elder type's first chapter panel: its first level.
        pressOn(() -> named(bar.getSlotGrid().getChildren().get(0), "LevelButton"));
        ElderChapterDialog elder = shown(ElderChapterDialog.class);
        pressOn(() -> find(elder, TextButtonWidget.class));
        BattleState battle = ServiceLocator.get().getInstance(BattleState.class);
        assertNotNull("chapter 9 starts", when(() -> battle.started && battle.missionData.id == 9));
    }
}
