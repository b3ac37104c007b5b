package com.c.a.a.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.framework.base.screen.Screen;
import com.framework.base.screen.layer.ScreenWrapper;
import com.game.client.main.MainGame;
import com.game.client.app.data.EventOverviewDialog;
import com.game.client.app.data.GameEvent;
import com.game.client.app.data.PlayerProgress;
import com.game.client.app.data.Quest;
import com.game.client.app.data.QuestStep;
import com.game.client.app.dialog.AboutDialog;
import com.game.client.app.dialog.AchievementDialog;
import com.game.client.app.dialog.ActivityDialog;
import com.game.client.app.dialog.AnnouncementDialog;
import com.game.client.app.dialog.BaseDialog;
import com.c.a.a.dialog.BattleBuffDialog;
import com.game.client.app.dialog.BattleResultDialog;
import com.game.client.app.dialog.CalendarDialog;
import com.game.client.app.dialog.ChapterDialog;
import com.game.client.app.dialog.CheckInDialog;
import com.c.a.a.dialog.ConfirmDialog;
import com.game.client.app.dialog.ConsumableItemDialog;
import com.game.client.app.dialog.ContactDialog;
import com.game.client.app.dialog.CreditsDialog;
import com.game.client.app.dialog.DailyRewardDialog;
import com.game.client.app.dialog.DailyTaskDialog;
import com.game.client.app.dialog.DataMessageDialog;
import com.c.a.a.dialog.DiamondPurchaseDialog;
import com.game.client.app.dialog.DrawResultDialog;
import com.game.client.app.dialog.DungeonDialog;
import com.game.client.app.dialog.EntryDetailDialog;
import com.game.client.app.dialog.EntryInfoDialog;
import com.game.client.app.dialog.EntrySelectDialog;
import com.game.client.app.dialog.EquipmentDialog;
import com.game.client.app.dialog.EventDialog;
import com.game.client.app.dialog.ExitDialog;
import com.game.client.app.dialog.FeedbackDialog;
import com.game.client.app.dialog.FormationDialog;
import com.game.client.app.dialog.FriendDialog;
import com.game.client.app.dialog.GiftDialog;
import com.game.client.app.dialog.GuildDialog;
import com.game.client.app.dialog.HeroDialog;
import com.game.client.app.dialog.InstructionDialog;
import com.game.client.app.dialog.InviteDialog;
import com.game.client.app.dialog.ItemDetailDialog;
import com.game.client.app.dialog.ItemInfoDialog;
import com.game.client.app.dialog.ItemPurchaseDialog;
import com.c.a.a.dialog.LanguageDialog;
import com.game.client.app.dialog.LeaderboardDialog;
import com.game.client.app.dialog.LevelRewardDialog;
import com.game.client.app.dialog.LuckyDrawDialog;
import com.game.client.app.dialog.MailDialog;
import com.game.client.app.dialog.MessageDialog;
import com.game.client.app.dialog.MonsterBookDialog;
import com.game.client.app.dialog.NoticeDialog;
import com.game.client.app.dialog.OfflineRewardDialog;
import com.game.client.app.dialog.OptionConfig;
import com.game.client.app.dialog.OptionDialog;
import com.game.client.app.dialog.PauseDialog;
import com.game.client.app.dialog.PaymentResultDialog;
import com.game.client.app.dialog.PetDialog;
import com.game.client.app.dialog.PinkDiamondDialog;
import com.game.client.app.dialog.ProfileDialog;
import com.game.client.app.dialog.QuestDetailDialog;
import com.game.client.app.dialog.QuestListDialog;
import com.game.client.app.dialog.QuestRewardDialog;
import com.game.client.app.dialog.QuestStepDialog;
import com.game.client.app.dialog.RankDialog;
import com.c.a.a.dialog.RateDialog;
import com.game.client.app.dialog.RecordDetailDialog;
import com.game.client.app.dialog.RecordListDialog;
import com.game.client.app.dialog.RecordUpgradeDialog;
import com.game.client.app.dialog.RestoreDialog;
import com.c.a.a.dialog.RewardDialog;
import com.game.client.app.dialog.SaveDialog;
import com.game.client.app.dialog.SeasonDialog;
import com.game.client.app.dialog.ServerErrorDialog;
import com.game.client.app.dialog.ServerNoticeDialog;
import com.c.a.a.dialog.SettingsDialog;
import com.game.client.app.dialog.SkinDialog;
import com.game.client.app.dialog.SoundDialog;
import com.game.client.app.dialog.StageInfoDialog;
import com.game.client.app.dialog.StoreDialog;
import com.game.client.app.dialog.TaskListDialog;
import com.game.client.app.dialog.TextDialog;
import com.game.client.app.dialog.TicketDialog;
import com.game.client.app.dialog.TimedTip;
import com.game.client.app.dialog.UnitDetailDialog;
import com.game.client.app.dialog.UnitUpgradeDialog;
import com.game.client.app.dialog.UpgradeDialog;
import com.game.client.app.dialog.VipDialog;
import com.c.a.a.dialog.WaitingDialog;
import com.game.client.app.dialog.WarningDialog;
import com.game.client.app.dialog.WheelDialog;
import com.game.client.app.model.EntryInfo;
import com.game.client.app.model.ItemInfo;
import com.game.client.app.model.RecordInfo;
import com.game.client.app.model.RewardInfo;
import com.game.client.app.model.UnitInfo;
import com.game.client.app.screens.PopupLayer;
import com.game.client.app.ui.HelpPanel;
import com.game.client.app.util.GameUtils;
import com.game.client.app.util.PurchaseManager;
import com.privodex.game.core.TextProvider;
import com.privodex.game.server.Instruction;
import com.privodex.game.security.DesCodec;
import com.privodex.game.security.StringUtils;
import com.privodex.game.security.UiUtils;

