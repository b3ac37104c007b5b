/*
 * Plays the later game modes headlessly against a loopback server, with one MainGame, profile and
 * top bar shared across every test. JUnit runs the tests in name order, so each test starts from
 * the state earlier tests left: e_ runs between d_ and f_, and k_ through ma_ rely on j_ leaving
 * the player in the foreign land. Each test sets progress through profile.player on the app
 * thread, presses widgets, and waits on conditions with timeouts. The static helpers return home,
 * wait for a given battle, start stage 24-2, and kill a target outright.
 */
package com.c.a.a.dialog;

import static com.c.a.a.dialog.ShopSettingsDialogsTest.*;
import static com.framework.core.service.HeadlessGdx.*;
import static org.junit.Assert.*;

import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.TimeUtils;
import com.c.a.a.artifactui.ChapterPanel;
import com.c.a.a.artifactui.SkillInfoPanel;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.HeroStats;
import com.c.a.a.battle.TriggerTracker;
import com.c.a.a.battle2.OfflineRewardSystem;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.ui.*;
import com.framework.core.service.HeadlessGdx;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.screens.GameScreen;
import com.privodex.game.component.Health;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.server.LoopbackGameServer;
import com.privodex.game.widget.TextButtonWidget;

import java.lang.reflect.Method;

import org.junit.*;
import org.junit.runners.MethodSorters;

