/*
 * Builds, shows and tracks the game's popup dialogs, keeping one instance per dialog kind. Each
 * instance is created on its first request and kept in a public field, so later requests reuse it.
 * Most show methods follow the same path: create the dialog if its field is null, push the call's
 * data into it through a setter or refresh call, then show it on the current screen from the
 * game's screen manager, or on a wrapper's base screen for a few of them. Many public methods only
 * forward to a smaller set of core ones, chiefly showConfirm, showDiamondNotEnough, showPauseMenu
 * and showDragonColor. Dialogs report being shown and hidden through onDialogShown, which keeps
 * currentDialog and popup on the last shown one for dismiss.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.engine.base.scene.Scene;
import com.engine.base.scene.ScreenWrapper;
import com.game.client.main.MainGame;
import com.c.a.a.dialog.BaseDialog;
import com.c.a.a.dialog.BattleBuffDialog;
import com.c.a.a.dialog.ConfirmDialog;
import com.c.a.a.dialog.ArtifactListDialog;
import com.c.a.a.dialog.BadgeDetailDialog;
import com.c.a.a.dialog.BadgeDialog;
import com.c.a.a.dialog.BigSwordPanel;
import com.c.a.a.dialog.BigSwordSettingPanel;
import com.c.a.a.dialog.ConfirmDiamondDialog;
import com.c.a.a.dialog.ContractDialog;
import com.c.a.a.dialog.CourageWandDialog;
import com.c.a.a.dialog.DayRewardPage;
import com.c.a.a.dialog.DiamondPurchaseDialog;
import com.c.a.a.dialog.DragonInfoDialog;
import com.c.a.a.dialog.DragonDetailDialog;
import com.c.a.a.dialog.EggDetailDialog;
import com.c.a.a.dialog.NanaEggDetailDialog;
import com.c.a.a.dialog.EggPurchaseDialog;
import com.c.a.a.dialog.PayMethodDialog;
import com.c.a.a.dialog.TravelTimeDialog;
import com.c.a.a.dialog.ElderChapterDialog;
import com.c.a.a.dialog.EndlessTicketDialog;
import com.c.a.a.dialog.EndlessTimeoutDialog;
import com.c.a.a.dialog.FarmingPanel;
import com.c.a.a.dialog.FeedbackScreen;
import com.c.a.a.dialog.GameInfoDialog;
import com.c.a.a.dialog.GemAppraisalDialog;
import com.c.a.a.dialog.GemTipDialog;
import com.c.a.a.dialog.GiftBoxDialog;
import com.c.a.a.dialog.ForeignGiftBoxDialog;
import com.c.a.a.dialog.HeroNameDialog;
import com.c.a.a.dialog.HeroStatsDialog;
import com.c.a.a.dialog.IapRestoreDialog;
import com.c.a.a.dialog.InfoDialog;
import com.c.a.a.dialog.InviteFriendsDialog;
import com.c.a.a.dialog.MagicChestDialog;
import com.c.a.a.dialog.MainDialog;
import com.c.a.a.dialog.MallGemDialog;
import com.c.a.a.dialog.MenuDialog;
import com.c.a.a.dialog.NewVersionDialog;
import com.c.a.a.dialog.OfflineRewardsDialog;
import com.c.a.a.dialog.OrbInfoDialog;
import com.c.a.a.dialog.OrbPreviewDialog;
import com.c.a.a.dialog.OrbPickerDialog;
import com.c.a.a.dialog.PetSkill;
import com.c.a.a.dialog.PetListDialog;
import com.c.a.a.dialog.PetSlotPickerDialog;
import com.c.a.a.dialog.PrestigeDialog;
import com.c.a.a.dialog.PrestigePanel;
import com.c.a.a.dialog.PurchaseDiamondDialog;
import com.c.a.a.dialog.QrPayDialog;
import com.c.a.a.dialog.QrPaymentDialog;
import com.c.a.a.dialog.RemoveGemDialog;
import com.c.a.a.dialog.RewardClaimDialog;
import com.c.a.a.dialog.SafeCodeLoginDialog;
import com.c.a.a.dialog.SafeCodeRestoreDialog;
import com.c.a.a.dialog.SaveRestoreDialog;
import com.c.a.a.dialog.SkillListDialog;
import com.c.a.a.dialog.SkillPickerDialog;
import com.c.a.a.dialog.SkillTreePanel;
import com.c.a.a.dialog.SpiritBonusDialog;
import com.c.a.a.dialog.StageResultDialog;
import com.c.a.a.dialog.SystemInfoDialog;
import com.c.a.a.dialog.MessageDialog;
import com.c.a.a.dialog.TransferCodeDialog;
import com.c.a.a.dialog.ForeignVestigeDialog;
import com.c.a.a.dialog.VestigeDialog;
import com.c.a.a.dialog.GoldenVestigeDialog;
import com.c.a.a.dialog.HeroVestigeDialog;
import com.c.a.a.dialog.WandPage;
import com.c.a.a.battle.GemAttribute;
import com.c.a.a.battle.GemInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.ui.EndlessDialog;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.game.data.BuffInfo;
import com.game.data.ChapterInfo;
import com.game.data.HeroConfig;
import com.game.data.StoreItem;
import com.game.data.Tower;
import com.privodex.game.core.GameConfig;
import com.c.a.a.dialog.LanguageDialog;
import com.c.a.a.dialog.RateDialog;
import com.c.a.a.dialog.RewardDialog;
import com.c.a.a.dialog.SettingsDialog;
import com.c.a.a.dialog.WaitingDialog;
import com.privodex.game.core.TextProvider;
import com.privodex.game.server.Instruction;
import com.privodex.game.security.DesCodec;
import com.privodex.game.security.StringUtils;

import java.util.Calendar;

/**
 * Every dialog built here receives this manager, except ConfirmDiamondDialog, which gets only the
 * skin. Because instances are reused, whatever one call sets on a dialog stays there until the
 * next call to the same show method overwrites it.
 */
public class DialogManager {