import java.util.Calendar;

/**
 * Each dialog is created lazily on its first show and then kept for the life of the manager, so
 * every later call reuses the same instance. Setters called before show() overwrite what the
 * previous opening left, and any state a show method does not set carries over to the next
 * opening. Dialogs receive this manager and reach the game and the shared skin through it.
 */
public class DialogManager {

    MainGame gameApp;
    Skin skin;

    public InstructionDialog instructionDialog;
    public TimedTip timedTip;
    public RecordDetailDialog recordDetailDialog;
    public EntryDetailDialog entryDetailDialog;
    public QuestDetailDialog questDetailDialog;
    public ItemDetailDialog itemDetailDialog;
    public DiamondPurchaseDialog diamondPurchaseDialog;
    public StoreDialog storeDialog;
    public LeaderboardDialog leaderboardDialog;
    public MailDialog mailDialog;
    public ChapterDialog chapterDialog;
    public ConsumableItemDialog consumableItemDialog;
    public TaskListDialog taskListDialog;
    public FriendDialog friendDialog;
    public NoticeDialog noticeDialog;
    public SettingsDialog settingsDialog;
    public LanguageDialog languageDialog;
    public ProfileDialog profileDialog;
    public AchievementDialog achievementDialog;
    public RateDialog rateDialog;
    public QuestRewardDialog questRewardDialog;
    public CheckInDialog checkInDialog;
    public InviteDialog inviteDialog;
    public MessageDialog messageDialog;
    public MonsterBookDialog monsterBookDialog;
    public EquipmentDialog equipmentDialog;
    public WheelDialog wheelDialog;
    public DailyRewardDialog dailyRewardDialog;
    public QuestListDialog questListDialog;
    public LevelRewardDialog levelRewardDialog;
    public ActivityDialog activityDialog;
    public UpgradeDialog upgradeDialog;
    public DungeonDialog dungeonDialog;
    public ItemInfoDialog itemInfoDialog;
    public HelpPanel helpPanel;
    public WarningDialog warningDialog;
    public FeedbackDialog feedbackDialog;
    public DataMessageDialog dataMessageDialog;
    public ServerNoticeDialog serverNoticeDialog;
    public CalendarDialog calendarDialog;
    public ExitDialog exitDialog;
    public LuckyDrawDialog luckyDrawDialog;
    public PaymentResultDialog paymentResultDialog;
    public CreditsDialog creditsDialog;
    public ItemPurchaseDialog itemPurchaseDialog;
    public TextDialog textDialog;
    public AboutDialog aboutDialog;
    public OfflineRewardDialog offlineRewardDialog;
    public BattleBuffDialog battleBuffDialog;
    public EventDialog eventDialog;
    public EventOverviewDialog eventOverviewDialog;
    public VipDialog vipDialog;
    public QuestStepDialog questStepDialog;
    public ContactDialog contactDialog;
    public RankDialog rankDialog;
    public PinkDiamondDialog pinkDiamondDialog;
    public GuildDialog guildDialog;
    public SeasonDialog seasonDialog;
    public RestoreDialog restoreDialog;
    public SkinDialog skinDialog;
    public HeroDialog heroDialog;
    public ConfirmDialog confirmDialog;
    public SaveDialog saveDialog;
    public WaitingDialog waitingDialog;
    public BattleResultDialog battleResultDialog;
    public PetDialog petDialog;
    public RewardDialog rewardDialog;
    public PauseDialog pauseDialog;
    public SoundDialog soundDialog;
    public OptionDialog optionDialog;
    public StageInfoDialog stageInfoDialog;
    public RecordListDialog recordListDialog;
    public TicketDialog ticketDialog;
    public RecordUpgradeDialog recordUpgradeDialog;
    public UnitUpgradeDialog unitUpgradeDialog;
    public UnitDetailDialog unitDetailDialog;
    public AnnouncementDialog announcementDialog;
    public GiftDialog giftDialog;
    public DailyTaskDialog dailyTaskDialog;
    public FormationDialog formationDialog;
    public DrawResultDialog drawResultDialog;
    public EntryInfoDialog entryInfoDialog;
    public EntrySelectDialog entrySelectDialog;
    public ServerErrorDialog serverErrorDialog;

