package com.c.a.a.dialog;

import static com.framework.core.service.HeadlessGdx.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.TimeUtils;
import com.c.a.a.assets.*;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.ui.*;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.game.core.app.artifactui.fashion.ItemCard;
import com.game.data.BuffInfo;
import com.game.data.GemInfo;
import com.game.screens.*;
import com.privodex.game.desktop.DesktopPlatform;
import com.privodex.game.server.Instruction;
import com.privodex.game.server.LoopbackGameServer;

import java.util.function.Predicate;

import org.junit.*;
import org.junit.runners.MethodSorters;

/**
 * The shop, settings, feedback, offline, prestige, daily and system dialogs and the ending of the
 * running game (MainGame on DesktopPlatform, headless, against the loopback server), each opened
 * the way the game opens it (a HUD button, a dialog's button, a DialogManager call a listener
 * makes, an event) and its main button pressed once. The last test restarts the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopSettingsDialogsTest {

    static LoopbackGameServer server = new LoopbackGameServer();
    static MainGame game;
    static DialogManager ui;
    static GameProfile profile;

    @BeforeClass
    public static void start() throws Exception {
        server.start();
        game = startGame("dialogs-b");
        awaitLoaded();
        press(await(() -> (MainMenu) actor(current().getRoot(), a -> a instanceof MainMenu && !a.hasActions()), 20));
        assertNotNull(await(() -> current() instanceof IntroScreen, 10));
        ui = game.getUi();
        profile = ServiceLocator.get().getInstance(GameProfile.class);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A player's tap in the middle of the actor, wherever it sits on the stage. */
    static void press(Actor actor) throws Exception {
        onApp(() -> tap(actor.getStage(), actor));
    }

    /** The dialog of the type, once it is on the current scene and has grown in. */
    static <T extends Dialog> T opens(Class<T> type) throws Exception {
        T dialog = await(() -> type.cast(actor(current().getRoot(), a -> type.isInstance(a) && !a.hasActions())), 10);
        assertNotNull(type.getSimpleName() + " is on the scene", dialog);
        return dialog;
    }

    static void close(Dialog dialog) throws Exception {
        onApp(dialog::hide);
        assertNotNull(await(() -> !dialog.hasParent(), 5));
    }

    static void post(int event, Object data) {
        ServiceLocator.get().getInstance(EventBus.class).post(event, data);
    }

    static GameScreen home() throws Exception {
        post(1024, null);
        return await(() -> current() instanceof GameScreen ? (GameScreen) current() : null, 10);
    }

    /** The first actor under the group that passes. */
    static Actor actor(Group group, Predicate<Actor> test) {
        for (Actor child : group.getChildren()) {
            Actor found = test.test(child) ? child : child instanceof Group ? actor((Group) child, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The game's package-private widgets, by their class's or their listener's simple name. */
    static Actor named(Group group, String name) {
        return actor(group, a -> a.getClass().getSimpleName().equals(name)
                || a.getListeners().select(l -> l.getClass().getSimpleName().equals(name)).iterator().hasNext());
    }

    static boolean shows(Group group, String part) {
        return actor(group, a -> a instanceof Label && ((Label) a).getText().toString().contains(part)) != null;
    }

    /** A package-private field of the game's, read as its own listeners read it. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String path) {
        Object value = owner;
        for (String name : path.split("\\.")) {
            for (Class<?> type = value.getClass(); ; type = type.getSuperclass()) {
                try {
                    java.lang.reflect.Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    value = field.get(value);
                    break;
                } catch (ReflectiveOperationException e) {
                    if (type.getSuperclass() == null) {
                        throw new IllegalArgumentException(path, e);
                    }
                }
            }
        }
        return (T) value;
    }

    @Test
    public void a_theDiamondCounterSellsDiamondsThatThePlatformMustHavePaid() throws Exception {
        Actor diamondButton = field(find(home().getRoot(), TopBar.class), "diamondCounter.addButton");
        DesktopPlatform platform = (DesktopPlatform) game.getAppContext();
        long before = profile.player.getDiamond();
        for (boolean paid : new boolean[] {false, true}) {
            platform.setPaid(paid);
            press(diamondButton);
            PurchaseDiamondDialog offer = opens(PurchaseDiamondDialog.class);
            press(offer.getConfirmButton());
            PayMethodDialog payMethod = opens(PayMethodDialog.class);
            assertSame(offer.product, payMethod.item);
            press(payMethod.alipayButton);
            QrPaymentDialog payment = opens(QrPaymentDialog.class);
            Thread.sleep(paid ? 0 : 500);
            long after = await(() -> profile.player.getDiamond() != before || !paid ? profile.player.getDiamond() : null, 5);
            // The first purchase pays double.
            assertEquals(paid ? before + 2 * offer.product.parami1 : before, after);
            onApp(payment::closePayment);
        }
    }

    @Test
    public void aa_beforeAnyBattleTheDiamondSpiritCoinPackOffersTheFullOfflineEarnings() throws Exception {
        // The coin counter's + asks, then opens the shop tab; no battle has run yet.
        press(field(find(home().getRoot(), TopBar.class), "coinCounter.addButton"));
        press(opens(ConfirmDialog.class).getConfirmButton());
        Actor pack = actor(opens(MainDialog.class), a -> a instanceof com.c.a.a.artifactui.WareCard
                && ((com.c.a.a.artifactui.WareCard) a).getProduct().category == 1);
        String offered = ((Label) field(pack, "nameLabel")).getText().toString();
        // Back after 16 hours (the offline earnings' full amount), the offline dialog offers the same.
        OfflineRewardsDialog offline = backAfterHours(16);
        assertTrue(offline.rewardAmount.getValue() > 0);
        assertEquals(BattleHelper.formatLargeNumber(offline.rewardAmount.getValue()), offered);
        close(offline);
        close(opens(MainDialog.class));
    }

    @Test
    public void ab_twoPurchasesAskThePaymentCheckAboutTheirOwnOrdersAndEndUnpaid() throws Exception {
        ((DesktopPlatform) game.getAppContext()).setPaid(false);
        // Logged in, the HUD shows its tips.
        post(1055, null);
        Actor diamondButton = field(find(home().getRoot(), TopBar.class), "diamondCounter.addButton");
        Runnable[] offers = {() -> tap(diamondButton.getStage(), diamondButton), ui::showWelcomeDialog};
        String[] confirms = {"confirmButton", "buyButton"};
        Class<?>[] types = {PurchaseDiamondDialog.class, GiftBoxDialog.class};
        String firstOrder = null;
        for (int i = 0; i < 2; i++) {
            onApp(offers[i]);
            press(field(opens(((Class<?>) types[i]).asSubclass(Dialog.class)), confirms[i]));
            PayMethodDialog payMethod = opens(PayMethodDialog.class);
            press(i == 0 ? payMethod.weixinButton : payMethod.alipayButton);
            QrPaymentDialog payment = opens(QrPaymentDialog.class);
            String order = payment.pendingItem.payload;
            assertNotNull(order);
            assertNotEquals(firstOrder, order);
            firstOrder = order;
            assertNotNull("the payment check asks about order " + order, await(() -> server.reports.stream().anyMatch(
                    report -> report.startsWith("payCheck ") && report.contains("\"outTradeNo\":\"" + order + "\"")), 10));
            assertNotNull("the platform's unpaid answer is told", await(() -> shows(current().getRoot(),
                    BattleHelper.format("tip_billing_failure", "unpaid")), 5));
            onApp(payment::closePayment);
        }
    }

    @Test
    public void b_eachOfferAsksHowToPayForItsOwnItem() throws Exception {
        Object[][] offers = {
            {(Runnable) ui::showWelcomeDialog, GiftBoxDialog.class, "buyButton", "giftbox2"},
            {(Runnable) ui::showGiftDialog, ForeignGiftBoxDialog.class, "confirmButton2", "foreign_giftbox2"},
            {(Runnable) ui::showSpecialEvent, MallGemDialog.class, "confirmButton", "mall_gem"},
            {(Runnable) ui::showConfigDialog, SpiritBonusDialog.class, "spiritX4Card.buyButton", "gem_spirit_x4"},
        };
        for (Object[] offer : offers) {
            onApp((Runnable) offer[0]);
            Dialog dialog = opens(((Class<?>) offer[1]).asSubclass(Dialog.class));
            press(field(dialog, (String) offer[2]));
            PayMethodDialog payMethod = opens(PayMethodDialog.class);
            assertSame(offer[1] + " sells " + offer[3], profile.stores.findItem((String) offer[3]), payMethod.item);
            close(payMethod);
            if (dialog.hasParent()) {
                close(dialog);
            }
        }
    }

    @Test
    public void ba_aDressOrdersThePriceItsCardShows() throws Exception {
        onApp(() -> ui.showStageSelect(2));
        MainDialog main = opens(MainDialog.class);
        press(field(main, "tabClothes"));
        Actor card = actor(main, a -> a instanceof ItemCard && ((GemInfo) field(a, "item")).currencyType == 1
                && !profile.player.dresses.contains(((GemInfo) field(a, "item")).id));
        String shown = ((Label) field(card, "priceLabel")).getText().toString();
        press(field(card, "buyButton"));
        PayMethodDialog payMethod = opens(PayMethodDialog.class);
        assertSame(profile.stores.findItem("dress_man"), payMethod.item);
        assertTrue(shown + " ordered", ((Label) field(payMethod, "purchaseLabel")).getText().toString().contains(shown));
        close(payMethod);
        close(main);
    }

    @Test
    public void c_diamondOffersAndTheServersAnswersDoTheirJob() throws Exception {
        // A diamond-priced confirm (an orb or skill slot's) runs the purchase once confirmed.
        int[] runs = new int[1];
        onApp(() -> ui.confirmDiamondPurchase("unlock?", 100, () -> runs[0]++));
        press(opens(ConfirmDiamondDialog.class).getConfirmButton());
        assertNotNull(await(() -> runs[0] == 1, 5));
        // The endless ticket spends its diamonds for endless time.
        onApp(() -> profile.player.addDiamonds(1000, 2));
        onApp(() -> ui.showItemDetail(null));
        EndlessTicketDialog ticket = opens(EndlessTicketDialog.class);
        long diamonds = profile.player.getDiamond();
        int time = profile.player.getEndlessModelTime();
        press(ticket.getConfirmButton());
        assertNotNull(await(() -> profile.player.getEndlessModelTime() == time + ticket.target.parami1, 5));
        assertEquals(diamonds - ticket.target.value.get(), profile.player.getDiamond());
        // A purchase the store restored (the server's notice) is granted again.
        onApp(() -> ui.showIapRestore(profile.stores.findItem("remove_ad")));
        IapRestoreDialog restored = opens(IapRestoreDialog.class);
        assertNotNull(await(() -> profile.player.disableAd, 5));
        press(restored.confirmButton6);
        assertNotNull(await(() -> !restored.hasParent(), 5));
        // The payment service's code is shown as a QR code.
        onApp(() -> ui.showPayQrCode("weixin://wxpay/bizpayurl?pr=abc"));
        QrPayDialog qr = opens(QrPayDialog.class);
        assertNotNull(qr.qrImage.getDrawable());
        close(qr);
        // A magic bubble (event 1029) offers its buff; with ads removed, OK hands it to the battle at once.
        BuffInfo bubble = profile.magicBubbles.get(1);
        post(1029, bubble);
        press(field(opens(MagicChestDialog.class), "okButton"));
        assertNotNull(await(() -> ServiceLocator.get().getInstance(BattleState.class).currentTarget == bubble, 5));
    }

    @Test
    public void d_theSettingsSwitchSoundAndDamageAndOpenTheirPages() throws Exception {
        press(field(named(home().getRoot(), "ActionBarTable"), "settingButton"));
        SettingsDialog settings = opens(SettingsDialog.class);
        MusicManager music = ServiceLocator.get().getInstance(MusicManager.class);
        boolean musicOn = music.getMusicEnabled();
        press(settings.musicToggle);
        assertNotNull(await(() -> music.getMusicEnabled() != musicOn && GamePrefs.isMusicOn() != musicOn, 5));
        onApp(() -> settings.musicSlider.setValue(30));
        assertEquals(0.3f, music.getMusicVolume(), 0.001f);
        press(settings.hideDamageCheck);
        assertNotNull(await(() -> profile.player.hideDmgLabel, 5));
        // The safe code's label fits in the dialog.
        Actor codeLabel = settings.securityCodeLabel;
        assertTrue(codeLabel.localToActorCoordinates(settings, new com.badlogic.gdx.math.Vector2(codeLabel.getWidth(), 0)).x <= settings.getWidth());
        // The safe code, the credits and the gamepad help (the mobile build's second button).
        press(settings.securityCodeLabel);
        ConfirmDialog code = opens(ConfirmDialog.class);
        assertTrue(shows(code, String.valueOf(profile.player.safeCode)));
        close(code);
        press(settings.creditsButton);
        CreditsScene credits = await(() -> find(current().getRoot(), CreditsScene.class), 5);
        press(named(credits, "CreditsClickListener"));
        assertNotNull(await(() -> !credits.hasParent(), 5));
        press(settings.rateButton);
        assertNotNull(await(() -> find(current().getRoot(), GamepadBackground.class), 5));
        onApp(() -> game.getHud().hidePause());
        // With the server's share switch on, invite shows the invitation's QR code.
        GameState.config.shareEnabled = true;
        press(settings.inviteButton);
        close(opens(InviteFriendsDialog.class));
        close(settings);
        // The artifact tab's next purchase fits on its button.
        MainDialog main = await(() -> ui.showStageSelect(3), 5);
        Label nextArtifact = field(main, "artifactUpgradeButton.titleLabel");
        assertNotNull(await(() -> nextArtifact.getPrefWidth() <= nextArtifact.getWidth(), 5));
        close(main);
        // The hidden debug page (event 52038) tells this install's id.
        post(52038, null);
        GameInfoDialog info = opens(GameInfoDialog.class);
        assertTrue(shows(info, profile.initUuid));
        close(info);
    }

    @Test
    public void e_feedbackOfflineEarningsPrestigeAndReincarnation() throws Exception {
        GameScreen home = home();
        press(field(named(home.getRoot(), "ActionBarTable"), "feedbackButton"));
        FeedbackScreen feedback = opens(FeedbackScreen.class);
        // Typed into, as a player does: the field has the keyboard.
        press(feedback.contactField);
        onApp(() -> {
            feedback.contentArea.setText("the dragons are slow");
            feedback.contactField.setText("me@example.org");
        });
        press(feedback.sendButton);
        assertNotNull(await(() -> server.reports.stream().anyMatch(report -> report.startsWith("feedback ")
                && report.contains("the dragons are slow") && report.contains("me@example.org")), 10));
        // Sent, the feedback closes, and Escape on home asks to leave.
        assertNotNull(await(() -> !feedback.hasParent(), 5));
        onApp(() -> home.getInputMultiplexer().keyUp(com.badlogic.gdx.Input.Keys.ESCAPE));
        close(opens(ConfirmDialog.class));
        // Back after two hours, the server's connection answer offers the offline earnings.
        OfflineRewardsDialog offline = backAfterHours(2);
        long coins = profile.player.getMoney();
        long earned = offline.rewardAmount.getValue();
        assertTrue(earned > 0);
        press(offline.claimButton);
        assertNotNull(await(() -> profile.player.getMoney() == coins + earned && !offline.hasParent(), 10));
        // The swordsman's prestige needs his level cap: below it, his panel's button asks nothing.
        onApp(ui::openPrestige);
        PrestigePanel swordsman = opens(PrestigePanel.class);
        press(swordsman.prestigeButton);
        Thread.sleep(300);
        assertNull(find(current().getRoot(), ConfirmDialog.class));
        close(swordsman);
        // At level 80 the hero may prestige: the confirm starts the prestige effect.
        onApp(() -> profile.player.setHeroLevel(80));
        onApp(ui::showSummaryDialog);
        press(opens(PrestigeDialog.class).prestigeButton);
        press(opens(ConfirmDialog.class).getConfirmButton());
        assertNotNull(await(() -> find(current().getRoot(), PromoBackground.class), 5));
        // The hero panel's reincarnation page asks the server, then the player, then starts over.
        ReincarnationView reincarnation = await(() -> game.getHud().showResultView(), 5);
        Actor reincarnate = field(reincarnation, "reincarnateButton");
        press(reincarnate);
        ConfirmDialog confirm = opens(ConfirmDialog.class);
        assertTrue(shows(confirm, BattleHelper.getLocalizedText("tip_confirm_reincarnation")));
    }

    @Test
    public void f_dailyRewardsRatingAndTheServersMessages() throws Exception {
        // The login reward (event 1054) asks the server's date; the first day's panel gives the egg of dragon 2.
        post(1054, null);
        DayRewardPage days = opens(DayRewardPage.class);
        assertEquals(0, profile.player.dayRewardCount);
        press(days.rewardGrid.getChildren().get(0));
        assertNotNull(await(() -> profile.player.dayRewardCount == 1 && profile.player.dragonLevels.containsKey(2), 10));
        close(days);
        // Rating: the first tap opens the store page, the second (after its wait) pays 20 diamonds once.
        onApp(ui::showIntroDialog);
        RewardClaimDialog rating = opens(RewardClaimDialog.class);
        long diamonds = profile.player.getDiamond();
        press(rating.claimButton);
        assertNotNull(await(() -> !rating.claimButton.isDisabled(), 5));
        press(rating.claimButton);
        assertNotNull(await(() -> profile.player.getDiamond() == diamonds + 20 && !rating.hasParent(), 5));
        // The server's reward notice credits what it names.
        onApp(() -> ui.showReward(3, 50, "a gift", ""));
        close(opens(RewardDialog.class));
        assertEquals(diamonds + 70, profile.player.getDiamond());
        // A new version, the server's instruction and the blocked-app warning show their texts.
        onApp(() -> ui.showNewVersion(false, 3, "http://127.0.0.1/new", "v2"));
        assertTrue(shows(opens(NewVersionDialog.class), "v2"));
        close(ui.newVersionDialog);
        Instruction instruction = new Instruction();
        instruction.strParam2 = "server says hi";
        onApp(() -> ui.showAlert(instruction));
        assertTrue(shows(opens(InfoDialog.class), "server says hi"));
        close(ui.instructionDialog);
        onApp(ui::showBlockedDialog);
        assertTrue(shows(opens(SystemInfoDialog.class), BattleHelper.getText("tip_illegal_app_running")));
        close(ui.warningDialog);
    }

    @Test
    public void g_inTheForeignLandTheCounterSellsPinkDiamondsAndTheChallengeTravelsInTime() throws Exception {
        // Past a reincarnation, with the companion that travels along.
        onApp(() -> {
            profile.player.inForeignLand = true;
            profile.player.companion.heroId = 2;
        });
        post(1068, null);
        GameScreen home = home();
        press(field(find(home.getRoot(), TopBar.class), "diamondCounter.addButton"));
        DiamondPurchaseDialog offer = opens(DiamondPurchaseDialog.class);
        press(offer.getConfirmButton());
        PayMethodDialog payMethod = opens(PayMethodDialog.class);
        assertSame(offer.product, payMethod.item);
        assertEquals(8, payMethod.item.category);
        close(payMethod);
        // The entrance (the swordsman met) offers today's travels in time; starting one uses one of them.
        onApp(() -> com.c.a.a.assets.ModeFlags.addFlag(16384));
        onApp(find(home.getRoot(), TopBar.class)::refreshDisplays);
        press(field(find(home.getRoot(), TopBar.class), "challengeButton"));
        TravelTimeDialog travelTime = opens(TravelTimeDialog.class);
        assertTrue(travelTime.timePanel.hasParent());
        press(travelTime.travelButton);
        assertNotNull(await(() -> profile.player.getTravelCount() == GameState.config.travelCount - 1 && !travelTime.hasParent(), 10));
        TravelTimeOverlay travel = await(() -> find(current().getRoot(), TravelTimeOverlay.class), 5);
        assertTrue(travel.isStarted());
        onApp(() -> {
            travel.remove();
            profile.player.inForeignLand = false;
        });
        post(1068, null);
    }

    @Test
    public void y_theStoryStartsTheFirstBattleWithTheHerosIntro() throws Exception {
        // What the story's skip and its last tap post.
        post(1039, null);
        assertNotNull("the first battle opens with the hero's intro",
                await(() -> current() instanceof GameStage ? named(current().getRoot(), "HeroIntroOverlay") : null, 10));
        assertSame(profile.chapters.get(101), ServiceLocator.get().getInstance(BattleState.class).missionData);
    }

    @Test
    public void z_theEndingLeadsToTrainingAndAnotherLanguageRestartsTheGame() throws Exception {
        post(1074, null);
        EndingScreen ending = await(() -> current() instanceof EndingScreen ? (EndingScreen) current() : null, 10);
        assertNotNull("event 1074 shows the ending", ending);
        Actor view = named(ending.getRoot(), "EndingView");
        assertNotNull(await(() -> field(view, "finished"), 20));
        press(named(ending.getRoot(), "EndingClickListener"));
        assertNotNull("the ending's tap starts the training, which shows its panel",
                await(() -> current() instanceof GameStage ? find(current().getRoot(), EndingScene.class) : null, 10));
        // Another language is kept and the game starts over in it, as a new run that logs in again.
        Instruction alert = new Instruction();
        alert.intParam1 = 1;
        onApp(() -> GameState.pendingAlert = alert);
        press(field(named(home().getRoot(), "ActionBarTable"), "settingButton"));
        press(opens(SettingsDialog.class).languageButton);
        LanguageDialog languages = opens(LanguageDialog.class);
        int language = GamePrefs.getLanguage() == 2 ? 1 : 2;
        press(language == 2 ? languages.chineseRow : languages.englishRow);
        press(opens(ConfirmDialog.class).getConfirmButton());
        assertNotNull(await(() -> current() instanceof LoadingScreen || current() instanceof LogoScreen, 10));
        assertEquals(language, GamePrefs.getLanguage());
        assertFalse("the new run is not logged in yet", game.isLoggedIn());
        // The game comes back, past the first battle's world, with its titles in that language.
        press(await(() -> (MainMenu) actor(current().getRoot(), a -> a instanceof MainMenu && !a.hasActions()), 60));
        assertNotNull(await(game::isLoggedIn, 10));
        assertNull("the last run's alert does not show again", game.getUi().instructionDialog);
        press(field(named(home().getRoot(), "ActionBarTable"), "settingButton"));
        Label title = field(opens(SettingsDialog.class), "messageLabel");
        assertEquals(BattleHelper.getText("text_settings"), title.getText().toString());
        assertEquals(language == 2 ? "\u8bbe\u7f6e" : "Settings", title.getText().toString());
        for (char glyph : (title.getText() + "\uffe5").toCharArray()) {
            assertNotSame("glyph " + glyph, title.getStyle().font.getData().missingGlyph, title.getStyle().font.getData().getGlyph(glyph));
        }
    }

    /** The player comes back after some hours away: the server's connection answer offers the offline earnings. */
    private OfflineRewardsDialog backAfterHours(int hours) throws Exception {
        onApp(() -> {
            long away = TimeUtils.millis() - hours * 3600_000L;
            profile.player.addUnlock(6);
            profile.player.setLastInternetTime(away);
            profile.player.setLastLocalTime(away);
        });
        post(2002, null);
        return opens(OfflineRewardsDialog.class);
    }
}