    /**
     * The game supplies the screens dialogs are shown on, the HUD, the game state paused by
     * showPauseMenu and the player data checked by showTimeDialog. Dialogs reach it through
     * getGameApp or getScreen.
     */
    MainGame gameApp;
    /**
     * Read once in the constructor, so the injector must already hold an AssetLoader with a loaded
     * skin before this manager is built. A later skin change is not picked up by this field.
     */
    Skin skin;

    /**
     * Each dialog field below stays null until its show method first runs, so code that reads a
     * field directly must allow for null.
     */
    public InfoDialog instructionDialog;
    public ConfirmDiamondDialog confirmDiamondDialog;
    public DragonDetailDialog entryDetailDialog;
    public PurchaseDiamondDialog diamondPurchaseDialog;
    public MallGemDialog consumableItemDialog;
    public BadgeDialog badgeDialog;
    public SettingsDialog settingsDialog;
    public LanguageDialog languageDialog;
    public HeroStatsDialog profileDialog;
    public WandPage wandPage;
    public RateDialog rateDialog;
    public InviteFriendsDialog inviteDialog;
    public MessageDialog messageDialog;
    public EndlessTicketDialog itemDetailDialog;
    public BigSwordPanel shopDialog;
    public PetSlotPickerDialog petSlotPickerDialog;
    public PrestigeDialog prestigeDialog;
    public EndlessDialog endlessDialog;
    public PetListDialog petListDialog;
    public GemTipDialog helpPanel;
    public SystemInfoDialog warningDialog;
    public FeedbackScreen feedbackDialog;
    public SafeCodeRestoreDialog safeCodeRestoreDialog;
    public DayRewardPage calendarDialog;
    public NewVersionDialog newVersionDialog;
    public QrPaymentDialog itemPurchaseDialog;
    public QrPayDialog qrPayDialog;
    public GameInfoDialog aboutDialog;
    public OfflineRewardsDialog offlineRewardDialog;
    public BattleBuffDialog battleBuffDialog;
    public BigSwordSettingPanel bigSwordSettingPanel;
    public DiamondPurchaseDialog pinkDiamondDialog;
    public ConfirmDialog confirmDialog;
    public SafeCodeLoginDialog restoreDialog;
    public TransferCodeDialog saveDialog;
    public WaitingDialog waitingDialog;
    public StageResultDialog battleResultDialog;
    public MagicChestDialog magicChestDialog;
    public MenuDialog menuDialog;
    public ForeignVestigeDialog foreignVestigeDialog;
    public FarmingPanel farmingPanel;
    public SaveRestoreDialog saveRestoreDialog;
    public ForeignGiftBoxDialog giftDialog;
    public ContractDialog entryInfoDialog;
    public ElderChapterDialog entrySelectDialog;
    public RewardDialog rewardDialog;
    /** The main panel (hero, dragon lanes, shop and the other tabs); stageSelectDialog and mainPanel are the same one. */
    public MainDialog stageSelectDialog;
    public MainDialog mainPanel;
    public EggPurchaseDialog eggPurchaseDialog;
    public GiftBoxDialog welcomeDialog;
    /** The dialog shown last, while it is on a stage (BaseDialog reports it); popup is the same one. */
    public Dialog currentDialog;
    public Dialog popup;
    public OrbInfoDialog orbInfoDialog;
    public OrbPreviewDialog orbPreviewDialog;
    public OrbPickerDialog orbPickerDialog;
    public GemAppraisalDialog gemAppraisalDialog;
    public SkillPickerDialog skillPickerDialog;
    public RemoveGemDialog removeGemDialog;
    public HeroNameDialog heroNameDialog;
    public RewardClaimDialog rewardClaimDialog;
    public CourageWandDialog courageWandDialog;
    public SpiritBonusDialog spiritBonusDialog;
    public EggDetailDialog eggDetailDialog;
    public NanaEggDetailDialog nanaEggDetailDialog;
    public IapRestoreDialog iapRestoreDialog;
    public DragonInfoDialog dragonInfoDialog;
    public PrestigePanel prestigePanel;
    public SkillListDialog skillListDialog;
    public SkillTreePanel skillTreePanel;
    public ArtifactListDialog equipmentListDialog;
    public BadgeDetailDialog badgeDetailDialog;

    public DialogManager(MainGame game)
    {
        gameApp = game;
        // Only the skin is fetched here; no dialog is built until something first asks for it.
        skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
    }

    // Shows the dialog on the wrapped screen when the current screen is a wrapper.
    private void showOnBaseScreen(BaseDialog dialog) {
        // A null dialog is ignored. The same wrapper check, repeated inline in showReward,
        // showTimeDialog, showAlert and showPetList, does the same for their concrete dialog
        // types.
        if (dialog != null) {
            Scene screen = gameApp.getScreens().getCurrentScreen();
            if (screen instanceof ScreenWrapper) {
                dialog.show(((ScreenWrapper) screen).getBaseScreen());
            } else {
                dialog.show(screen);
            }
        }
    }