    public DialogManager(MainGame game)
    {
        // The skin reference is captured once here, so AssetLoader must already be registered with
        // the injector and hold its skin when the manager is built.
        gameApp = game;
        skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
    }

    // Prefers a type 2 item with more than 40 left, otherwise one with more than 10.
    private ItemInfo findRestockItem() {
        int i = 0;
        Array array = ServiceLocator.getInjector().getInstance(GameData.class).itemStore.getItems();
        ItemInfo found = null;
        int size = array.size;
        // First pass: the first qualifying item in store order wins, even when a later item has a
        // larger count.
        for (int index = 0; index < size; index++) {
            ItemInfo candidate = (ItemInfo) array.get(index);
            if (candidate.type == 2 && candidate.count.get() > 40) {
                found = candidate;
                break;
            }
        }
        ItemInfo item;
        // The fallback pass runs only when no type 2 item exceeded 40, and returns the first type
        // 2 item above 10. With counts 5, 25, 60 the first pass returns the 60 item; with 5, 25,
        // 30 the fallback returns the 25 item; with 5 and 8 the method returns null.
        if (found == null) {
            int size1 = array.size;
            for (; i < size1; i++) {
                item = (ItemInfo) array.get(i);
                if (item.type == 2 && item.count.get() > 10) {
                    return item;
                }
            }
        }
        item = found;
        return item;
    }

    // Shows the dialog on the wrapped screen when the current screen is a wrapper.
    private void showOnBaseScreen(BaseDialog dialog) {
        // A null dialog is ignored. While a ScreenWrapper is current, the dialog attaches to its
        // base screen rather than to the wrapper.
        if (dialog != null) {
            Screen screen = gameApp.getScreens().getCurrentScreen();
            if (screen instanceof ScreenWrapper) {
                dialog.show(((ScreenWrapper) screen).getBaseScreen());
            } else {
                dialog.show(screen);
            }
        }
    }

