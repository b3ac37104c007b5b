/*
 * Runs the game headless from its start to the home screen and drives it like a player: taps on
 * actors, presses of confirm buttons, and checks that dialogs become direct children of the
 * current scene's root. The class setup starts the local game server, boots the game with a
 * prepared profile, and keeps the MainGame, the profile, the home screen and the top bar in static
 * fields that every test shares. Tests run in name order because later ones build on the state
 * earlier ones leave, such as the battle that f_ starts and g_ leaves, or the chapter that h_
 * starts and i_ leaves. UI work goes through onApp on the app thread, while the checks poll state
 * with await or when.
 */
package com.c.a.a.ui;

import static com.framework.core.service.HeadlessGdx.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.artifactui.SkillInfoPanel;
import com.c.a.a.artifactui.TaskRewardPanel;
import com.c.a.a.artifactui.WareCard;
import com.c.a.a.battle.BattleState;
import com.c.a.a.dialog.*;
import com.framework.core.service.EventBus;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.game.client.main.MainGame;
import com.game.data.HeroConfig;
import com.game.data.StoreItem;
import com.game.data.TaskInfo;
import com.game.pet.stats.StatTracker;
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

    /**
     * One server for the whole class: it is started before the game boots and stopped only after
     * the last test.
     */
    static LoopbackGameServer server = new LoopbackGameServer();
    /**
     * These fields are static so that the helpers and every test method share the single running
     * game.
     */
    static MainGame game;
    static GameProfile profile;
    static GameScreen home;
    static TopBar bar;

    @BeforeClass
    public static void startAtHome() throws Exception {
        server.start();
        // The callback receives the started game and edits its profile; later tests rely on these
        // values, such as courageCountdown 0 becoming 356400 once the courage offer opens.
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
        // getBoard returns the top bar whose buttons and counters the tests press.
        bar = home.getBoard();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A player's tap in the middle of an actor anywhere on its stage (on the app thread). */
    static void press(Actor actor) {
        // tap is the statically imported HeadlessGdx helper; it takes the actor's own stage, so
        // the actor must already be on one.
        tap(actor.getStage(), actor);
    }

    /** Taps the actor, found on the app thread. */
    static void pressOn(Supplier<? extends Actor> actor) {
        // The supplier also runs on the app thread, so the actor is looked up where the UI is
        // built and changed.
        onApp(() -> press(actor.get()));
    }

    /** Answers yes to the confirm on the scene. */
    static void confirm() throws Exception {
        ConfirmDialog sure = shown(ConfirmDialog.class);
        // A ChangeEvent is fired on the confirm button rather than tapping it, which runs its
        // change listeners directly.
        onApp(() -> sure.getConfirmButton().fire(new ChangeEvent()));
    }

    /** The actor of that type once it is on the current scene's root. */
    static <T extends Actor> T shown(Class<T> type) throws Exception {
        // Polls with a limit of 5 for an actor of the type whose parent is the root itself, so a
        // nested actor of the same type does not count as shown.
        T actor = await(() -> all(current().getRoot(), type).stream()
                .filter(a -> a.getParent() == current().getRoot()).findFirst().orElse(null), 5);
        // If the wait ends without a match, the test fails here with the type's name in the
        // message.
        assertNotNull(type.getSimpleName() + " opens", actor);
        return actor;
    }

    /** Opens the dialog with the opener, checks it is on the current scene, and closes it. */
    static <T extends Dialog> T opens(Class<T> type, Runnable opener) throws Exception {
        // The opener runs on the app thread, shown waits for the dialog, hide starts closing it,
        // and the wait on hasParent lets the close finish before the next step opens something
        // else.
        onApp(opener);
        T dialog = shown(type);
        onApp(() -> dialog.hide());
        await(() -> !dialog.hasParent(), 5);
        return dialog;
    }

    /**
     * The same polling with a limit of 10 instead of 5, used for results that come through the
     * game, the battle or the server.
     */
    static <T> T when(Supplier<T> read) throws Exception {
        return await(read, 10);
    }

    /** Leaves the running battle for home, as a result's Home does. */
    static void backHome() throws Exception {
        onApp(() -> {
            // Event type 20 goes to the battle's system registry and 1024 is posted on the
            // EventBus; the wait below checks that together they bring the home screen back.
            game.getGameState().systemRegistry.dispatch(com.c.a.a.system.MessageEvent.of(20));
            ServiceLocator.get().getInstance(EventBus.class).post(1024, null);
        });
        assertNotNull(when(() -> current() == home));
    }

    /** The main dialog, opened from the top bar's status panel, on the tab and refreshed. */
    static MainDialog mainTab(int tab) throws Exception {
        // stageSelectDialog is reused while it is still showing; only a closed or never-made
        // dialog is opened again through the status panel.
        MainDialog main = game.getUi().stageSelectDialog;
        if (main == null || !main.hasParent()) {
            pressOn(() -> bar.statusPanel);
            main = shown(MainDialog.class);
        }
        MainDialog shown = main;
        // Selecting the tab and refreshAll run together on the app thread, so the tab shows the
        // profile values a test has just changed.
        onApp(() -> { shown.selectTab(tab); shown.refreshAll(); });
        return shown;
    }

    /** The dragon tab's card of the dragon. */
    static SkillInfoPanel card(MainDialog main, HeroConfig dragon) {
        // Cards are matched by the identity of their user object with the dragon's HeroConfig; the
        // result is null if no card holds it.
        return all(main, SkillInfoPanel.class).stream().filter(c -> c.getUserObject() == dragon).findFirst().orElse(null);
    }

    /** The first descendant whose class (package-private in the dialogs) has that name. */
    static Actor named(Actor root, String name) {
        // Matching by simple class name reaches package-private classes that the test cannot name
        // as types.
        return all(root, Actor.class).stream().filter(a -> a.getClass().getSimpleName().equals(name)).findFirst().orElse(null);
    }

    /** The descendants of the type, in drawing order. */
    static <T extends Actor> List<T> all(Actor root, Class<T> type) {
        // Depth-first search: the root comes first if it matches, then each child's subtree in
        // child order, which is scene2d's drawing order.
        List<T> found = new ArrayList<T>(type.isInstance(root) ? List.of(type.cast(root)) : List.of());
        // The loop condition also guards the cast: a root that is not a Group has no children,
        // which ends the recursion.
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
        // The coin counter's add button asks for confirmation first; answering yes must leave the
        // main dialog showing on tab 2.
        confirm();
        assertNotNull("the shop tab opens", when(() -> game.getUi().stageSelectDialog.getCurrentTab() == 2
                && game.getUi().stageSelectDialog.hasParent()));
        // The shop dialog is hidden directly, because opens was not used for it.
        onApp(game.getUi().stageSelectDialog::hide);
        opens(PurchaseDiamondDialog.class, () -> press(bar.diamondCounter.addButton));
        opens(PrestigeDialog.class, () -> press(bar.dragonCounter.addButton));
        opens(GiftBoxDialog.class, () -> press(bar.event1Button));
        opens(CourageWandDialog.class, () -> press(bar.event2Button));
        // Opening the courage offer sets the countdown, which setup left at 0, to 356400, that is
        // 99 h times 3600 s.
        assertEquals("the 99 h offer's clock starts", 356400f, profile.player.courageCountdown, 0f);
        opens(SpiritBonusDialog.class, () -> press(bar.event3Button));
        opens(TravelTimeDialog.class, () -> press(bar.challengeButton));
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
        opens(ForeignVestigeDialog.class, () -> press(bar.modePanel.challengeButton));
        onApp(() -> home.setPaused(false));
    }

    @Test
    public void b_theChapterTypesPickTheVestigeTheChallengeEntranceOpens() throws Exception {
        // Each type tab sets the bar's mode, elder 2, challenge 6 and normal 1, read back through
        // when because the change happens on the app thread.
        pressOn(() -> bar.tabs.elderType);
        assertEquals(2, (int) when(() -> bar.getMode()));
        assertTrue(bar.tabs.elderType.highlighted && !bar.tabs.normalType.highlighted);
        opens(GoldenVestigeDialog.class, () -> press(bar.modePanel.challengeButton));
        pressOn(() -> bar.tabs.challengeType);
        assertEquals(6, (int) when(() -> bar.getMode()));
        opens(HeroVestigeDialog.class, () -> press(bar.modePanel.challengeButton));
        pressOn(() -> bar.tabs.normalType);
        assertEquals(1, (int) when(() -> bar.getMode()));
        // Ending on the normal type leaves the mode that f_ relies on to get VestigeDialog from
        // the challenge button.
        opens(VestigeDialog.class, () -> press(bar.modePanel.challengeButton));
    }

    @Test
    public void c_theSixDayBoxsRewardIsClaimedOnTheServersDay() throws Exception {
        // The pending notice opens the day reward page; the grid cell at index dayRewardCount is
        // the next day to claim, so claiming it must raise the count by one.
        pressOn(() -> bar.pendingNotice);
        DayRewardPage days = shown(DayRewardPage.class);
        int before = profile.player.dayRewardCount;
        pressOn(() -> find(days, ActorGrid.class).getChildren().get(before));
        assertNotNull("the day's reward is claimed", when(() -> profile.player.dayRewardCount == before + 1));
        onApp(days::hide);
    }

    @Test
    public void d_theDragonDialogsOpenALanePicksADragonAndTheCompanionJoinsTheBattle() throws Exception {
        // showStageSelect(1) opens the main dialog, and its HeroInfoPanel opens the pet slot
        // picker.
        onApp(() -> game.getUi().showStageSelect(1));
        MainDialog lanes = shown(MainDialog.class);
        pressOn(() -> find(lanes, com.c.a.a.artifactui.HeroInfoPanel.class));
        PetSlotPickerDialog picker = shown(PetSlotPickerDialog.class);
        // The picker entry is found by its user object being pet 2's config, so dragon 2 is the
        // one that must join the party.
        pressOn(() -> all(picker, Actor.class).stream()
                .filter(a -> a.getUserObject() == profile.pets.get(2)).findFirst().orElse(null));
        assertNotNull("the dragon takes the lane", when(() -> profile.player.isDragonInParty(2)));
        onApp(() -> { picker.hide(); lanes.hide(); });
        // The companion dragon's dialog sends it into battle or keeps it out.
        onApp(() -> game.getUi().showDragonInfo());
        DragonInfoDialog companion = shown(DragonInfoDialog.class);
        // The toggle is checked against the value read before the press, so the test passes
        // whichever way the flag starts.
        boolean fights = profile.player.assistantBattle;
        pressOn(() -> named(companion, "BattleToggleButton"));
        assertNotNull(when(() -> profile.player.assistantBattle != fights));
        onApp(companion::hide);
        // Each remaining dialog is opened straight from its UI method and closed again by opens.
        opens(DragonDetailDialog.class, () -> game.getUi().showDragonDetail(profile.pets.get(1)));
        opens(ContractDialog.class, () -> game.getHud().showContract(profile.pets.get(1)));
        opens(PetListDialog.class, () -> game.getUi().showPetList(profile.chapters.get(1)));
        opens(SkillListDialog.class, () -> game.getUi().openTwoPunch());
        opens(SkillTreePanel.class, () -> game.getUi().openExtendSkill());
        opens(BigSwordPanel.class, () -> game.getUi().handleCategory7(null));
        opens(BadgeDialog.class, () -> game.getUi().showBadge(true));
        opens(BadgeDetailDialog.class, () -> game.getUi().showBadgeDetail(profile.badges.get(1)));
        opens(FarmingPanel.class, () -> game.getUi().showFarmDialog(profile.chapters.get(1)));
        opens(EggPurchaseDialog.class, () -> game.getUi().showPetDetail(profile.pets.get(7)));
        opens(NanaEggDetailDialog.class, () -> game.getUi().showDragonNana());
        // A hatch (event 1028) plays the egg scene.
        onApp(() -> ServiceLocator.get().getInstance(EventBus.class).post(1028, profile.pets.get(1)));
        // Only the egg scene's appearance is checked; the test does not close it.
        shown(EggScene.class);
    }

    @Test
    public void e_theEndlessStartWantsATicketThenSpendsEndlessTime() throws Exception {
        onApp(() -> press(bar.unlimitButton));
        EndlessDialog endless = shown(EndlessDialog.class);
        // The first start press opens EndlessTicketDialog instead of starting the battle.
        opens(EndlessTicketDialog.class, () -> press(endless.startButton));
        onApp(() -> {
            // 600 endless time is added and the wave is set from the slider's current value, so
            // the next start can go ahead.
            profile.player.addEndlessModelTime(600);
            profile.player.updateUnlimitWave((int) endless.slider.getValue());
        });
        // Endless time is read after the top-up, so the decrease checked below comes from the
        // start itself.
        int time = profile.player.getEndlessModelTime();
        pressOn(() -> endless.startButton);
        // An empty forge slot is asked about first.
        confirm();
        assertNotNull("a start spends endless time", when(() -> profile.player.getEndlessModelTime() < time));
        opens(EndlessTimeoutDialog.class, () -> game.getUi().showEndlessTimeout());
        // The endless battle has begun (StageEndTest); it is left for home as a result's Home does.
        BattleState battle = ServiceLocator.get().getInstance(BattleState.class);
        assertNotNull(when(() -> battle.started && battle.missionData.id == 102));
        // The endless battle is left through backHome, so the next test begins from home.
        backHome();
    }

    @Test
    public void f_theVestigesFreeAttemptStartsItsBattle() throws Exception {
        onApp(() -> press(bar.modePanel.challengeButton));
        VestigeDialog vestige = shown(VestigeDialog.class);
        // The first TextButtonWidget in the dialog is the free attempt; vestigeDate turning
        // non-zero shows that the attempt was counted.
        pressOn(() -> find(vestige, TextButtonWidget.class));
        assertNotNull("the attempt is counted", when(() -> profile.player.vestigeDate != 0));
        // The battle started here stays running for g_, which opens its pause menu.
        assertNotNull("the battle starts", when(() -> current() == game.getGameScreen()));
    }

    @Test
    public void g_thePauseMenuSwitchesTheMusicResumesAndLeavesTheBattle() throws Exception {
        MusicManager music = ServiceLocator.get().getInstance(MusicManager.class);
        // The pause button is taken from the game screen that f_ left showing.
        Actor pause = game.getGameScreen().getHeroView().pauseButton;
        pressOn(() -> pause);
        MenuDialog menu = shown(MenuDialog.class);
        boolean before = music.getMusicEnabled();
        // The menu's first ButtonWidget switches the music, checked against the value read before
        // the press.
        pressOn(() -> all(menu, ButtonWidget.class).get(0));
        assertNotNull("the music switches", when(() -> music.getMusicEnabled() != before));
        // The menu's text buttons are collected once: index 0 resumes and index 2 exits, and the
        // same list is pressed again after the menu reopens below.
        List<TextButtonWidget> buttons = await(() -> all(menu, TextButtonWidget.class), 5);
        pressOn(() -> buttons.get(0));
        assertNotNull("resume closes the menu", when(() -> !menu.hasParent()));
        opens(BattleBuffDialog.class, () -> game.getUi().showBattleBuff());
        // Exit asks first, then leaves the battle for home.
        pressOn(() -> pause);
        shown(MenuDialog.class);
        pressOn(() -> buttons.get(2));
        confirm();
        assertNotNull("home again", when(() -> current() instanceof GameScreen));
        // BattleState.started being false shows that the exit ended the battle rather than only
        // changing the screen.
        assertTrue(!ServiceLocator.get().getInstance(BattleState.class).started);
    }

    @Test
    public void h_anElderChapterWithAnUnbadgedDragonInThePartyAsksFirstThenStarts() throws Exception {
        onApp(() -> {
            // The unlock and the tab press run together on the app thread, so the elder slot grid
            // is built with chapter 9 already open; the started mission's id 9 below confirms it.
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

    @Test
    public void i_theStagesCoinsLevelTheHeroAndADragonOnlyWhenThereAreEnough() throws Exception {
        // h_ leaves chapter 9 running, so this test goes home before it uses the main dialog.
        backHome();
        MainDialog main = mainTab(0);
        int level = profile.player.getHeroLevel();
        long price = profile.heroConfig.get(level).levelupMoney;
        // Spending the whole balance empties the coins, so the level-up press must leave the
        // hero's level unchanged.
        onApp(() -> { profile.player.spendMoney(profile.player.getMoney(), 7); main.refreshAll(); });
        pressOn(() -> named(main, "LevelUpButton"));
        assertEquals("too few coins: the button stays disabled", level, profile.player.getHeroLevel());
        // A stage's coin pickup pays the price.
        onApp(() -> { profile.player.addTraceSrc1(price, 4); main.refreshAll(); });
        pressOn(() -> named(main, "LevelUpButton"));
        assertEquals(level + 1, profile.player.getHeroLevel());
        assertEquals(0, profile.player.getMoney());
        // The dragon's card levels it for its price in the same coins.
        mainTab(1);
        HeroConfig dragon = profile.pets.get(1);
        int dragonLevel = profile.player.getDragonLevel(1);
        // The coins added equal the dragon's current level lockUntil, and the balance is asserted
        // to end at 0 after its level-up.
        onApp(() -> { profile.player.addTraceSrc1(dragon.getCurrentLevel().lockUntil, 4); main.refreshAll(); });
        pressOn(() -> card(main, dragon).getActionButton());
        assertEquals(dragonLevel + 1, profile.player.getDragonLevel(1));
        assertEquals(0, profile.player.getMoney());
    }

    @Test
    public void j_anEggBoughtWithCoinsHatchesFromItsDragonCard() throws Exception {
        MainDialog main = mainTab(2);
        // The store item for monster 4 is the egg; exactly its price is added, so the purchase
        // must leave 0 coins.
        StoreItem egg = profile.stores.findByMonster(4);
        onApp(() -> profile.player.addTraceSrc1(egg.value.get(), 4));
        pressOn(() -> all(main, WareCard.class).stream().filter(c -> c.getProduct() == egg).findFirst().orElse(null));
        EggPurchaseDialog purchase = shown(EggPurchaseDialog.class);
        onApp(() -> purchase.getConfirmButton().fire(new ChangeEvent()));
        assertNotNull("the egg incubates", when(() -> profile.player.hasDragon(4) && profile.player.getIncubation(4) > 0));
        assertEquals(0, profile.player.getMoney());
        // Once its time has passed, the card's button hatches it.
        onApp(() -> { purchase.hide(); profile.player.decayIncubation(profile.player.getIncubation(4)); });
        mainTab(1);
        pressOn(() -> card(main, profile.pets.get(4)).getActionButton());
        shown(EggScene.class);
        // The freshly hatched dragon 4 must be at level 1.
        assertEquals(1, profile.player.getDragonLevel(4));
    }

    @Test
    public void k_anAchievementThatReachedItsGoalIsClaimedForDiamonds() throws Exception {
        // Ten coins picked up in battle count for achievement 6.
        onApp(() -> ServiceLocator.get().getInstance(StatTracker.class).increment(6, 10));
        MainDialog main = mainTab(4);
        TaskRewardPanel task = all(main, TaskRewardPanel.class).stream()
                .filter(t -> ((TaskInfo) t.getUserObject()).type == 6).findFirst().orElse(null);
        int diamonds = profile.player.getDiamond();
        pressOn(() -> named(task, "ClaimButton"));
        assertEquals(diamonds + 10, profile.player.getDiamond());
        assertEquals(1, profile.player.getAchievement(6).step);
    }

    @Test
    public void l_theOrbPickerOffersAnOwnedSpareOrbAndPutsItInTheSlot() throws Exception {
        onApp(() -> profile.player.unlockOrb(5));
        MainDialog main = mainTab(5);
        // skip(1) passes over the first OrbWidget, so the orb goes into the second slot, read back
        // at index 1 of equippedOrbs.
        pressOn(() -> all(main, Actor.class).stream().filter(a -> a.getClass().getSimpleName().equals("OrbWidget")).skip(1).findFirst().orElse(null));
        OrbPickerDialog picker = shown(OrbPickerDialog.class);
        pressOn(() -> named(picker, "PetSlot"));
        assertEquals(5, profile.player.equippedOrbs.get(1));
    }

    @Test
    public void m_aGemSlotIsUnlockedForDiamonds() throws Exception {
        onApp(() -> profile.player.addDiamonds(200, 1));
        int diamonds = profile.player.getDiamond();
        MainDialog main = mainTab(7);
        // skip(1) picks the second GemCell; confirming must raise maxForge to 2 and cost
        // gemSlotCosts[1] diamonds.
        pressOn(() -> all(main, Actor.class).stream().filter(a -> a.getClass().getSimpleName().equals("GemCell")).skip(1).findFirst().orElse(null));
        confirm();
        assertEquals(2, profile.player.gemForge.maxForge);
        assertEquals(diamonds - profile.gameConfig.gemSlotCosts[1], profile.player.getDiamond());
    }

    @Test
    public void ma_aGemAttributeThatIsNoLongerThereIsNotPaidFor() throws Exception {
        com.c.a.a.battle.GemInfo gem = when(() -> profile.player.gemForge.createGemWithAttrs(1, new int[] {1, 2}));
        com.c.a.a.battle.GemAttribute attr = gem.getAttrAt(0);
        onApp(() -> {
            // Diamonds, fragments and items 5002 and 5003 are added first, so any payment taken by
            // the confirm would show in these balances.
            profile.player.addDiamonds(100, 1);
            profile.player.addFragment(50);
            profile.player.addItem(5002, 40);
            profile.player.addItem(5003, 30);
            game.getUi().selectGemAttribute(gem, attr);
        });
        RemoveGemDialog remove = shown(RemoveGemDialog.class);
        pressOn(() -> find(remove, TextButtonWidget.class));
        // The attribute goes before the player confirms, so the removal finds nothing to remove.
        onApp(() -> gem.removeAttr(attr));
        // The balances are read after the funding and before the confirm, so any change must come
        // from the confirm.
        int diamonds = profile.player.getDiamond();
        int fragments = profile.player.getFragment();
        int items = profile.player.getItemCount(5002) + profile.player.getItemCount(5003);
        confirm();
        assertEquals(diamonds, profile.player.getDiamond());
        assertEquals(fragments, profile.player.getFragment());
        assertEquals(items, profile.player.getItemCount(5002) + profile.player.getItemCount(5003));
        onApp(remove::hide);
    }

    @Test
    public void ma_aGemAttributesProgressIsItsShareOfTheWayFromItsLevelToTheNext() throws Exception {
        com.c.a.a.effect.BattleSimulator sim = ServiceLocator.get().getInstance(com.c.a.a.effect.BattleSimulator.class);
        com.c.a.a.battle.GemAttribute attr = new com.c.a.a.battle.GemAttribute();
        attr.attrId = 1;
        long from = sim.getCostAtLevel(2, 1), to = sim.getCostAtLevel(3, 1);
        // The midpoint is taken with integer division; with from 100 and to 300, exp is 200 and
        // the progress must be (200 - 100) / 200 = 0.5.
        attr.exp = (from + to) / 2;
        assertEquals((attr.exp - from) / (float) (to - from), attr.getProgress(), 1e-4f);
    }

    @Test
    public void n_theClothesNameTheirPowerAndItsValue() throws Exception {
        MainDialog main = mainTab(8);
        List<String> texts = new ArrayList<String>();
        all(main, Label.class).forEach(l -> texts.add(l.getText().toString()));
        // The labels must show the filled-in power text, and no label may keep an unfilled {0}
        // placeholder.
        assertTrue(texts.contains("Power +10%") && texts.stream().noneMatch(t -> t.contains("{0}")));
    }

    @Test
    public void o_theMainDialogAndTheSettingsStayOnTheScreen() throws Exception {
        MainDialog main = mainTab(0);
        // Every tab from 1 to 8 is selected and refreshed once; the dialog is then closed and
        // reopened on tab 8 before its position is checked against the stage width.
        for (int tab = 1; tab < 9; tab++) {
            mainTab(tab);
        }
        onApp(main::hide);
        await(() -> !main.hasParent(), 5);
        mainTab(8);
        float width = main.getStage().getWidth();
        assertTrue(main.getX() >= 0 && main.getX() + main.getWidth() <= width);
        onApp(main::hide);
        SettingsDialog settings = opens(SettingsDialog.class, () -> press(bar.modePanel.settingButton));
        // The window's 1280x720: the headless host gives the scene no height.
        assertTrue(settings.getHeight() <= com.privodex.game.core.GameConfig.HEIGHT);
    }

    @Test
    public void p_theNormalLandsBarShowsTheNormalLandsEnergy() throws Exception {
        onApp(() -> {
            profile.player.addUnlock(8);
            // Energy is set to the capacity at the player's current normal land, so the land bar
            // must read 100%.
            profile.player.landState.energy1.setValue(profile.landEnergy.normalLand.capacity[profile.player.landState.land1.get()].get());
        });
        MainDialog main = mainTab(0);
        Actor normal = named(main, "LandBar");
        assertTrue(all(normal, Label.class).stream().anyMatch(l -> l.getText().toString().equals("100%")));
    }

    @Test
    public void q_inTheForeignLandTheSwordsmanLevelsWithItsSilverCoins() throws Exception {
        // Both flags are set before tab 9 is shown; inForeignLand is reset at the end, and qa_
        // clears prestigeUnlocked.
        onApp(() -> { profile.player.inForeignLand = true; profile.player.prestigeUnlocked = true; });
        MainDialog main = mainTab(9);
        int level = profile.player.swordman.getLevel();
        long price = ServiceLocator.get().getInstance(com.c.a.a.battle.HeroStats.class).getReward(level).levelupExp;
        // The expected balance starts from the current coins plus the price that is about to be
        // added; after paying, the price must have come off again.
        long silver = profile.player.getCoins() + price;
        onApp(() -> { profile.player.addCoins(price, 4); main.refreshAll(); });
        pressOn(() -> named(find(main, com.ralterix.ui.HeroUpgradePanel.class), "LevelUpButton"));
        assertEquals(level + 1, profile.player.swordman.getLevel());
        assertEquals(silver - price, profile.player.getCoins());
        onApp(() -> profile.player.inForeignLand = false);
    }

    @Test
    public void qa_reviveOfTheRestingSwordsmanCostsADiamondPerStartedMinute() throws Exception {
        MainDialog main = mainTab(9);
        onApp(() -> { profile.player.prestigeUnlocked = false; profile.player.addDiamonds(10, 1); main.refreshAll(); });
        // The diamond count is read through when, after the app-thread top-up of 10.
        int diamonds = when(() -> profile.player.getDiamond());
        onApp(() -> {
            // 120 of rest spans two started minutes, so the revive must cost 2 diamonds.
            profile.player.swordman.addRest(120);
            // The revive button is the ActionButton inside the upgrade panel's HorizontalGroup.
            press(find(find(find(main, com.ralterix.ui.HeroUpgradePanel.class), com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup.class), com.privodex.game.widget.ActionButton.class));
        });
        confirm();
        assertEquals(diamonds - 2, profile.player.getDiamond());
    }

    @Test
    public void qb_theSwordsmansTotalHpIsItsLevelsHpWithItsHpBonus() throws Exception {
        com.game.battle.BattleState modifiers = ServiceLocator.get().getInstance(com.game.battle.BattleState.class);
        onApp(modifiers::setup);
        // The total is the stage hp times one plus hpBonus, cast to long: hp 1000 with a bonus of
        // 0.25 gives 1250.
        assertEquals((long) (modifiers.getStage().hp * (1 + modifiers.hpBonus)), modifiers.getTotalHp());
    }

    @Test
    public void qb_inTheForeignLandTheHeroStatsShowTheSwordsmansLevelCap() throws Exception {
        onApp(() -> { profile.player.inForeignLand = true; home.setPaused(true); });
        HeroStatsDialog stats = opens(HeroStatsDialog.class, () -> press(bar.dragonCounter.addButton));
        onApp(() -> { profile.player.inForeignLand = false; home.setPaused(false); });
        // The expected label is the level, a slash, then the stage cap wrapped in libGDX [GREEN]
        // and [] colour markup.
        String level = profile.player.swordman.getLevel() + " / [GREEN]" + ServiceLocator.get().getInstance(com.c.a.a.battle.HeroStats.class).getStageCap() + "[]";
        assertTrue(all(stats, Label.class).stream().anyMatch(l -> l.getText().toString().equals(level)));
    }

    @Test
    public void qc_theHeroStatsShowTheCapOfTheCoinBonus() throws Exception {
        HeroStatsDialog stats = opens(HeroStatsDialog.class, () -> game.getUi().showProfile());
        // The cap is taken from maxReincarnationCoinBonus at the player's reincarnation count.
        String bonus = profile.player.getCoinBonusPercent() + "% / [GREEN]" + profile.gameConfig.maxReincarnationCoinBonus[profile.player.getReincarnationCount()] + "%[]";
        assertTrue(all(stats, Label.class).stream().anyMatch(l -> l.getText().toString().equals(bonus)));
    }

    @Test
    public void r_theHeroTabListsEachHeroSkillOnce() throws Exception {
        MainDialog main = mainTab(0);
        List<com.c.a.a.artifactui.SkillDescriptionPanel> skills = all(main, com.c.a.a.artifactui.SkillDescriptionPanel.class);
        assertTrue(skills.size() > 1);
        // No two skill panels may share a user object, so each hero skill appears only once.
        assertEquals(skills.size(), skills.stream().map(Actor::getUserObject).distinct().count());
        onApp(main::hide);
    }

    @Test
    public void s_theDragonDialogsLevelUpPaysTheStageCoinsItShows() throws Exception {
        HeroConfig dragon = profile.pets.get(1);
        // The large coin top-up keeps the level-up from being blocked by the balance.
        onApp(() -> { profile.player.addTraceSrc1(100000L, 4); game.getUi().showDragonDetail(dragon); });
        DragonDetailDialog info = shown(DragonDetailDialog.class);
        int level = profile.player.getDragonLevel(1);
        long money = profile.player.getMoney();
        // The expected price is lockUntil reduced by petLevelupMoneyDecrease and truncated to
        // long: 1000 with a decrease of 0.1 costs 900.
        long price = (long) (dragon.getCurrentLevel().lockUntil * (1f - ServiceLocator.get().getInstance(com.c.a.a.battle.ArtifactStats.class).petLevelupMoneyDecrease));
        pressOn(() -> find(info, com.c.a.a.artifactui.PriceButton.class));
        assertEquals(level + 1, profile.player.getDragonLevel(1));
        assertEquals(money - price, profile.player.getMoney());
        onApp(info::hide);
    }

    @Test
    public void t_theSavesClocksRunAtThePaceOfTime() throws Exception {
        double start = when(() -> profile.player.gameTime);
        long wall = System.currentTimeMillis();
        // Three seconds of wall time pass; game time must advance, and in seconds it must stay
        // under 1.5 times the measured milliseconds divided by 1000.
        Thread.sleep(3000);
        double passed = when(() -> profile.player.gameTime) - start;
        long real = System.currentTimeMillis() - wall;
        assertTrue(passed + " s of game time in " + real + " ms", passed > 0 && passed * 1000 < real * 1.5);
    }

    @Test
    public void u_theGemPickersSwordsmanCardShowsTheSwordsmansGem() throws Exception {
        com.c.a.a.battle.GemInfo[] gem = new com.c.a.a.battle.GemInfo[1];
        onApp(() -> {
            profile.player.addUnlock(16);
            // The gem is made and set as the swordsman's gem before the picker opens, so the
            // swordsman card must show its icon.
            gem[0] = profile.player.gemForge.addGem(1, 0);
            profile.player.gemForge.swordmanEquiped = gem[0].gemId;
            game.getUi().openGemSelect(gem[0]);
        });
        SkillPickerDialog picker = shown(SkillPickerDialog.class);
        Actor swordsman = all(picker, Actor.class).stream().filter(a -> a.getUserObject() instanceof com.game.data.HeroLevelInfo).findFirst().orElse(null);
        // The icon is fetched from the skin by the gem name's icon key and compared by identity
        // with the card's visible images.
        Object icon = ServiceLocator.get().getInstance(com.c.a.a.assets.AssetLoader.class).getSkin().getDrawable(profile.gemNames.get(gem[0].nameId).icon);
        assertTrue(all(swordsman, com.badlogic.gdx.scenes.scene2d.ui.Image.class).stream().anyMatch(i -> i.isVisible() && i.getDrawable() == icon));
        onApp(picker::hide);
    }

    @Test
    public void v_theSkillTreesButtonLearnsAnUnlearnedSkillAndLevelsUpALearnedOne() throws Exception {
        // A skill with index 0 or 1 is always revealed; one of more than one level can level up.
        com.game.data.TalentInfo skill = java.util.stream.IntStream.rangeClosed(1, 15).mapToObj(profile.swordmanExtendSkills::get)
                .filter(t -> t != null && t.index <= 1 && t.maxLevel > 1).findFirst().orElse(null);
        assertNotNull(skill);
        // The skill's original entry is kept so the last step can restore it, or remove it again
        // if there was none.
        com.privodex.game.security.ObfuscatedInt had = profile.player.swordman.eskMap.get(skill.id);
        String learn = com.c.a.a.effect.BattleHelper.getLocalizedText("text_learn");
        String levelup = com.c.a.a.effect.BattleHelper.getLocalizedText("text_levelup");
        // Removing the entry makes the skill unlearned, so its detail button must show the learn
        // text.
        onApp(() -> { profile.player.swordman.eskMap.remove(skill.id); game.getUi().openExtendSkill(); });
        SkillTreePanel tree = shown(SkillTreePanel.class);
        String name = com.c.a.a.effect.BattleHelper.getLocalizedText(skill.name);
        pressOn(() -> all(tree, Actor.class).stream().filter(a -> a.getClass().getSimpleName().equals("SkillNodeWidget")
                && all(a, Label.class).stream().anyMatch(l -> l.getText().toString().equals(name))).findFirst().orElse(null));
        com.c.a.a.artifactui.PriceButton button = find((Group) named(tree, "SkillDetailPanel"), com.c.a.a.artifactui.PriceButton.class);
        assertTrue(all(button, Label.class).stream().anyMatch(l -> l.getText().toString().equals(learn)));
        // Putting an entry with value 0 back makes the skill learned; after the refresh the same
        // button must show the level-up text.
        onApp(() -> { profile.player.swordman.eskMap.put(skill.id, new com.privodex.game.security.ObfuscatedInt(0)); tree.refresh(); });
        assertTrue(all(button, Label.class).stream().anyMatch(l -> l.getText().toString().equals(levelup)));
        onApp(() -> { if (had == null) profile.player.swordman.eskMap.remove(skill.id); else profile.player.swordman.eskMap.put(skill.id, had); tree.hide(); });
    }
}