    /**
     * There is no refresh step, so the reused dialog shows whatever state it was last left in.
     */
    public void showLanguage() {
        if (languageDialog == null) {
            languageDialog = new LanguageDialog(this);
        }
        languageDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showPurchaseCoinTip() {
        // The key reaches the dialog only when purchases are enabled; otherwise showPurchaseTip
        // substitutes its fixed not-enough text.
        showPurchaseTip("tip_purchase_coin");
    }

    /**
     * Unlike showPurchaseTip, this does not look at GameConfig.purchaseEnabled, so the silver coin
     * key is shown in both configurations.
     */
    public void showPurchaseSilverCoinTip() {
        // Silver coins are bought in the shop tab, like coins.
        showConfirm(BattleHelper.getLocalizedText("tip_purchase_silver_coin"), new ShopOpener(this));
    }

    public void showPinkDiamondTip() {
        // Built on first use and reused. The price tip key is set again on every call, so the
        // instance always shows the pink diamond text before it appears.
        if (pinkDiamondDialog == null) {
            pinkDiamondDialog = new DiamondPurchaseDialog(this);
        }
        pinkDiamondDialog.setPriceTip("tip_purchase_pink_diamond");
        pinkDiamondDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /**
     * The event is posted only after showStageSelect has selected, refreshed and shown the panel.
     */
    public void showStore() {
        // The shop is tab 2 of the main panel.
        showStageSelect(2);
        // Event 1036 is posted on every store opening.
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1036, null);
    }

    public void showBattleBuff() {
        // Same lazy pattern as the rest; refresh runs on every opening, before show.
        if (battleBuffDialog == null) {
            battleBuffDialog = new BattleBuffDialog(this);
        }
        battleBuffDialog.refresh();
        battleBuffDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showFeedback() {
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackScreen(this);
        }
        feedbackDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /**
     * Declared next to its method rather than with the other fields, but it follows the same
     * create-once rule.
     */
    public EndlessTimeoutDialog endlessTimeoutDialog;

    /** Endless mode has run out of time (SpawnSystem): the dialog that buys more or leaves. */
    public void showEndlessTimeout() {
        if (endlessTimeoutDialog == null) {
            endlessTimeoutDialog = new EndlessTimeoutDialog(this);
        }
        endlessTimeoutDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showEndless() {
        // refresh is called every time, so the reused endless dialog is brought up to date before
        // each show.
        if (endlessDialog == null) {
            endlessDialog = new EndlessDialog(this);
        }
        endlessDialog.refresh();
        endlessDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showRate() {
        if (rateDialog == null) {
            rateDialog = new RateDialog(this);
        }
        rateDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showRestore() {
        // The login dialog is stored in restoreDialog, while the restore form from showForm lives
        // in safeCodeRestoreDialog. Here refresh precedes show on each call.
        if (restoreDialog == null) {
            restoreDialog = new SafeCodeLoginDialog(this);
        }
        restoreDialog.refresh();
        restoreDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showTransferDialog() {
        // The transfer code dialog is kept in saveDialog and rebuilt through refreshView before
        // each show.
        if (saveDialog == null) {
            saveDialog = new TransferCodeDialog(this);
        }
        saveDialog.refreshView();
        saveDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showPauseMenu() {
        if (menuDialog == null) {
            menuDialog = new MenuDialog(this);
        }
        // The HUD's loading overlay is hidden before the pause dialog is shown. showBuff hides it
        // after showing instead.
        gameApp.getHud().hideFlight();
        // the battle stands still while the menu is open; the menu's hide resumes it
        gameApp.getGameState().pause();
        // Refresh and show come last, after both the HUD change and the pause.
        menuDialog.refresh();
        menuDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public SystemInfoDialog showBlockedDialog() {
        // This shares warningDialog with onTimeCheckFailed. The shared instance is returned so the
        // caller can keep working with it.
        if (warningDialog == null) {
            warningDialog = new SystemInfoDialog(this);
        }
        // Both warning methods share one SystemInfoDialog; each call overwrites its message.
        warningDialog.setInfo(BattleHelper.getText("tip_illegal_app_running"));
        warningDialog.show(gameApp.getScreens().getCurrentScreen());
        return warningDialog;
    }

    public SystemInfoDialog onTimeCheckFailed() {
        if (warningDialog == null) {
            warningDialog = new SystemInfoDialog(this);
        }
        warningDialog.setInfo(BattleHelper.getText("tip_illegal_sync_time"));
        warningDialog.show(gameApp.getScreens().getCurrentScreen());
        // Only the time check failure posts an event, and it does so only after the dialog is
        // shown; showBlockedDialog posts none.
        ServiceLocator.getInjector().getInstance(EventBus.class).post(10065, null);
        return warningDialog;
    }

    /**
     * Dialogs built with this manager use these two getters to reach the game and the shared skin.
     */
    public MainGame getGameApp() {
        return gameApp;
    }

    public Skin getSkin() {
        return skin;
    }

    // Openers under other names, each opening the dialog that does the same job in this game.

    public void showPause() {
        // Same as showSimplePause: both forward to showPauseMenu, with its HUD and pause steps.
        showPauseMenu();
    }

    public void showCoinPurchase() {
        // Forwards to showPurchaseCoinTip and its fixed key.
        showPurchaseCoinTip();
    }

    public void showSilverCoinPurchase() {
        showPurchaseSilverCoinTip();
    }

    public void showDiamondPurchase(String tipKey) {
        // The key goes straight to the short tip dialog. This skips the offline and purchase
        // checks that showDiamondNotEnough applies first.
        showShortTip(tipKey);
    }

    /** The big sword, this game's equipment: a store item of category 7, or the default one. */
    public void showEquipment(StoreItem item) {
        // Example: a category 7 item or null opens the sword panel, while a category 6 item does
        // nothing here.
        handleCategory7(item);
    }

    /** A unit of this game is a dragon: its details. */
    public DragonDetailDialog showUnitDetail(HeroConfig unit) {
        // Returns the shared detail dialog after setDragon has been called with the given config.
        return showDragonDetail(unit);
    }

    public void hideWaiting() {
        // Does nothing when showWaiting was never called. The instance is hidden, not dropped, so
        // the next showWaiting reuses it.
        if (waitingDialog != null) {
            waitingDialog.hide();
        }
    }

    public MagicChestDialog showBuff(BuffInfo reward) {
        if (magicChestDialog == null) {
            magicChestDialog = new MagicChestDialog(this);
        }
        // The reward is set before show, so the chest opens with the buff passed in rather than
        // the previous one.
        magicChestDialog.setReward(reward);
        magicChestDialog.show(gameApp.getScreens().getCurrentScreen());
        gameApp.getHud().hideFlight();
        return magicChestDialog;
    }

    public ElderChapterDialog showElderDialog(ChapterInfo entry, int index) {
        if (entrySelectDialog == null) {
            entrySelectDialog = new ElderChapterDialog(this);
        }
        // The target is set first and refreshSlots runs second, so the slots are rebuilt for the
        // chapter and index passed in rather than those of the previous call.
        entrySelectDialog.setTarget(entry, index);
        entrySelectDialog.refreshSlots();
        entrySelectDialog.show(gameApp.getScreens().getCurrentScreen());
        return entrySelectDialog;
    }

    public ContractDialog showEntryInfo(HeroConfig entry) {
        if (entryInfoDialog == null) {
            entryInfoDialog = new ContractDialog(this);
        }
        // showEntry fills the contract dialog with the given config before it is shown, and the
        // instance is returned for further use.
        entryInfoDialog.showEntry(entry);
        entryInfoDialog.show(gameApp.getScreens().getCurrentScreen());
        return entryInfoDialog;
    }

    public MainDialog showStageSelect(int tab) {
        if (stageSelectDialog == null) {
            stageSelectDialog = new MainDialog(this);
            // The alias is set only here, at creation, so from then on both fields refer to the
            // same panel.
            mainPanel = stageSelectDialog;
        }
        // -1 leaves the tab that was last selected on the reused dialog. showDefaultStageSelect()
        // passes -1.
        if (tab != -1) {
            // Example: showStore passes 2 and switches to the shop tab. showDefaultStageSelect
            // passes -1, so a panel last left on tab 2 reopens on tab 2, and a newly created panel
            // keeps whatever tab MainDialog starts with.
            stageSelectDialog.selectTab(tab);
        }
        // refreshAll runs on every call, whether or not the tab changed.
        stageSelectDialog.refreshAll();
        stageSelectDialog.show(gameApp.getScreens().getCurrentScreen());
        return stageSelectDialog;
    }

    public FarmingPanel showFarmDialog(ChapterInfo unit) {
        if (farmingPanel == null) {
            farmingPanel = new FarmingPanel(this);
        }
        // update receives the chapter before show, so a reused farming panel shows the new
        // chapter.
        farmingPanel.update(unit);
        farmingPanel.show(gameApp.getScreens().getCurrentScreen());
        return farmingPanel;
    }

    public void showDefaultStageSelect() {
        showStageSelect(-1);
    }

    public void showReward(int type, int amount, String text, String link) {
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(this);
        }
        // All four values are set on the dialog before it is shown. The wrapper check below picks
        // the screen the same way showOnBaseScreen does.
        rewardDialog.setReward(type, amount, text, link);
        Scene screen = gameApp.getScreens().getCurrentScreen();
        if (screen instanceof ScreenWrapper) {
            Scene baseScreen = ((ScreenWrapper) screen).getBaseScreen();
            rewardDialog.show(baseScreen);
        } else {
            rewardDialog.show(screen);
        }
    }

    public void showTimeDialog(long timestamp) {
        // When feature 6 is locked the call does nothing; no dialog is created and the time is
        // dropped.
        if (gameApp.getGameData().player.hasUnlockState(6)) {
            // The dialog is created only on the first call made while the state is unlocked.
            // updateRewards then receives the timestamp before the screen is chosen.
            if (offlineRewardDialog == null) {
                offlineRewardDialog = new OfflineRewardsDialog(this);
            }
            offlineRewardDialog.updateRewards(timestamp);
            Scene screen = gameApp.getScreens().getCurrentScreen();
            if (screen instanceof ScreenWrapper) {
                Scene baseScreen = ((ScreenWrapper) screen).getBaseScreen();
                offlineRewardDialog.show(baseScreen);
            } else {
                offlineRewardDialog.show(screen);
            }
        }
    }

    public void handleCategory6(StoreItem item) {
        // Only category 6 items open the dialog; other categories are ignored without feedback.
        // The item must not be null, because its category is read first.
        if (item.category == 6) {
            // Shares consumableItemDialog with openStore, which sets an item without checking its
            // category. Example: a category 6 item opens here, while a category 7 item is left to
            // handleCategory7.
            if (consumableItemDialog == null) {
                consumableItemDialog = new MallGemDialog(this);
            }
            consumableItemDialog.setItem(item);
            consumableItemDialog.show(gameApp.getScreens().getCurrentScreen());
        }
    }

    /** Pays for a store item by QR code; payType 1 is Alipay, 2 is Weixin. */
    public void showPurchaseConfirm(StoreItem item, int payType) {
        // The item and pay type are stored in the shared dialog before show, and a second call
        // replaces the pending item.
        if (itemPurchaseDialog == null) {
            itemPurchaseDialog = new QrPaymentDialog(this);
        }
        itemPurchaseDialog.setPendingItem(item, payType);
        itemPurchaseDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showAlert(Instruction instruction) {
        if (instructionDialog == null) {
            instructionDialog = new InfoDialog(this);
        }
        // setInfo gets the instruction before the dialog is placed on a wrapper's base screen or
        // on the current screen.
        instructionDialog.setInfo(instruction);
        Scene screen = gameApp.getScreens().getCurrentScreen();
        if (screen instanceof ScreenWrapper) {
            Scene baseScreen = ((ScreenWrapper) screen).getBaseScreen();
            instructionDialog.show(baseScreen);
        } else {
            instructionDialog.show(screen);
        }
    }

    public void showData(String json) {
        // Parsing happens before any dialog work, so input that fails to parse never creates the
        // restore dialog.
        JsonValue value;
        try {
            value = new JsonReader().parse(json);
        } catch (Exception e) {
            // Any exception from the parse, such as the serialization error libGDX raises on
            // malformed JSON, is printed and turned into a null value. Example: the text "{" fails
            // and nothing is shown, while {"a":1} parses and the dialog opens.
            e.printStackTrace();
            value = null;
        }
        if (value != null) {
            if (saveRestoreDialog == null) {
                saveRestoreDialog = new SaveRestoreDialog(this);
            }
            // Both the parsed tree and the original text are handed to the dialog.
            saveRestoreDialog.populate(value, json);
            saveRestoreDialog.show(gameApp.getScreens().getCurrentScreen());
        }
    }

    public void showTimedTip(String text, int price, Runnable runnable) {
        if (confirmDiamondDialog == null) {
            // ConfirmDiamondDialog is built from the skin alone, not from this manager like the other
            // dialogs.
            confirmDiamondDialog = new ConfirmDiamondDialog(skin);
        }
        // Unlike most dialogs here, this one receives the screen inside the call rather than
        // through show(screen). The text, price and callback go with it.
        confirmDiamondDialog.showWithPrice(text, price, gameApp.getScreens().getCurrentScreen(), runnable);
    }

    public void showMessage(String text, Runnable runnable) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
        }
        // Same pattern as showTimedTip: the screen is passed in together with the text and the
        // callback.
        messageDialog.showMessage(text, gameApp.getScreens().getCurrentScreen(), runnable);
    }

    /**
     * This is the core confirm. onCancel may be null; the two-argument overload and the aliases
     * further down all pass null for it.
     */
    public void showConfirm(String text, Runnable onConfirm, Runnable onCancel) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.showMessage(text, gameApp.getScreens().getCurrentScreen(), onConfirm, onCancel);
    }

    public void showForm(String title, String content, JsonValue value, String extra, int type) {
        if (safeCodeRestoreDialog == null) {
            safeCodeRestoreDialog = new SafeCodeRestoreDialog(this);
        }
        // All five values go to the shared form before it is shown, and each call replaces the
        // previous ones.
        safeCodeRestoreDialog.setData(title, content, value, extra, type);
        safeCodeRestoreDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showDateDialog(Calendar calendar) {
        if (calendarDialog == null) {
            calendarDialog = new DayRewardPage(this);
        }
        // updateDays receives the calendar before show, so the page reflects the date passed in
        // rather than that of an earlier call.
        calendarDialog.updateDays(calendar);
        calendarDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showBadge(boolean courage) {
        if (badgeDialog == null) {
            badgeDialog = new BadgeDialog(this);
        }
        // The flag is applied on every call, so one instance serves both badge kinds.
        badgeDialog.setBadge(courage);
        badgeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showNewVersion(boolean force, int actionType, String url, String info) {
        if (newVersionDialog == null) {
            newVersionDialog = new NewVersionDialog(this);
        }
        // The force flag, action type, url and info are stored before show, and a later call with
        // other values overwrites them.
        newVersionDialog.setUpdateInfo(force, actionType, url, info);
        newVersionDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showWandPage(boolean paused, boolean hidden) {
        if (wandPage == null) {
            wandPage = new WandPage(this);
        }
        // Both flags are set before refresh, so refresh works with the values from this call.
        wandPage.setPaused(paused);
        wandPage.setHidden(hidden);
        wandPage.refresh();
        wandPage.show(gameApp.getScreens().getCurrentScreen());
    }

    public DragonDetailDialog showDragonDetail(HeroConfig entry) {
        if (entryDetailDialog == null) {
            entryDetailDialog = new DragonDetailDialog(this);
        }
        entryDetailDialog.setDragon(entry);
        entryDetailDialog.show(gameApp.getScreens().getCurrentScreen());
        return entryDetailDialog;
    }

    public StageResultDialog showBattleResult() {
        if (battleResultDialog == null) {
            battleResultDialog = new StageResultDialog(this);
        }
        // populateResults runs before show on each call, so a reused result dialog reflects the
        // latest results.
        battleResultDialog.populateResults();
        battleResultDialog.show(gameApp.getScreens().getCurrentScreen());
        return battleResultDialog;
    }

    /** The endless mode ticket; a null item means the store's default ticket. */
    public void showItemDetail(StoreItem item) {
        if (itemDetailDialog == null) {
            itemDetailDialog = new EndlessTicketDialog(this);
        }
        // A null item is passed through to setTarget unchanged.
        itemDetailDialog.setTarget(item);
        itemDetailDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showPetSlotPicker(int slot) {
        if (petSlotPickerDialog == null) {
            petSlotPickerDialog = new PetSlotPickerDialog(this);
        }
        // The slot number goes to refresh, which fills the picker for that slot before show.
        petSlotPickerDialog.refresh(slot);
        petSlotPickerDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showPayQrCode(String text) {
        if (qrPayDialog == null) {
            qrPayDialog = new QrPayDialog(this);
        }
        // The text for the QR code is handed over before show.
        qrPayDialog.showQrCode(text);
        qrPayDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showConfirm(String text, Runnable onConfirm) {
        // Passes null for onCancel, as confirm, showSimpleConfirm and showConfirmTip also do.
        showConfirm(text, onConfirm, null);
    }

    public void showSummaryDialog() {
        // The summary uses the PrestigeDialog field, which is separate from the prestigePanel used
        // by openPrestige.
        if (prestigeDialog == null) {
            prestigeDialog = new PrestigeDialog(this);
        }
        prestigeDialog.refresh();
        prestigeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showPetList(ChapterInfo item) {
        if (petListDialog == null) {
            petListDialog = new PetListDialog(this);
        }
        // The filter is set before the screen is chosen, and the dialog goes on a wrapper's base
        // screen as in showReward.
        petListDialog.setFilter(item);
        Scene screen = gameApp.getScreens().getCurrentScreen();
        if (screen instanceof ScreenWrapper) {
            Scene baseScreen = ((ScreenWrapper) screen).getBaseScreen();
            petListDialog.show(baseScreen);
        } else {
            petListDialog.show(screen);
        }
    }

    public void showPurchaseTip(String tipKey) {
        // tipKey is used only when purchases are enabled. Otherwise a fixed not-enough text is
        // shown. Either way, confirming opens the shop tab, where coins are bought.
        if (GameConfig.purchaseEnabled) {
            // Example: showPurchaseCoinTip with purchases enabled shows the text for
            // "tip_purchase_coin", while with purchases disabled the same call shows
            // "tip_money_not_enough". The two branches read their texts through different
            // providers: BattleHelper here and TextProvider below.
            showConfirm(BattleHelper.getLocalizedText(tipKey), new ShopOpener(this));
        } else {
            showConfirm(ServiceLocator.getInjector().getInstance(TextProvider.class).getText("tip_money_not_enough"), new ShopOpener(this));
        }
    }

    public void handleCategory7(StoreItem item) {
        // A null item is accepted here and opens the dialog. A non-null item must be category 7,
        // or the call does nothing.
        if (item == null || item.category == 7) {
            // setTarget receives the item, possibly null, and refresh runs after it, so the panel
            // is rebuilt for that item.
            if (shopDialog == null) {
                shopDialog = new BigSwordPanel(this);
            }
            shopDialog.setTarget(item);
            shopDialog.refresh();
            shopDialog.show(gameApp.getScreens().getCurrentScreen());
        }
    }

    public void showShortTip(String tipKey) {
        if (diamondPurchaseDialog == null) {
            diamondPurchaseDialog = new PurchaseDiamondDialog(this);
        }
        // The key is set on every call. Both showDiamondPurchase and showDiamondNotEnough end
        // here.
        diamondPurchaseDialog.setMessage2(tipKey);
        diamondPurchaseDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /**
     * Three separate dialogs, one per chapter kind, each built on first use.
     */
    public VestigeDialog vestigeDialog;
    public GoldenVestigeDialog goldenVestigeDialog;
    public HeroVestigeDialog heroVestigeDialog;

    /** The top bar's challenge entry in normal chapters: the vestige challenge. */
    public void showVestige() {
        if (vestigeDialog == null) {
            vestigeDialog = new VestigeDialog(this);
        }
        // The cards are refreshed before every show.
        vestigeDialog.refreshCards();
        vestigeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The same entry in elder chapters: the golden vestige. */
    public void showGoldenVestige() {
        if (goldenVestigeDialog == null) {
            goldenVestigeDialog = new GoldenVestigeDialog(this);
        }
        goldenVestigeDialog.refreshSlots();
        goldenVestigeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The same entry in challenge chapters: the mirror (hero) vestige. */
    public void showHeroVestige() {
        if (heroVestigeDialog == null) {
            heroVestigeDialog = new HeroVestigeDialog(this);
        }
        heroVestigeDialog.refreshSlots();
        heroVestigeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The foreign land's vestiges (the action bar's challenge in modes 101 and 102): chapter 105, golden 106. */
    public void showPopup(boolean golden) {
        if (foreignVestigeDialog == null) {
            foreignVestigeDialog = new ForeignVestigeDialog(this);
        }
        // The flag is set before refreshHeroes, so the hero list is built for the vestige this
        // call chose.
        foreignVestigeDialog.setGolden(golden);
        foreignVestigeDialog.refreshHeroes();
        foreignVestigeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showBigSwordSetting() {
        if (bigSwordSettingPanel == null) {
            bigSwordSettingPanel = new BigSwordSettingPanel(this);
        }
        bigSwordSettingPanel.refresh();
        bigSwordSettingPanel.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showInviteFriends() {
        if (inviteDialog == null) {
            inviteDialog = new InviteFriendsDialog(this);
        }
        // No refresh is done, so the invite dialog shows as it was built.
        inviteDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public WaitingDialog showWaiting() {
        // Calling this again while the dialog is up shows the same instance again. hideWaiting is
        // the matching close.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
        }
        waitingDialog.show(gameApp.getScreens().getCurrentScreen());
        return waitingDialog;
    }

    public void showSettings() {
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(this);
        }
        // refresh runs on each opening. refreshTexts further down also reaches this dialog, but
        // only once it exists.
        settingsDialog.refresh();
        settingsDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showHelp() {
        if (helpPanel == null) {
            helpPanel = new GemTipDialog(this);
        }
        helpPanel.show(gameApp.getScreens().getCurrentScreen());
    }

    public HeroStatsDialog showProfile() {
        if (profileDialog == null) {
            profileDialog = new HeroStatsDialog(this);
        }
        // Returns the profile dialog after refreshing it.
        profileDialog.refresh();
        profileDialog.show(gameApp.getScreens().getCurrentScreen());
        return profileDialog;
    }

    public void showCredits() {
        // No dialog is involved; the HUD shows its banner.
        gameApp.getHud().showBanner();
    }

    public ForeignGiftBoxDialog showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new ForeignGiftBoxDialog(this);
        }
        // refreshPrice runs before each show. handleCategory12 also reaches this method.
        giftDialog.refreshPrice();
        giftDialog.show(gameApp.getScreens().getCurrentScreen());
        return giftDialog;
    }

    public void showDiamondNotEnough() {
        // The order of checks decides the outcome: offline mode first, then purchase, then a plain
        // not-enough confirm. In offline mode only the red HUD text appears, even when purchase
        // would be available.
        if (GameConfig.offlineMode) {
            // Example: with offline mode on and purchases enabled, the player still gets only the
            // red HUD text, and no dialog is created.
            gameApp.getHud().showText(BattleHelper.getText("tip_noenough_diamond"), Color.RED);
        } else if (GameConfig.purchaseEnabled) {
            showShortTip("tip_purchase_diamond");
        } else {
            // With both flags off, the confirm's action is the same ShopOpener used by the
            // purchase tips.
            showConfirm(ServiceLocator.getInjector().getInstance(TextProvider.class).getText("tip_diamond_not_enough"), new ShopOpener(this));
        }
    }

    public void showDebug() {
        // The GameInfoDialog lives in aboutDialog, and no refresh is done before show.
        if (aboutDialog == null) {
            aboutDialog = new GameInfoDialog(this);
        }
        aboutDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The stage dialogs and HUD texts go on: the current scene, or a wrapper's base screen (as showOnBaseScreen). */
    public Scene getStage() {
        Scene screen = gameApp.getScreens().getCurrentScreen();
        return screen instanceof ScreenWrapper ? ((ScreenWrapper) screen).getBaseScreen() : screen;
    }

    public MainGame getScreen() {
        // Despite the name, this returns the game, the same object that getGameApp returns.
        return gameApp;
    }

    public HudManager getHud() {
        return gameApp.getHud();
    }

    public HudManager getOverlay() {
        // Returns the same HUD object as getHud.
        return gameApp.getHud();
    }

    /**
     * This and the next two methods are two-argument aliases, all equal to showConfirm with no
     * cancel callback.
     */
    public void confirm(String text, Runnable onConfirm) {
        showConfirm(text, onConfirm, null);
    }

    public void showSimpleConfirm(String text, Runnable onConfirm) {
        showConfirm(text, onConfirm, null);
    }

    public void showConfirmTip(String text, Runnable onConfirm) {
        showConfirm(text, onConfirm, null);
    }

    public void showConfirmDialog(String text, Runnable onConfirm, Runnable onCancel) {
        showConfirm(text, onConfirm, onCancel);
    }

    public void confirmDiamondPurchase(String text, int price, Runnable onConfirm) {
        // Forwards to showTimedTip with the arguments in the same order.
        showTimedTip(text, price, onConfirm);
    }

    // The callers name the same shortage in several ways; each is the diamond shortage.
    public void showDiamondShortage() {
        // Each alias below forwards with no arguments, so each gets the same offline, purchase and
        // fallback order of checks.
        showDiamondNotEnough();
    }

    public void showNotEnoughDiamonds() {
        showDiamondNotEnough();
    }

    public void showNoDiamondTip() {
        showDiamondNotEnough();
    }

    public void showInsufficientFunds() {
        showDiamondNotEnough();
    }

    public void showNotEnoughGems() {
        showDiamondNotEnough();
    }

    public void showUnavailable() {
        showDiamondNotEnough();
    }

    public void showUnlockFailed() {
        showDiamondNotEnough();
    }

    public void onPaymentFailed() {
        showDiamondNotEnough();
    }

    public void showError() {
        showDiamondNotEnough();
    }

    public void showNoPinkDiamondTip() {
        // The pink diamond shortage is the one alias here that goes to a different dialog, the
        // pink diamond tip.
        showPinkDiamondTip();
    }

    public void showNotEnoughGold() {
        // A gold shortage is routed to the diamond shortage as well.
        showDiamondNotEnough();
    }

    public void collectOfflineRevenue(long timestamp) {
        // Forwards the timestamp, so the feature 6 check in showTimeDialog applies here too.
        showTimeDialog(timestamp);
    }

    /** The pause menu; the missions that have no restart get the same menu, which disables it. */
    public MenuDialog getMenu() {
        // Builds the menu without refreshing it, showing it, pausing the game or touching the HUD.
        if (menuDialog == null) {
            menuDialog = new MenuDialog(this);
        }
        return menuDialog;
    }

    public void showSimplePause() {
        showPauseMenu();
    }

    public void onBackPressed() {
        // The back key goes through getMenu().open(), so the HUD, pause and refresh steps of
        // showPauseMenu are not run by this method.
        getMenu().open();
    }

    /** Hides the dialog opened last, if it is still on a stage. */
    public void dismiss() {
        // Only the last shown dialog is hidden. currentDialog is cleared by onDialogShown when the
        // dialog reports leaving its stage, not here.
        if (currentDialog != null) {
            currentDialog.hide();
        }
    }

    public void onTap() {
        // Any tap routed here closes the tracked dialog.
        dismiss();
    }

    /** Called by BaseDialog when a dialog goes on a stage (shown) or leaves it. */
    public void onDialogShown(Dialog dialog, boolean shown) {
        // Example: showing A and then B leaves both fields on B. Hiding A then changes nothing,
        // because A is not current. Hiding B clears both fields to null, so a later dismiss hides
        // nothing even while A is still up.
        if (shown) {
            currentDialog = dialog;
            popup = dialog;
        } else if (currentDialog == dialog) {
            currentDialog = null;
            popup = null;
        }
    }

    public void closeAll() {
        // The game hides the dialogs, but currentDialog and popup are not reset here.
        gameApp.hideDialogs();
    }

    public void refreshTexts() {
        // Only the settings dialog is updated, and only once it has been created. Other dialogs
        // keep their texts until their own refresh runs.
        if (settingsDialog != null) {
            settingsDialog.refreshTexts();
        }
    }

    /**
     * No dialog is shown directly. A DayRewardOpener built with this manager is handed to the
     * server time request together with the true flag.
     */
    public void showLoginReward() {
        // The day rewards are counted on the server's date.
        BattleHelper.requestServerTime(new DayRewardOpener(this), true);
    }

    public void showGamepadHelp() {
        // No dialog is involved; the HUD's showPause is called.
        gameApp.getHud().showPause();
    }

    public void showWelcomeDialog() {
        if (welcomeDialog == null) {
            welcomeDialog = new GiftBoxDialog(this);
        }
        // Shown without a refresh step.
        welcomeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The courage box: the courage wand offer. */
    public void showCourageWand() {
        if (courageWandDialog == null) {
            courageWandDialog = new CourageWandDialog(this);
        }
        courageWandDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The jade box: the gem store item. */
    public void showSpecialEvent() {
        // Looks up the "mall_gem" entry in the stores of the injected GameProfile and hands the
        // result to openStore, which checks no category.
        openStore(ServiceLocator.getInjector().getInstance(GameProfile.class).stores.findItem("mall_gem"));
    }

    public void showConfigDialog() {
        handleCategory5();
    }

    public void handleCategory5() {
        // Takes no item, unlike handleCategory6 and handleCategory7, and prices are refreshed
        // before every show.
        if (spiritBonusDialog == null) {
            spiritBonusDialog = new SpiritBonusDialog(this);
        }
        spiritBonusDialog.refreshPrices();
        spiritBonusDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void handleCategory12() {
        // The dialog returned by showGiftDialog is dropped.
        showGiftDialog();
    }

    /** The colour dragon's egg. */
    public void showDragonColor() {
        if (eggDetailDialog == null) {
            // The colour egg dialog is refreshed on every call. showArena and showSpeedUpDialog
            // also arrive here.
            eggDetailDialog = new EggDetailDialog(this);
        }
        eggDetailDialog.refresh();
        eggDetailDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showArena() {
        showDragonColor();
    }

    /** The speed-up comes with the colour dragon, offered once the free trial is used. */
    public void showSpeedUpDialog() {
        showDragonColor();
    }

    /** After a coin reward on the daily reward page, the main panel behind it shows the new balance. */
    public void showBackgroundDialog() {
        // Does nothing if the main panel has never been created. When it exists, it is refreshed
        // in place and not shown again.
        if (stageSelectDialog != null) {
            stageSelectDialog.refreshAll();
        }
    }

    public void showDragonNana() {
        // updatePrice runs before each show.
        if (nanaEggDetailDialog == null) {
            nanaEggDetailDialog = new NanaEggDetailDialog(this);
        }
        nanaEggDetailDialog.updatePrice();
        nanaEggDetailDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public TravelTimeDialog travelTimeDialog;

    /**
     * The travel in time to the other land (the top bar's entrance, once the swordsman is met):
     * today's travels left, then the start; selected travels to the foreign land.
     */
    public void showTravelTime(boolean selected) {
        // The flag is set before refresh, so refresh works with this call's choice.
        if (travelTimeDialog == null) {
            travelTimeDialog = new TravelTimeDialog(this);
        }
        travelTimeDialog.setSelected(selected);
        travelTimeDialog.refresh();
        travelTimeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public PayMethodDialog payMethodDialog;

    /** How to pay for a store item (Alipay or Weixin, then QrPaymentDialog takes the payment). */
    public void showPayMethod(StoreItem item) {
        // The item is stored before show, and one dialog instance is shared by every item.
        if (payMethodDialog == null) {
            payMethodDialog = new PayMethodDialog(this);
        }
        payMethodDialog.setItem(item);
        payMethodDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** A pet sold in the shop: its egg. */
    public void showPetDetail(HeroConfig pet) {
        // showEgg receives the pet config before show, replacing the previous pet.
        if (eggPurchaseDialog == null) {
            eggPurchaseDialog = new EggPurchaseDialog(this);
        }
        eggPurchaseDialog.showEgg(pet);
        eggPurchaseDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** A dragon's badge. */
    public void showBadgeDetail(PetSkill badge) {
        // showBadge receives the badge before show.
        if (badgeDetailDialog == null) {
            badgeDetailDialog = new BadgeDetailDialog(this);
        }
        badgeDetailDialog.showBadge(badge);
        badgeDetailDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** Renaming the hero. */
    public void showHeroName() {
        // refreshInput runs before each show.
        if (heroNameDialog == null) {
            heroNameDialog = new HeroNameDialog(this);
        }
        heroNameDialog.refreshInput();
        heroNameDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The rating reward, before the share bonus is claimed. */
    public void showIntroDialog() {
        // Shown without a refresh step.
        if (rewardClaimDialog == null) {
            rewardClaimDialog = new RewardClaimDialog(this);
        }
        rewardClaimDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The companion dragon, from the dragon lanes' icon. */
    public void showDragonInfo() {
        // The dialog is refreshed before each show.
        if (dragonInfoDialog == null) {
            dragonInfoDialog = new DragonInfoDialog(this);
        }
        dragonInfoDialog.refresh();
        dragonInfoDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** A purchase the store restored, announced on the base screen. */
    public void showIapRestore(StoreItem item) {
        // This is the only method here that goes through showOnBaseScreen. The product is set
        // first.
        if (iapRestoreDialog == null) {
            iapRestoreDialog = new IapRestoreDialog(this);
        }
        iapRestoreDialog.setProduct(item);
        showOnBaseScreen(iapRestoreDialog);
    }

    /** The gem store item ("mall_gem"). */
    public void openStore(StoreItem item) {
        // Shares consumableItemDialog with handleCategory6, but sets the item whatever its
        // category.
        if (consumableItemDialog == null) {
            consumableItemDialog = new MallGemDialog(this);
        }
        consumableItemDialog.setItem(item);
        consumableItemDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The levels of one epic artifact. */
    public void showEpicArtifact(int artifactId) {
        // The artifact id is passed to setCategory before show.
        if (equipmentListDialog == null) {
            equipmentListDialog = new ArtifactListDialog(this);
        }
        equipmentListDialog.setCategory(artifactId);
        equipmentListDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void openOrbSlot(int slot) {
        // The slot number is passed to refreshOrbs before show, so the picker works for that slot.
        if (orbPickerDialog == null) {
            orbPickerDialog = new OrbPickerDialog(this);
        }
        orbPickerDialog.refreshOrbs(slot);
        orbPickerDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showOrbDetails(Tower orb) {
        // Details and preview use separate dialogs, so each can hold a different orb.
        if (orbInfoDialog == null) {
            orbInfoDialog = new OrbInfoDialog(this);
        }
        orbInfoDialog.showOrb(orb);
        orbInfoDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showOrbPreview(Tower orb) {
        if (orbPreviewDialog == null) {
            orbPreviewDialog = new OrbPreviewDialog(this);
        }
        orbPreviewDialog.setOrb(orb);
        orbPreviewDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showGemDetail(GemInfo gem) {
        // Every call from here passes false as the second argument to showGem.
        if (gemAppraisalDialog == null) {
            gemAppraisalDialog = new GemAppraisalDialog(this);
        }
        gemAppraisalDialog.showGem(gem, false);
        gemAppraisalDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** Picking the dragon a gem goes to. */
    public void openGemSelect(GemInfo gem) {
        // The gem becomes the picker's filter before show.
        if (skillPickerDialog == null) {
            skillPickerDialog = new SkillPickerDialog(this);
        }
        skillPickerDialog.setFilter(gem);
        skillPickerDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void selectGemAttribute(GemInfo gem, GemAttribute attribute) {
        // Both the gem and the attribute are bound before show.
        if (removeGemDialog == null) {
            removeGemDialog = new RemoveGemDialog(this);
        }
        removeGemDialog.bindGemAttribute(gem, attribute);
        removeGemDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The swordsman's prestige. */
    public void openPrestige() {
        // updateValues runs before every show. This panel is separate from the PrestigeDialog used
        // by showSummaryDialog.
        if (prestigePanel == null) {
            prestigePanel = new PrestigePanel(this);
        }
        prestigePanel.updateValues();
        prestigePanel.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The swordsman's two-punch skills. */
    public void openTwoPunch() {
        // refreshSkills runs before each show.
        if (skillListDialog == null) {
            skillListDialog = new SkillListDialog(this);
        }
        skillListDialog.refreshSkills();
        skillListDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    /** The swordsman's extended skills. */
    public void openExtendSkill() {
        // refresh runs before each show.
        if (skillTreePanel == null) {
            skillTreePanel = new SkillTreePanel(this);
        }
        skillTreePanel.refresh();
        skillTreePanel.show(gameApp.getScreens().getCurrentScreen());
    }
}