    public void showLuckyDraw() {
        if (luckyDrawDialog == null) {
            luckyDrawDialog = new LuckyDrawDialog(this);
        }
        // reset() runs on every opening because the instance is reused; without it the draw would
        // reopen in its last state.
        luckyDrawDialog.reset();
        luckyDrawDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showContact() {
        if (contactDialog == null) {
            contactDialog = new ContactDialog(this);
        }
        contactDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showPendingData() {
        String s = LocalStore.loadPendingData();
        // Nothing is shown, and no dialog is created, when no pending data is stored or the stored
        // string is empty.
        if (!StringUtils.isEmpty(s)) {
            if (dataMessageDialog == null) {
                dataMessageDialog = new DataMessageDialog(this);
            }
            JsonReader reader = new JsonReader();
            // The stored string is decoded with the game's data key before parsing. The dialog
            // receives both the parsed tree and the decoded text.
            String decoded = DesCodec.decode(s, GameData.getDataKey());
            JsonValue value = reader.parse(decoded);
            // A null parse result shows a toast instead of the dialog. The dialog instance has
            // already been created by this point.
            if (value != null) {
                dataMessageDialog.setData(value, decoded);
                dataMessageDialog.show(gameApp.getScreens().getCurrentScreen());
            } else {
                GameUtils.showToast("data is incorrect..");
            }
        }
    }

    public void showLanguage() {
        if (languageDialog == null) {
            languageDialog = new LanguageDialog(this);
        }
        languageDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showCoinPurchase() {
        showCoinShortage("tip_purchase_coin");
    }

    public void showSilverCoinPurchase() {
        // The price is read once and passed to both the prompt text and the purchase action, so
        // the action gets the same value the player was shown.
        long price = GameUtils.getSilverCoinPrice();
        showConfirm(GameUtils.format("tip_purchase_silver_coin", new Object[]{GameUtils.formatNumber(price)}), new SilverCoinPurchaseAction(this, price));
    }

    public void showPinkDiamondPurchase() {
        if (pinkDiamondDialog == null) {
            pinkDiamondDialog = new PinkDiamondDialog(this);
        }
        pinkDiamondDialog.setTipKey("tip_purchase_pink_diamond");
        pinkDiamondDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showStore() {
        PlayerProgress progress = ServiceLocator.getInjector().getInstance(PlayerProgress.class);
        GameData gameData = ServiceLocator.getInjector().getInstance(GameData.class);
        if (storeDialog == null) {
            storeDialog = new StoreDialog(this);
        }
        // The reused dialog is refreshed before it is shown, so it reflects current data rather
        // than the last opening.
        storeDialog.refresh();
        storeDialog.show(gameApp.getScreens().getCurrentScreen());
        // Daily state is updated and saved on every store opening, after the dialog is shown.
        ServiceLocator.getInjector().getInstance(DailyState.class).update();
        ServiceLocator.getInjector().getInstance(DailyState.class).save();
        // An ad shows only when the player is past level 1 or has paid at least once, and is not
        // in the first session, and has no ad removal on the profile, and ads are not disabled in
        // config. A level 1 player who has paid qualifies once outside the first session.
        if ((progress.level.value > 1 || progress.payCount > 0) && !progress.firstSession && !gameData.profile.adsRemoved && !GameConfig.adsDisabled) {
            gameApp.getAdManager().showAd();
        }
        // The store tutorial runs only when tutorial 32 is unfinished and the player is at level 1
        // in the first session of the first launch. The close button is hidden, and the tutorial
        // step is scheduled 0.5 s later on the current screen.
        if (!TutorialState.isCompleted(32) && progress.level.value == 1 && progress.firstSession && progress.launchCount == 1) {
            storeDialog.closeButton.setVisible(false);
            UiUtils.runDelayed(gameApp.getScreens().getCurrentScreen(), 0.5F, new StoreTutorialAction(this));
        } else {
            // The button must be made visible again on every other opening; the reused dialog
            // would otherwise keep it hidden after a tutorial run.
            storeDialog.closeButton.setVisible(true);
        }
        // Event 1036 is posted on every store opening, after the ad and tutorial steps.
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1036, null);
    }

    public void showRestore() {
        if (restoreDialog == null) {
            restoreDialog = new RestoreDialog(this);
        }
        restoreDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showCheckIn() {
        if (checkInDialog == null) {
            checkInDialog = new CheckInDialog(this);
        }
        checkInDialog.refresh();
        checkInDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showBattleBuff() {
        if (battleBuffDialog == null) {
            battleBuffDialog = new BattleBuffDialog(this);
        }
        battleBuffDialog.refresh();
        battleBuffDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public PetDialog showPet() {
        if (petDialog == null) {
            petDialog = new PetDialog(this);
        }
        petDialog.refresh();
        petDialog.show(gameApp.getScreens().getCurrentScreen());
        return petDialog;
    }

    public void showFeedback() {
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(this);
        }
        feedbackDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showDungeon() {
        if (dungeonDialog == null) {
            dungeonDialog = new DungeonDialog(this);
        }
        dungeonDialog.refresh();
        dungeonDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showRate() {
        if (rateDialog == null) {
            rateDialog = new RateDialog(this);
        }
        rateDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showDailyTask() {
        if (dailyTaskDialog == null) {
            dailyTaskDialog = new DailyTaskDialog(this);
        }
        dailyTaskDialog.refresh();
        dailyTaskDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showSave() {
        if (saveDialog == null) {
            saveDialog = new SaveDialog(this);
        }
        saveDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showDailyReward() {
        if (dailyRewardDialog == null) {
            dailyRewardDialog = new DailyRewardDialog(this);
        }
        dailyRewardDialog.refresh();
        dailyRewardDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showPause() {
        if (pauseDialog == null) {
            pauseDialog = new PauseDialog(this);
        }
        // The HUD is hidden before the pause dialog is shown. showReward hides it after showing
        // instead.
        gameApp.getHud().hide();
        pauseDialog.refresh();
        pauseDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public DrawResultDialog showDrawResult() {
        if (drawResultDialog == null) {
            drawResultDialog = new DrawResultDialog(this);
        }
        drawResultDialog.refresh();
        drawResultDialog.show(gameApp.getScreens().getCurrentScreen());
        return drawResultDialog;
    }

    public WarningDialog showIllegalAppWarning() {
        if (warningDialog == null) {
            warningDialog = new WarningDialog(this);
        }
        // Both warning methods share one WarningDialog; each call overwrites its message.
        warningDialog.setMessage(GameUtils.getText("tip_illegal_app_running"));
        warningDialog.show(gameApp.getScreens().getCurrentScreen());
        return warningDialog;
    }

    public WarningDialog showIllegalSyncTimeWarning() {
        if (warningDialog == null) {
            warningDialog = new WarningDialog(this);
        }
        warningDialog.setMessage(GameUtils.getText("tip_illegal_sync_time"));
        warningDialog.show(gameApp.getScreens().getCurrentScreen());
        // Only the sync time warning posts event 10065; the illegal app warning does not.
        ServiceLocator.getInjector().getInstance(EventBus.class).post(10065, null);
        return warningDialog;
    }

    public MainGame getGame() {
        return gameApp;
    }

    public Skin getSkin() {
        return skin;
    }

    public void hideWaiting() {
        // Does nothing when no waiting dialog has been created yet.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    public RewardDialog showReward(RewardInfo reward) {
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(this);
        }
        rewardDialog.setReward(reward);
        rewardDialog.show(gameApp.getScreens().getCurrentScreen());
        gameApp.getHud().hide();
        return rewardDialog;
    }

    public EntrySelectDialog showEntrySelect(EntryInfo entry, int index) {
        if (entrySelectDialog == null) {
            entrySelectDialog = new EntrySelectDialog(this);
        }
        entrySelectDialog.setEntry(entry, index);
        entrySelectDialog.refresh();
        entrySelectDialog.show(gameApp.getScreens().getCurrentScreen());
        return entrySelectDialog;
    }

    public EntryInfoDialog showEntryInfo(EntryInfo entry) {
        if (entryInfoDialog == null) {
            entryInfoDialog = new EntryInfoDialog(this);
        }
        entryInfoDialog.setEntry(entry);
        entryInfoDialog.show(gameApp.getScreens().getCurrentScreen());
        return entryInfoDialog;
    }

    public HeroDialog showHero(int tab) {
        if (heroDialog == null) {
            heroDialog = new HeroDialog(this);
        }
        // -1 leaves the tab that was last selected on the reused dialog. showHero() with no
        // argument passes -1.
        if (tab != -1) {
            heroDialog.selectTab(tab);
        }
        heroDialog.refresh();
        heroDialog.show(gameApp.getScreens().getCurrentScreen());
        return heroDialog;
    }

    public UnitDetailDialog showUnitDetail(UnitInfo unit) {
        if (unitDetailDialog == null) {
            unitDetailDialog = new UnitDetailDialog(this);
        }
        unitDetailDialog.setUnit(unit);
        unitDetailDialog.show(gameApp.getScreens().getCurrentScreen());
        return unitDetailDialog;
    }

    public void showHero() {
        showHero(-1);
    }

    public void showServerError(int code, int subCode, String title, String message) {
        if (serverErrorDialog == null) {
            serverErrorDialog = new ServerErrorDialog(this);
        }
        serverErrorDialog.setError(code, subCode, title, message);
        // Same base screen rule as showOnBaseScreen: a wrapper's base screen receives the dialog.
        Screen screen = gameApp.getScreens().getCurrentScreen();
        if (screen instanceof ScreenWrapper) {
            Screen baseScreen = ((ScreenWrapper) screen).getBaseScreen();
            serverErrorDialog.show(baseScreen);
        } else {
            serverErrorDialog.show(screen);
        }
    }

    public void showOfflineReward(long duration) {
        // When feature 6 is locked the call does nothing; no dialog is created and the duration is
        // dropped.
        if (gameApp.getGameData().profile.isUnlocked(6)) {
            if (offlineRewardDialog == null) {
                offlineRewardDialog = new OfflineRewardDialog(this);
            }
            offlineRewardDialog.setDuration(duration);
            Screen screen = gameApp.getScreens().getCurrentScreen();
            if (screen instanceof ScreenWrapper) {
                Screen baseScreen = ((ScreenWrapper) screen).getBaseScreen();
                offlineRewardDialog.show(baseScreen);
            } else {
                offlineRewardDialog.show(screen);
            }
        }
    }

    public void showRecordDetail(RecordInfo record) {
        if (recordDetailDialog == null) {
            recordDetailDialog = new RecordDetailDialog(this);
        }
        recordDetailDialog.setRecord(record);
        recordDetailDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showConsumableItem(ItemInfo item) {
        // Only type 6 items open the dialog; other types are ignored without feedback. The item
        // must not be null, because its type is read first.
        if (item.type == 6) {
            if (consumableItemDialog == null) {
                consumableItemDialog = new ConsumableItemDialog(this);
            }
            consumableItemDialog.setItem(item);
            consumableItemDialog.show(gameApp.getScreens().getCurrentScreen());
        }
    }

    public void showItemPurchase(ItemInfo item, int amount) {
        PurchaseManager purchaseManager = ServiceLocator.getInjector().getInstance(PurchaseManager.class);
        // Only one purchase may be pending at a time. While one is pending, a toast names that
        // item and no dialog opens for the new one.
        if (purchaseManager.getPendingPurchase() != null) {
            GameUtils.showToast(GameUtils.format("tip_current_purchasing_item",
                    new Object[]{GameUtils.getText(purchaseManager.getPendingPurchase().nameKey)}));
        } else {
            if (itemPurchaseDialog == null) {
                itemPurchaseDialog = new ItemPurchaseDialog(this);
            }
            itemPurchaseDialog.setItem(item, amount);
            itemPurchaseDialog.show(gameApp.getScreens().getCurrentScreen());
        }
    }

    public void showOption(OptionConfig option) {
        if (optionDialog == null) {
            optionDialog = new OptionDialog(this);
        }
        optionDialog.setOption(option);
        optionDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showEvent(GameEvent event) {
        if (eventDialog == null) {
            eventDialog = new EventDialog(this);
        }
        eventDialog.setEvent(event);
        showOnBaseScreen(eventDialog);
    }

    public void showQuestDetail(Quest quest) {
        if (questDetailDialog == null) {
            questDetailDialog = new QuestDetailDialog(this);
        }
        questDetailDialog.setQuest(quest);
        questDetailDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showQuestStep(Quest quest, QuestStep step) {
        if (questStepDialog == null) {
            questStepDialog = new QuestStepDialog(this);
        }
        questStepDialog.setQuest(quest, step);
        questStepDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showInstruction(Instruction instruction) {
        if (instructionDialog == null) {
            instructionDialog = new InstructionDialog(this);
        }
        instructionDialog.setInstruction(instruction);
        Screen screen = gameApp.getScreens().getCurrentScreen();
        if (screen instanceof ScreenWrapper) {
            Screen baseScreen = ((ScreenWrapper) screen).getBaseScreen();
            instructionDialog.show(baseScreen);
        } else {
            instructionDialog.show(screen);
        }
    }

    public void showAnnouncement(String json) {
        JsonValue value;
        try {
            // Malformed JSON is caught and logged, and the call then shows nothing. A null parse
            // result is treated the same way.
            value = new JsonReader().parse(json);
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }
        if (value != null) {
            if (announcementDialog == null) {
                announcementDialog = new AnnouncementDialog(this);
            }
            announcementDialog.setData(value, json);
            announcementDialog.show(gameApp.getScreens().getCurrentScreen());
        }
    }

    public void showTimedTip(String text, int duration, Runnable runnable) {
        if (timedTip == null) {
            // TimedTip is built from the skin alone, not from this manager like the other dialogs.
            timedTip = new TimedTip(skin);
        }
        timedTip.display(text, duration, gameApp.getScreens().getCurrentScreen(), runnable);
    }

    public void showMessage(String text, Runnable runnable) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
        }
        messageDialog.display(text, gameApp.getScreens().getCurrentScreen(), runnable);
    }

    public void showConfirm(String text, Runnable onConfirm, Runnable onCancel) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        // onCancel may be null; the two-argument overload always passes null.
        confirmDialog.display(text, gameApp.getScreens().getCurrentScreen(), onConfirm, onCancel);
    }

    public void showServerNotice(String title, String content, JsonValue value, String extra, int type) {
        if (serverNoticeDialog == null) {
            serverNoticeDialog = new ServerNoticeDialog(this);
        }
        serverNoticeDialog.setContent(title, content, value, extra, type);
        serverNoticeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showCalendar(Calendar calendar) {
        if (calendarDialog == null) {
            calendarDialog = new CalendarDialog(this);
        }
        calendarDialog.setDate(calendar);
        calendarDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showNotice(boolean option) {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(this);
        }
        noticeDialog.setOption(option);
        noticeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showPaymentResult(boolean success, int code, String title, String message) {
        if (paymentResultDialog == null) {
            paymentResultDialog = new PaymentResultDialog(this);
        }
        paymentResultDialog.setResult(success, code, title, message);
        PopupLayer popupLayer = gameApp.getPopupLayer();
        // Payment results go to the popup layer when one exists, and to the current screen only
        // when it is null.
        if (popupLayer != null) {
            paymentResultDialog.show(popupLayer);
        } else {
            paymentResultDialog.show(gameApp.getScreens().getCurrentScreen());
        }
    }

    public void showAchievements(boolean claimable, boolean highlighted) {
        if (achievementDialog == null) {
            achievementDialog = new AchievementDialog(this);
        }
        achievementDialog.setClaimable(claimable);
        achievementDialog.setHighlighted(highlighted);
        achievementDialog.refresh();
        achievementDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public EntryDetailDialog showEntryDetail(EntryInfo entry) {
        if (entryDetailDialog == null) {
            entryDetailDialog = new EntryDetailDialog(this);
        }
        entryDetailDialog.setEntry(entry);
        entryDetailDialog.show(gameApp.getScreens().getCurrentScreen());
        return entryDetailDialog;
    }

    public BattleResultDialog showBattleResult() {
        if (battleResultDialog == null) {
            battleResultDialog = new BattleResultDialog(this);
        }
        battleResultDialog.refresh();
        battleResultDialog.show(gameApp.getScreens().getCurrentScreen());
        return battleResultDialog;
    }

    public SkinDialog showSkins(boolean ownedOnly) {
        if (skinDialog == null) {
            skinDialog = new SkinDialog(this);
        }
        skinDialog.setOwnedOnly(ownedOnly);
        skinDialog.refresh();
        skinDialog.show(gameApp.getScreens().getCurrentScreen());
        return skinDialog;
    }

    public void showLevelReward(int level) {
        if (levelRewardDialog == null) {
            levelRewardDialog = new LevelRewardDialog(this);
        }
        levelRewardDialog.setLevel(level);
        levelRewardDialog.refresh();
        levelRewardDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showUnitUpgrade(UnitInfo unit) {
        if (unitUpgradeDialog == null) {
            unitUpgradeDialog = new UnitUpgradeDialog(this);
        }
        unitUpgradeDialog.setUnit(unit);
        unitUpgradeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showRecordList(RecordInfo record) {
        if (recordListDialog == null) {
            recordListDialog = new RecordListDialog(this);
        }
        recordListDialog.setRecord(record);
        recordListDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showItemDetail(ItemInfo item) {
        if (itemDetailDialog == null) {
            itemDetailDialog = new ItemDetailDialog(this);
        }
        itemDetailDialog.setItem(item);
        itemDetailDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showQuestReward(Quest quest) {
        if (questRewardDialog == null) {
            questRewardDialog = new QuestRewardDialog(this);
        }
        // The second argument is always true from this entry point.
        questRewardDialog.setQuest(quest, true);
        questRewardDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showText(String text) {
        if (textDialog == null) {
            textDialog = new TextDialog(this);
        }
        textDialog.setText(text);
        textDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showConfirm(String text, Runnable onConfirm) {
        showConfirm(text, onConfirm, null);
    }

    public void showUpgrade() {
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialog(this);
        }
        upgradeDialog.refresh();
        upgradeDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showStageInfo(int stage) {
        if (stageInfoDialog == null) {
            stageInfoDialog = new StageInfoDialog(this);
        }
        stageInfoDialog.setStage(stage);
        stageInfoDialog.refresh();
        stageInfoDialog.show(gameApp.getScreens().getCurrentScreen());
        // While tutorial 2 is active, its next step is scheduled 0.5 s after the dialog is shown,
        // on the current screen. showRecordUpgrade does the same.
        if (TutorialState.isActive(2)) {
            UiUtils.runDelayed(gameApp.getScreens().getCurrentScreen(), 0.5F, new StageTutorialAction(this));
        }
    }

    public void showRecordUpgrade(RecordInfo record) {
        if (recordUpgradeDialog == null) {
            recordUpgradeDialog = new RecordUpgradeDialog(this);
        }
        recordUpgradeDialog.setRecord(record);
        recordUpgradeDialog.show(gameApp.getScreens().getCurrentScreen());
        if (TutorialState.isActive(2)) {
            UiUtils.runDelayed(gameApp.getScreens().getCurrentScreen(), 0.5F, new RecordTutorialAction(this));
        }
    }

    public void showItemInfo(ItemInfo item) {
        if (itemInfoDialog == null) {
            itemInfoDialog = new ItemInfoDialog(this);
        }
        itemInfoDialog.setItem(item);
        Screen screen = gameApp.getScreens().getCurrentScreen();
        if (screen instanceof ScreenWrapper) {
            Screen baseScreen = ((ScreenWrapper) screen).getBaseScreen();
            itemInfoDialog.show(baseScreen);
        } else {
            itemInfoDialog.show(screen);
        }
    }

    public void showCoinShortage(String tipKey) {
        // tipKey is used only when purchases are enabled. It must be a format key that takes the
        // formatted coin price as its single argument. Otherwise a fixed not-enough text is shown
        // with a different action.
        if (GameConfig.purchaseEnabled) {
            showConfirm(GameUtils.format(tipKey, new Object[]{GameUtils.formatNumber(GameUtils.getCoinPrice())}), new CoinPurchaseAction(this));
        } else {
            showConfirm(ServiceLocator.getInjector().getInstance(TextProvider.class).getText("tip_money_not_enough"), new CoinShortageAction(this));
        }
    }

    public void showVip(boolean expanded) {
        if (vipDialog == null) {
            vipDialog = new VipDialog(this);
        }
        vipDialog.setExpanded(expanded);
        vipDialog.refresh();
        vipDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showWheel() {
        if (wheelDialog == null) {
            wheelDialog = new WheelDialog(this);
        }
        wheelDialog.refresh();
        wheelDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showTicket(int count) {
        if (ticketDialog == null) {
            ticketDialog = new TicketDialog(this);
        }
        ticketDialog.setCount(count);
        ticketDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showEquipment(ItemInfo item) {
        // A null item is accepted here and opens the dialog. A non-null item must be type 7, or
        // the call does nothing.
        if (item == null || item.type == 7) {
            if (equipmentDialog == null) {
                equipmentDialog = new EquipmentDialog(this);
            }
            equipmentDialog.setItem(item);
            equipmentDialog.refresh();
            equipmentDialog.show(gameApp.getScreens().getCurrentScreen());
        }
    }

    public void showDiamondPurchase(String tipKey) {
        // On channel 10 the diamond purchase dialog never opens. The detail of the restock item is
        // shown instead, or nothing when findRestockItem returns null; tipKey is ignored on this
        // path.
        if (GameConfig.channel == 10) {
            ItemInfo item = findRestockItem();
            if (item != null) {
                showItemDetail(item);
            }
        } else {
            if (diamondPurchaseDialog == null) {
                diamondPurchaseDialog = new DiamondPurchaseDialog(this);
            }
            diamondPurchaseDialog.setTipKey(tipKey);
            diamondPurchaseDialog.show(gameApp.getScreens().getCurrentScreen());
        }
    }

    public void showSound(boolean muted) {
        if (soundDialog == null) {
            soundDialog = new SoundDialog(this);
        }
        soundDialog.setMuted(muted);
        soundDialog.refresh();
        soundDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public ChapterDialog showChapter(int chapter) {
        if (chapterDialog == null) {
            chapterDialog = new ChapterDialog(this);
        }
        chapterDialog.setChapter(chapter);
        chapterDialog.show(gameApp.getScreens().getCurrentScreen());
        return chapterDialog;
    }

    public void showSeason() {
        if (seasonDialog == null) {
            seasonDialog = new SeasonDialog(this);
        }
        seasonDialog.refresh();
        seasonDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showRank() {
        if (rankDialog == null) {
            rankDialog = new RankDialog(this);
        }
        rankDialog.refresh();
        rankDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showExit() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        }
        // The forced flag is reset to false on every normal exit request, because the reused
        // instance may still hold a forced state.
        exitDialog.setForced(false);
        exitDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showInvite() {
        if (inviteDialog == null) {
            inviteDialog = new InviteDialog(this);
        }
        inviteDialog.refresh();
        inviteDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public TaskListDialog showTaskList() {
        if (taskListDialog == null) {
            taskListDialog = new TaskListDialog(this);
        }
        taskListDialog.refresh();
        taskListDialog.show(gameApp.getScreens().getCurrentScreen());
        return taskListDialog;
    }

    public WaitingDialog showWaiting() {
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
        }
        waitingDialog.refresh();
        waitingDialog.show(gameApp.getScreens().getCurrentScreen());
        return waitingDialog;
    }

    public void showActivity() {
        if (activityDialog == null) {
            activityDialog = new ActivityDialog(this);
        }
        // Activity data is cleared to null on every opening.
        activityDialog.setData(null);
        activityDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showQuestList() {
        if (questListDialog == null) {
            questListDialog = new QuestListDialog(this);
        }
        questListDialog.refresh();
        questListDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showEventOverview() {
        if (eventOverviewDialog == null) {
            eventOverviewDialog = new EventOverviewDialog(this);
        }
        eventOverviewDialog.refresh();
        eventOverviewDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showSettings() {
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(this);
        }
        settingsDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showHelp() {
        if (helpPanel == null) {
            helpPanel = new HelpPanel(this);
        }
        helpPanel.refresh();
        helpPanel.show(gameApp.getScreens().getCurrentScreen());
    }

    public ProfileDialog showProfile() {
        if (profileDialog == null) {
            profileDialog = new ProfileDialog(this);
        }
        profileDialog.refresh();
        profileDialog.show(gameApp.getScreens().getCurrentScreen());
        return profileDialog;
    }

    public MonsterBookDialog showMonsterBook() {
        if (monsterBookDialog == null) {
            monsterBookDialog = new MonsterBookDialog(this);
        }
        monsterBookDialog.refresh();
        monsterBookDialog.show(gameApp.getScreens().getCurrentScreen());
        return monsterBookDialog;
    }

    public void showLeaderboard() {
        if (leaderboardDialog == null) {
            leaderboardDialog = new LeaderboardDialog(this);
        }
        leaderboardDialog.refresh();
        leaderboardDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showMail() {
        if (mailDialog == null) {
            mailDialog = new MailDialog(this);
        }
        mailDialog.refresh();
        mailDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showCredits() {
        if (creditsDialog == null) {
            creditsDialog = new CreditsDialog(this);
        }
        creditsDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showFriends() {
        if (friendDialog == null) {
            friendDialog = new FriendDialog(this);
        }
        friendDialog.refresh();
        friendDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public GiftDialog showGift() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog(this);
        }
        giftDialog.refresh();
        giftDialog.show(gameApp.getScreens().getCurrentScreen());
        return giftDialog;
    }

    public FormationDialog showFormation() {
        if (formationDialog == null) {
            formationDialog = new FormationDialog(this);
        }
        formationDialog.refresh();
        formationDialog.show(gameApp.getScreens().getCurrentScreen());
        return formationDialog;
    }

    public void showDiamondShortage() {
        // The order of checks decides the outcome: offline mode first, then the share offer, then
        // purchase, then a plain not-enough confirm. In offline mode only the red message bar
        // appears, even when sharing or purchase would be available.
        if (GameConfig.offlineMode) {
            gameApp.getMessageBar().show(GameUtils.getText("tip_noenough_diamond"), Color.RED);
        } else if (ServiceLocator.getInjector().getInstance(GameData.class).profile.canShareForDiamonds()) {
            // The share offer takes precedence over purchase, even when purchases are enabled.
            showConfirm(GameUtils.getText("tip_share_get_100_diamonds"), new ShareDiamondsAction(this));
        } else if (GameConfig.purchaseEnabled) {
            // On channel 10 this key is ignored and the restock item detail is shown instead.
            showDiamondPurchase("tip_purchase_diamond");
        } else {
            showConfirm(ServiceLocator.getInjector().getInstance(TextProvider.class).getText("tip_diamond_not_enough"), new DiamondShortageAction(this));
        }
    }

    public void showAbout() {
        if (aboutDialog == null) {
            aboutDialog = new AboutDialog(this);
        }
        aboutDialog.show(gameApp.getScreens().getCurrentScreen());
    }

    public void showGuild() {
        if (guildDialog == null) {
            guildDialog = new GuildDialog(this);
        }
        guildDialog.refresh();
        guildDialog.show(gameApp.getScreens().getCurrentScreen());
    }
}