/**
 * The later modes, each opened from its own opener once its gate is met and run for one step, in
 * the game as the desktop start runs it. The save is a new one; what long play would bring (stage
 * progress, levels, currencies) is given through the game's own calls.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaterModesTest {

    /**
     * Started in startAtHome before the game, and stopped only after the last test.
     */
    static LoopbackGameServer server = new LoopbackGameServer();
    static MainGame game;
    static GameProfile profile;
    static TopBar bar;

    @BeforeClass
    public static void startAtHome() throws Exception {
        server.start();
        bar = HeadlessGdx.startAtHome("later-modes", started -> game = started).getBoard();
        // Read only after startAtHome returns, by which point the callback has stored the game.
        profile = game.getGameData();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The home screen again, its top bar refreshed as it does every ten seconds. */
    static void backHome() throws Exception {
        onApp(() -> {
            // Message 20 is dispatched only while a battle is on; from home, only event 1024 is
            // posted.
            if (ServiceLocator.get().getInstance(BattleState.class).started) {
                game.getGameState().systemRegistry.dispatch(MessageEvent.of(20));
            }
            post(1024, null);
        });
        // Fails if the home screen is not current within 10 seconds.
        assertNotNull(await(() -> current() instanceof GameScreen, 10));
        onApp(bar::refreshDisplays);
    }

    static boolean battleOf(int chapter) throws Exception {
        BattleState battle = ServiceLocator.get().getInstance(BattleState.class);
        // All three must hold together: a started battle, the expected mission id, and the game
        // screen showing. A null from await means the wait timed out, which gives false.
        return await(() -> battle.started && battle.missionData.id == chapter && current() == game.getGameScreen(), 10) != null;
    }

    static boolean showing(Actor actor) {
        // Walks up the parent chain, so any hidden ancestor hides the actor.
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible()) {
                return false;
            }
        }
        // A visible actor that is not on a stage still counts as not showing.
        return actor.getStage() != null;
    }

    /** Answers yes if the game asks first (an empty forge slot before a fight). */
    static void confirmIfAsked() throws Exception {
        // Waits up to 2 seconds, so every call costs that long when no dialog comes.
        ConfirmDialog sure = await(() -> find(current().getRoot(), ConfirmDialog.class), 2);
        if (sure != null) {
            press(sure.getConfirmButton());
        }
    }

    /** One run of the offline check the system makes every 61 seconds. */
    static void offlineCheck() {
        onApp(() -> {
            try {
                OfflineRewardSystem system = game.getGameState().container.getSystem(OfflineRewardSystem.class);
                java.lang.reflect.Field counter = OfflineRewardSystem.class.getDeclaredField("frameCounter");
                counter.setAccessible(true);
                // Setting the private counter to 60 just before calling processEntities puts the
                // system at its periodic check at once, instead of waiting for it.
                counter.setInt(system, 60);
                Method run = OfflineRewardSystem.class.getDeclaredMethod("processEntities", ImmutableBag.class);
                run.setAccessible(true);
                // The entity list passed is an empty Bag.
                run.invoke(system, new Bag<Object>());
            } catch (ReflectiveOperationException e) {
                // Reflection failures become an unchecked AssertionError, which the lambda may
                // throw.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void a_theSixDayBoxShowsOnANewSaveUntilTheSixthRewardIsClaimed() throws Exception {
        Actor box = field(bar, "pendingNotice");
        assertNotNull("a new save has its six days' rewards to claim", box);
        // With five rewards claimed, the sixth cell (index 5) is the next to claim, and claiming
        // it brings the count to 6.
        onApp(() -> profile.player.dayRewardCount = 5);
        press(box);
        DayRewardPage days = opens(DayRewardPage.class);
        press(days.rewardGrid.getChildren().get(5));
        // The box must both stop counting and be cleared from the bar's field.
        assertNotNull(await(() -> profile.player.dayRewardCount == 6 && field(bar, "pendingNotice") == null, 10));
        close(days);
    }

    @Test
    public void b_theOfflineCheckOffersTheTimeAwayOnce() throws Exception {
        // Waits up to 20 seconds for a nonzero time from the loopback server before backdating the
        // save.
        assertNotNull("the game keeps the server's time", await(() -> game.getGameState().getTime() != 0, 20));
        onApp(() -> {
            // the offline earnings are unlocked; the last autosave and return were two hours ago
            long away = TimeUtils.millis() - 2 * 3600_000L;
            profile.player.addUnlock(6);
            profile.player.setLastLocalTime(away);
            profile.player.setLastInternetTime(away);
        });
        offlineCheck();
        OfflineRewardsDialog offline = opens(OfflineRewardsDialog.class);
        // Coins and money are summed, so the assertion accepts the reward landing in either.
        long wealth = profile.player.getCoins() + profile.player.getMoney();
        long earned = offline.rewardAmount.getValue();
        assertTrue(earned > 0);
        press(offline.claimButton);
        // The dialog must close and the total rise by exactly the amount it showed.
        assertNotNull(await(() -> !offline.hasParent() && profile.player.getCoins() + profile.player.getMoney() == wealth + earned, 10));
        // The check marked the return: the next one finds no time away.
        offlineCheck();
        Thread.sleep(300);
        // After 300 ms and a further second, the dialog must still have no parent.
        assertFalse(await(offline::hasParent, 1) != null);
    }

    @Test
    public void bb_aReturnToTheGameAfterTimeAwayOffersTheTimeAway() throws Exception {
        onApp(() -> {
            // the game drew no frames for two hours (paused, or a minimized window), then returns
            long away = TimeUtils.millis() - 2 * 3600_000L;
            profile.player.addUnlock(6);
            profile.player.setLastLocalTime(away);
            profile.player.setLastInternetTime(away);
            // resume runs on the app thread after the backdating, so this path, not the timed
            // check, opens the offer.
            game.resume();
        });
        OfflineRewardsDialog offline = opens(OfflineRewardsDialog.class);
        assertTrue(offline.rewardAmount.getValue() > 0);
        close(offline);
    }

    @Test
    public void c_aChapterAtItsFourthStageFarmsWithAPickedDragon() throws Exception {
        // The first panel in the slot grid is chapter 1's, as ca_ also assumes.
        ChapterPanel first = (ChapterPanel) bar.getSlotGrid().getChildren().get(0);
        Actor farm = field(first, "farmButton");
        press(farm);
        Thread.sleep(300);
        // The 300 ms pause gives a panel time to open if it were going to; none must appear.
        assertNull("farming waits for the fourth stage", find(current().getRoot(), FarmingPanel.class));
        onApp(() -> {
            for (int stage = 1; stage <= 4; stage++) {
                // Stages 1 through 4 of chapter 1, each unlocked with the third argument 3.
                profile.player.unlockMission(1, stage, 3);
            }
            // the first dragon, ten levels up, is strong enough to farm there
            profile.player.levelUpDragon(1);
            // The panel reads the new progress only after the displays are refreshed.
            bar.refreshDisplays();
        });
        press(farm);
        FarmingPanel farming = opens(FarmingPanel.class);
        press(farming.claimButton);
        PetListDialog dragons = opens(PetListDialog.class);
        // The first row that is not locked; the assertion below fails the test if no owned dragon
        // is listed.
        Actor pick = actor(dragons, a -> a instanceof PetRowView && !((PetRowView) a).locked);
        assertNotNull("an owned dragon can farm here", pick);
        press(pick);
        // Compares by identity with the picked row's pet.
        assertNotNull("the dragon farms the chapter", await(() -> profile.player.findFarmedDragon(1) == ((PetRowView) pick).getPet(), 10));
        // The panel is closed only if the pick left it open.
        if (farming.hasParent()) {
            close(farming);
        }
    }

    @Test
    public void ca_theFarmingPanelShowsTheChaptersDpsNeedTheDragonsDpsAndTheMostFarmingTime() throws Exception {
        press(field((ChapterPanel) bar.getSlotGrid().getChildren().get(0), "farmButton"));
        FarmingPanel farming = opens(FarmingPanel.class);
        assertTrue(farming.dpsRequireLabel.getText().toString().endsWith(" " + profile.chapters.get(1).farmingDps));
        // The number may carry an uppercase suffix, for example "12.5K".
        assertTrue(farming.dpsLabel.getText().toString().matches(".* [0-9.]+[A-Z]*"));
        assertTrue("chapter 1 farms an hour at most", farming.maxTimeLabel.getText().toString().endsWith(" 01:00:00"));
        close(farming);
    }

    @Test
    public void d_anEggHatchesOnceItsIncubationHasRunDown() throws Exception {
        onApp(() -> {
            // a bought egg of dragon 7, two seconds from hatching
            profile.player.setDragonLevel(7, 0);
            // Dragon level 0 with 2 seconds of incubation left; the 10-second wait below gives the
            // countdown time to reach 0.
            profile.player.setIncubation(7, 2);
        });
        assertNotNull("the incubation runs down while the game runs", await(() -> profile.player.getIncubation(7) == 0, 10));
        // Tab 1 of the main dialog, the dragon tab where the egg's card is looked for.
        onApp(() -> game.getUi().showStageSelect(1));
        MainDialog lanes = opens(MainDialog.class);
        // Refreshed so the cards reflect the finished incubation.
        onApp(lanes::refreshAll);
        SkillInfoPanel card = await(() -> (SkillInfoPanel) actor(lanes, a -> a instanceof SkillInfoPanel
                && a.getUserObject() == profile.pets.get(7) && a.isVisible()), 5);
        assertNotNull("the egg's card is on the dragon tab", card);
        press(card.getActionButton());
        assertNotNull("the egg hatches", await(() -> find(current().getRoot(), EggScene.class), 5));
        // Hatching takes the dragon from level 0 to level 1.
        assertEquals("the dragon is out of its egg", 1, profile.player.getDragonLevel(7));
        close(lanes);
    }

    @Test
    public void f_atLevel80TheHeroPrestigesAndLongzhuBuysTheNextArtifact() throws Exception {
        onApp(() -> {
            profile.player.setHeroLevel(80);
            game.getUi().showStageSelect(0);
        });
        MainDialog main = opens(MainDialog.class);
        press(find(main, com.c.a.a.artifactui.HeroPanel.class).prestigeButton);
        PrestigeDialog prestige = opens(PrestigeDialog.class);
        // Read before prestiging, so the assertion can require an increase.
        long longzhu = profile.player.getLongzhu();
        press(prestige.prestigeButton);
        press(opens(ConfirmDialog.class).getConfirmButton());
        assertNotNull("the hero starts over with longzhu", await(() -> profile.player.prestigeCount == 1
                && profile.player.getHeroLevel() == 1 && profile.player.getLongzhu() > longzhu, 15));
        // longzhu collected in battles makes up the artifact's price
        onApp(() -> profile.player.addTraceSrc3(profile.player.getArtifactCost(), 3));
        onApp(() -> game.getUi().showStageSelect(3));
        MainDialog artifacts = opens(MainDialog.class);
        // Read after the artifact's price was added, so before - cost is the exact balance
        // expected after buying.
        long before = profile.player.getLongzhu();
        int cost = profile.player.getArtifactCost();
        assertTrue(cost <= before);
        press(artifacts.artifactUpgradeButton);
        assertNotNull(await(() -> profile.player.artifacts.size == 1 && profile.player.getLongzhu() == before - cost, 5));
        onApp(artifacts::refreshAll);
        Actor card = actor(artifacts, a -> a instanceof com.c.a.a.artifactui.ArtifactCard2 && a.isVisible());
        // A label containing "{" would be a text whose placeholder was not filled.
        assertNull("the card's texts read whole", actor((Group) card, a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label
                && ((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText().toString().contains("{")));
        close(artifacts);
    }

    @Test
    public void fa_anArtifactsLevelUpIsPaidInLongzhuAndGreyWithTooFew() throws Exception {
        onApp(() -> game.getUi().showStageSelect(3));
        MainDialog artifacts = opens(MainDialog.class);
        Actor card = actor(artifacts, a -> a instanceof com.c.a.a.artifactui.ArtifactCard2 && a.isVisible());
        com.game.data.HeroInfo artifact = field(card, "artifact");
        com.c.a.a.artifactui.PriceButton button = field(card, "levelUpButton");
        // The level-up price, used to set the balance one short and then exactly even.
        long cost = artifact.getLevelupExp();
        // one longzhu short of the price
        onApp(() -> {
            profile.player.addTraceSrc3(cost, 3);
            // Spending balance - cost + 1 leaves cost - 1: with cost 50 and a balance of 80, 31 is
            // spent and 49 remain.
            profile.player.spendLongzhu(profile.player.getLongzhu() - cost + 1, 7);
            artifacts.refreshAll();
        });
        // Short of the price, the button shows its grey background.
        assertSame(field(button, "bgGray"), button.getBackground());
        press(button);
        // Pressing while short leaves both the balance and the level unchanged.
        assertEquals(cost - 1, profile.player.getLongzhu());
        assertEquals(1, artifact.level);
        onApp(() -> {
            // One more longzhu makes the balance exactly the price.
            profile.player.addTraceSrc3(1, 3);
            artifacts.refreshAll();
        });
        assertSame(field(button, "bgNormal"), button.getBackground());
        press(button);
        // Paying the full price takes the balance to 0.
        assertNotNull(await(() -> artifact.level == 2 && profile.player.getLongzhu() == 0, 5));
        close(artifacts);
    }

    @Test
    public void g_atTheLevelCapTheEndlessAndTheVestigeOpen() throws Exception {
        Actor endless = field(bar, "unlimitButton");
        // The dotted name reaches the challenge button inside the bar's mode panel.
        Actor challenge = field(bar, "modePanel.challengeButton");
        // Neither button shows before the level cap.
        assertFalse(showing(endless) || showing(challenge));
        onApp(() -> {
            profile.player.setHeroLevel(600);
            // recompute makes HeroStats reflect the new level, which the max HP assertion reads.
            ServiceLocator.get().getInstance(HeroStats.class).recompute();
            bar.refreshDisplays();
        });
        assertEquals(600, ServiceLocator.get().getInstance(HeroStats.class).getMaxHp());
        assertTrue(showing(endless) && showing(challenge));
        press(endless);
        EndlessDialog endlessDialog = opens(EndlessDialog.class);
        // 600 units of endless time are added, so the start launches the run; with none left, ga_
        // gets the ticket dialog instead.
        onApp(() -> profile.player.addEndlessModelTime(600));
        press(field(endlessDialog, "startButton"));
        confirmIfAsked();
        // Mission 102 is the endless run's id.
        assertTrue("the endless run starts", battleOf(102));
        // Each battle is left through backHome before the next mode is opened.
        backHome();
        press(challenge);
        VestigeDialog vestige = opens(VestigeDialog.class);
        press(find(vestige, TextButtonWidget.class));
        // Mission 100 is the vestige battle's id.
        assertTrue("the vestige's battle starts", battleOf(100));
        backHome();
    }

    @Test
    public void ga_theEndlessTicketChargesThePriceItShowsAndAddsTheHoursItsTipNames() throws Exception {
        // Logged in, the HUD shows its tips; with the endless time run out, the start asks for a ticket.
        post(1055, null);
        onApp(() -> {
            // Ticks until tickEndlessModelTime returns false, which drains any time g_ left.
            while (profile.player.tickEndlessModelTime()) {
            }
            // 1000 diamonds, so the ticket can be paid for.
            profile.player.addDiamonds(1000, 2);
        });
        press(field(bar, "unlimitButton"));
        EndlessDialog endless = opens(EndlessDialog.class);
        press(field(endless, "startButton"));
        EndlessTicketDialog ticket = opens(EndlessTicketDialog.class);
        assertTrue(showing(ticket.countLabel));
        // The price is taken from the label the dialog shows, so the charge can be checked against
        // it.
        int price = Integer.parseInt(ticket.countLabel.getText().toString().trim());
        long diamonds = profile.player.getDiamond();
        press(ticket.getConfirmButton());
        // Returning null until the time turns positive makes await hand back the time itself.
        Integer time = await(() -> profile.player.getEndlessModelTime() > 0 ? profile.player.getEndlessModelTime() : null, 5);
        assertNotNull(time);
        assertEquals(diamonds - price, profile.player.getDiamond());
        // The time is in seconds, so whole hours are multiples of 3600.
        assertEquals("whole hours", 0, time % 3600);
        // The tip is formatted with the number of hours bought.
        assertTrue(shows(game.getUi().getStage().getRoot(), BattleHelper.getFormattedText("tip_get_endless_mode_time", time / 3600)));
        close(endless);
    }

    @Test
    public void e_theElderChaptersAndTheVestigesOfTheLaterTypesOpenWithTheirProgress() throws Exception {
        Actor challenge = field(bar, "modePanel.challengeButton");
        press(field(bar, "tabs.elderType"));
        // The elder tab switches the bar to mode 2.
        assertEquals(2, (int) await(bar::getMode, 5));
        Actor level = named((Group) bar.getSlotGrid().getChildren().get(0), "LevelButton");
        press(level);
        Thread.sleep(300);
        // The 300 ms pause lets the dialog open if it would; it must not before the progress is
        // given.
        assertNull("chapter 9 waits for its progress", find(current().getRoot(), ElderChapterDialog.class));
        assertFalse(showing(challenge));
        onApp(() -> {
            // every elder chapter reached, with the boss items their vestige takes
            for (int chapter = 9; chapter <= 16; chapter++) {
                // Chapters 9 through 16, each at stage 1 with third argument 0.
                profile.player.unlockMission(chapter, 1, 0);
            }
            profile.player.addItem(5002, 16);
            bar.refreshDisplays();
        });
        // A dragon of the party without its badge: the elder chapter asks first (its start is
        // HomeDialogsTest's); with the badges it starts at once.
        press(level);
        // Opened and closed without starting, because the party lacks its badges.
        close(opens(ElderChapterDialog.class));
        onApp(() -> {
            // Every one of the three party slots gets its badge.
            for (int dragon : new int[] {profile.player.topSlot, profile.player.middleSlot, profile.player.bottomSlot}) {
                profile.player.addBadge(dragon);
            }
        });
        press(level);
        assertTrue("chapter 9 starts", battleOf(9));
        backHome();
        assertTrue(showing(challenge));
        press(challenge);
        // Mission 104 is the golden vestige's id.
        press(field(opens(GoldenVestigeDialog.class), "startButton"));
        assertTrue("the golden vestige's battle starts", battleOf(104));
        backHome();
        onApp(() -> {
            for (int chapter = 17; chapter <= 24; chapter++) {
                profile.player.unlockMission(chapter, 1, 0);
            }
        });
        press(field(bar, "tabs.challengeType"));
        // The challenge tab switches the bar to mode 6.
        assertEquals(6, (int) await(bar::getMode, 5));
        assertTrue(showing(challenge));
        press(challenge);
        press(field(opens(HeroVestigeDialog.class), "startButton"));
        // Mission 103 is the mirror vestige's id.
        assertTrue("the mirror vestige's battle starts", battleOf(103));
        backHome();
        // Back on the normal tab, so later tests find chapter panels in the slot grid.
        press(field(bar, "tabs.normalType"));
    }

    @Test
    public void h_atTheLevelCapWithChapter8DoneTheHeroReincarnatesForAnEpicArtifact() throws Exception {
        onApp(() -> game.getUi().showStageSelect(0));
        MainDialog main = opens(MainDialog.class);
        com.c.a.a.artifactui.HeroPanel hero = find(main, com.c.a.a.artifactui.HeroPanel.class);
        Actor levelButton = field(hero, "levelUpButton");
        // The button's state is 1 before chapter 8 is passed and 2 after.
        assertEquals("chapter 8 is to be passed first", 1, (int) field(levelButton, "state"));
        onApp(() -> {
            for (int stage = 1; stage <= 4; stage++) {
                profile.player.unlockMission(8, stage, 3);
            }
            main.refreshAll();
        });
        assertEquals(2, (int) field(levelButton, "state"));
        press(levelButton);
        // The view is searched for under the current screen's root, not inside the main dialog.
        ReincarnationView view = await(() -> find(current().getRoot(), ReincarnationView.class), 5);
        assertNotNull(view);
        close(main);
        press(field(view, "reincarnateButton"));
        press(opens(ConfirmDialog.class).getConfirmButton());
        // Reincarnation resets the hero to level 1, counts once, and gives the first epic artifact
        // level 1.
        assertNotNull("the hero starts over with the wand", await(() -> profile.player.getReincarnationCount() == 1
                && profile.player.getHeroLevel() == 1 && profile.player.getEpicArtifactLevel(1) == 1, 20));
        // The epic artifacts' tab shows the wand; once its trigger has fired (dragon 1's egg
        // bought, as the egg purchase sends it), diamonds level it up.
        onApp(() -> {
            ServiceLocator.get().getInstance(TriggerTracker.class).triggerLevelTwo(1);
            // 10000 diamonds for the epic artifact's level-up.
            profile.player.addDiamonds(10000, 1);
            game.getUi().showStageSelect(6);
        });
        MainDialog epic = opens(MainDialog.class);
        assertTrue(showing(epic.tabBar.getTab(6)));
        // Waits until layout places tab 6 to the right of tab 5.
        assertNotNull("the new tab takes its place in the row", await(() -> epic.tabBar.getTab(6).getX() > epic.tabBar.getTab(5).getX(), 5));
        Actor card = actor(epic, a -> a instanceof com.c.a.a.artifactui.EpicArtifactCard && a.isVisible());
        assertNull(actor((Group) card, a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Label
                && ((com.badlogic.gdx.scenes.scene2d.ui.Label) a).getText().toString().contains("{")));
        press(field(card, "actionButton"));
        assertNotNull(await(() -> profile.player.getEpicArtifactLevel(1) == 2, 5));
        close(epic);
    }

    @Test
    public void hi_chapter23sLastStageClearedTheSwordsmanComesOutOfTheCrystalAndTheEntranceShows() throws Exception {
        BattleState battle = ServiceLocator.get().getInstance(BattleState.class);
        onApp(() -> {
            for (int stage = 1; stage <= 4; stage++) {
                profile.player.unlockMission(23, stage, 0);
            }
            // Chapter 23's fourth stage is started directly once its stages are unlocked.
            com.c.a.a.effect.BattleHelper.startChapterWithCheck(profile.chapters.get(23), 4);
        });
        confirmIfAsked();
        // The battle must be chapter 23, and at stage index 4.
        assertTrue("stage 23-4 starts", battleOf(23) && battle.stageIndex == 4);
        // the stage is cleared, as the spawn system reports it
        onApp(() -> game.getGameState().systemRegistry.dispatch(MessageEvent.of(18)));
        // flagL set while the stage is not yet completed marks the held ending.
        assertNotNull("the meeting holds the stage's end", await(() -> battle.flagL && !battle.completed, 5));
        DialogBubbleScene talk = await(() -> find(current().getRoot(), DialogBubbleScene.class), 10);
        assertNotNull("the hero and the swordsman talk", talk);
        // Presses at most ten times, stopping as soon as the talk leaves the screen.
        for (int line = 0; line < 10 && talk.hasParent(); line++) {
            press(talk);
        }
        assertNotNull("the swordsman opens the foreign land", await(() -> com.c.a.a.assets.ModeFlags.hasFlag(16384)
                && profile.player.getMission(24) != null && !battle.flagL, 10));
        backHome();
        // After the meeting, the entrance shows on the bar.
        assertTrue(showing(field(bar, "challengeButton")));
    }

    @Test
    public void i_theSwordsmanMetTheEntranceTravelsToTheForeignLandItsChapterSwordAndVestige() throws Exception {
        onApp(() -> {
            // as the swordsman leaves it at chapter 23's fourth stage
            com.c.a.a.assets.ModeFlags.addFlag(16384);
            profile.player.unlockMission(24, 1, 0);
            bar.refreshDisplays();
        });
        Actor entrance = field(bar, "challengeButton");
        press(entrance);
        press(opens(TravelTimeDialog.class).travelButton);
        // Mode 101 is the bar's foreign-land mode.
        assertNotNull("the travel reaches the foreign land", await(() -> profile.player.inForeignLand && bar.getMode() == 101, 20));
        ChapterPanel first = (ChapterPanel) bar.getSlotGrid().getChildren().get(0);
        // Chapter 24 is the first panel once the player is in the foreign land.
        assertEquals("its first chapter", 24, ((com.game.data.ChapterInfo) field(first, "chapter")).id);
        press(named(first, "LevelButton"));
        assertTrue("chapter 24 starts", battleOf(24));
        backHome();
        press(field(bar, "modePanel.challengeButton"));
        close(opens(ForeignVestigeDialog.class));
        onApp(() -> {
            // 200 pink diamonds, and the assertion below expects the balance to end at 0.
            profile.player.addPinkDiamondSrc(200, 1);
            game.getUi().showStageSelect(2);
        });
        MainDialog shop = opens(MainDialog.class);
        press(actor(shop, a -> a instanceof com.c.a.a.artifactui.WareCard
                && ((com.c.a.a.artifactui.WareCard) a).getProduct().category == 7));
        BigSwordPanel sword = opens(BigSwordPanel.class);
        press(sword.getConfirmButton());
        assertNotNull("the sword is the swordsman's", await(() -> profile.player.swordman.bigSword
                && profile.player.getPinkDiamond() == 0, 5));
        close(shop);
        press(entrance);
        TravelTimeDialog travel = opens(TravelTimeDialog.class);
        press(travel.travelButton);
        // Travelling back returns the bar to mode 1.
        assertNotNull("the travel leads home", await(() -> !profile.player.inForeignLand && bar.getMode() == 1, 20));
    }

    @Test
    public void j_onTheForeignLandsFirstStageTheSwordsmanStandsOnTheFieldMeetsTheHeroOnceAndTheStagePlays() throws Exception {
        BattleState battle = ServiceLocator.get().getInstance(BattleState.class);
        onApp(() -> {
            com.c.a.a.assets.ModeFlags.addFlag(16384);
            profile.player.unlockMission(24, 1, 0);
            // a travel left today (i_ made the day's two)
            profile.player.setTravelCount(1);
            bar.refreshDisplays();
        });
        // i_'s travel home has faded out
        assertNotNull(await(() -> find(game.getUi().getStage().getRoot(), TravelTimeOverlay.class) == null, 5));
        press(field(bar, "challengeButton"));
        press(opens(TravelTimeDialog.class).travelButton);
        assertNotNull(await(() -> profile.player.inForeignLand && bar.getMode() == 101, 20));
        press(named((ChapterPanel) bar.getSlotGrid().getChildren().get(0), "LevelButton"));
        assertTrue("stage 24-1 starts", battleOf(24) && battle.stageIndex == 1);
        assertNotNull("the swordsman stands on the field, the stage held for his meeting",
                await(() -> ResourceRegistry.tagManager.getEntity("tg_swordman") != null && battle.flagL, 5));
        DialogBubbleScene talk = await(() -> find(current().getRoot(), DialogBubbleScene.class), 20);
        assertNotNull("the hero and the swordsman talk", talk);
        com.artemis.Entity mark = field(ResourceRegistry.tagManager.getEntity("tg_swordman").getComponent(EntityAttribute.class)
                .getAction(com.c.a.a.attack.boss.MarkAttack.attackId), "markSprite");
        assertTrue("the mark is over the hero", mark != null && mark.isActive());
        for (int line = 0; line < 10 && talk.hasParent(); line++) {
            press(talk);
        }
        // Unlock state 32 records that the meeting happened, so it is held only once.
        assertNotNull("the meeting is over once", await(() -> profile.player.hasUnlockState(32) && !battle.flagL, 10));
        // The mark entity must become inactive after the meeting.
        assertNotNull("the mark leaves with the meeting", await(() -> !mark.isActive(), 5));
        // Waits up to 20 seconds for monsters to enter the alien layer.
        assertNotNull("the stage's waves come", await(() -> ResourceRegistry.alienLayer.size() > 0, 20));
        // Message 18 is dispatched here to end the stage, as in hi_.
        onApp(() -> game.getGameState().systemRegistry.dispatch(MessageEvent.of(18)));
        assertNotNull("the stage ends won", await(() -> battle.completed, 5));
    }

    /** Stage 24-2 started from home, the meeting over (j_). */
    static BattleState foreignStage2() throws Exception {
        BattleState battle = ServiceLocator.get().getInstance(BattleState.class);
        backHome();
        onApp(() -> {
            profile.player.unlockMission(24, 2, 0);
            // Stage 2 of chapter 24 is unlocked and started directly.
            com.c.a.a.effect.BattleHelper.startChapterWithCheck(profile.chapters.get(24), 2);
        });
        confirmIfAsked();
        // The player must still be in the foreign land that j_'s travel left them in.
        assertTrue("stage 24-2 starts", battleOf(24) && battle.stageIndex == 2 && profile.player.inForeignLand);
        return battle;
    }

    static void blow(com.artemis.Entity target) {
        onApp(() -> {
            MessageEvent blow = MessageEvent.of(4);
            // Message 4 carries the target and its max health as the amount, with 0 as the last
            // argument.
            blow.set(GameState.fontE, target, (long) target.getComponent(Health.class).max, 0);
            game.getGameState().systemRegistry.dispatch(blow);
        });
    }

    @Test
    public void k_aForeignStageIsTitledByItsLandsChapterNumber() throws Exception {
        foreignStage2();
        Label title = field(game.getGameScreen().getHeroView(), "waveLabel");
        // Chapter 24, the land's first chapter, is titled 1, so stage 2 reads "1 - 2".
        assertNotNull("the foreign land's first chapter", await(() -> "1 - 2".equals(title.getText().toString()), 5));
    }

    @Test
    public void ka_aForeignStagesMonstersPayTheForeignLandsSilver() throws Exception {
        BattleState battle = foreignStage2();
        long silver = profile.player.getCoins();
        // The first monster in the alien layer, waited for up to 20 seconds.
        com.artemis.Entity monster = await(() -> ResourceRegistry.alienLayer.size() > 0 ? ResourceRegistry.alienLayer.get(0) : null, 20);
        blow(monster);
        // Coins must rise by exactly the battle's silver total.
        assertNotNull("its coin is the silver", await(() -> battle.silverTotal > 0 && profile.player.getCoins() == silver + battle.silverTotal, 10));
        // No points are earned in the foreign land.
        assertEquals(0, battle.pointTotal);
        onApp(() -> game.getGameState().systemRegistry.dispatch(MessageEvent.of(18)));
        StageResultDialog result = await(() -> find(current().getRoot(), StageResultDialog.class), 5);
        // The pink-coin text must not be "0" once the stage completes.
        assertTrue(battle.completed && !"0".equals(battle.pinkCoinText));
        // The result dialog's coin label must match that text.
        assertNotNull("the result shows the silver won", await(() -> battle.pinkCoinText.equals(((Label) field(result, "coinLabel")).getText().toString()), 5));
    }

    @Test
    public void l_aForeignStageWhoseSwordsmanFallsIsLost() throws Exception {
        BattleState battle = foreignStage2();
        // Blowing the tagged swordsman must fail the stage rather than complete it.
        blow(await(() -> ResourceRegistry.tagManager.getEntity("tg_swordman"), 5));
        assertNotNull("the stage ends lost", await(() -> battle.failed, 5));
        assertFalse(battle.completed);
    }

    @Test
    public void m_inTheForeignLandTheSwordsmansPanelLevelsHimWithSilver() throws Exception {
        backHome();
        // This test relies on j_ having left the player in the foreign land.
        assertTrue("the travel of j_ left the player in the foreign land", profile.player.inForeignLand);
        int level = profile.player.swordman.getLevel();
        // The level-up price comes from HeroStats' reward entry for the current level.
        long price = ServiceLocator.get().getInstance(HeroStats.class).getReward(level).levelupExp;
        onApp(() -> {
            profile.player.addCoins(price, 4);
            game.getUi().showStageSelect(9);
        });
        // Read after the coins are added, so the balance after the level-up is silver - price.
        long silver = profile.player.getCoins();
        MainDialog main = opens(MainDialog.class);
        // Tab 9's panel, reached through the button named "LevelUpButton".
        press(named(find(main, com.ralterix.ui.HeroUpgradePanel.class), "LevelUpButton"));
        assertEquals(level + 1, profile.player.swordman.getLevel());
        assertEquals(silver - price, profile.player.getCoins());
        close(main);
    }

    @Test
    public void ma_inAForeignStageTheHeroStandsAtTheSwordsmansLevelAndRisesWithHisLevelUp() throws Exception {
        foreignStage2();
        com.c.a.a.artifactui.BattleHud hud = game.getGameScreen().getHeroView().getHeroPanel();
        Label label = field(hud, "levelLabel");
        Actor upgrade = field(hud, "upgradeButton");
        int level = profile.player.swordman.getLevel();
        onApp(() -> profile.player.addCoins(ServiceLocator.get().getInstance(HeroStats.class).getReward(level).levelupExp, 4));
        assertNotNull("the HUD's level-up raises the swordsman", await(() -> {
            // Taps only while the level is unchanged, so no tap follows the one that worked.
            if (profile.player.swordman.getLevel() == level) {
                tap(upgrade.getStage(), upgrade);
            }
            return profile.player.swordman.getLevel() > level;
        }, 5));
        // The HUD label must read the swordsman's new level through the tip_lv format.
        assertNotNull("the HUD shows his level", await(() -> com.c.a.a.effect.BattleHelper.formatText("tip_lv",
                profile.player.swordman.getLevel()).equals(label.getText().toString()), 5));
    }
}
