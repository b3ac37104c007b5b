/*
 * The end-of-stage result dialog: it shows stage name, stars, battle time, income, a combo bar and
 * up to three hero models, and offers restart, next stage and home. populateResults fills
 * everything from BattleState, then either calls showResult directly or, when the battle is locked
 * and overdueCount is above 1, hides the info panel behind a loading overlay and asks for server
 * time first. showResult decides whether "next" is enabled and may start a 10-second countdown
 * that act() ticks down. When the countdown runs out or next is pressed, tryClose ends in
 * completeStage, which advances the stage or starts the next chapter. show and hide add and remove
 * a stage-wide capture listener.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.TimeUtils;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.HeroStats;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ActionButton;
import com.privodex.game.widget.AnimationDrawable;

public class StageResultDialog extends BaseDialog {
    Table dragonTable;
    private Image coinIcon, diamondIcon;
    private ComboWidget rewardBar;
    LoadingTable resultOverlay;
    ActionButton restartButton;
    public ActionButton nextButton, homeButton;

    private Label stageLabel, timeLabel, coinLabel, itemLabel, extraLabel, diamondLabel;

    /**
     * Set to true before each server-time request; while true, ResultClickListener ignores clicks
     * on the overlay.
     */
    boolean loading;
    /**
     * Guards completeStage so it runs once per result; populateResults resets it for the next
     * result.
     */
    private boolean exiting;
    /**
     * Time in milliseconds of the last completeStage call; tryClose refuses to act until 2000 ms
     * have passed since then. It starts at 0, so the first tryClose is not delayed.
     */
    private long startTime;
    private boolean countdownActive;
    /**
     * Seconds remaining before auto-advance; only meaningful while countdownActive is true.
     */
    private float countdown;
    /**
     * Recomputed in each populateResults call and checked in drawBackground to decide whether the
     * QR table is drawn.
     */
    private boolean showEffect;
    private Table infoTable;
    DialogManager gameScreen;
    private ActorGrid starRow;
    /**
     * Created lazily by updateMvp and added as a free actor of dragonTable rather than as a cell,
     * so the cell loop in populateResults never tries to cast it to AnimatedActor.
     */
    Image mvpImage;
    /**
     * Stays null unless the QR config flag is on at construction time. It is never added as a
     * child; drawBackground draws it directly.
     */
    private QrCodeTable qrCodeTable;

    public StageResultDialog(DialogManager gameScreen) {
        super(gameScreen.getSkin());
        this.gameScreen = gameScreen;
        buildLayout();
        // The QR table is positioned relative to the dialog because drawBackground draws it with
        // the dialog's batch and not through the scene graph.
        if (GameState.config.showQRCodeBattle && qrCodeTable == null) {
            qrCodeTable = new QrCodeTable(this);
            qrCodeTable.pack();
            qrCodeTable.setPosition(695, -35);
        }
    }

    /**
     * Slot 0 means no MVP, so any running animation is stopped and the badge is hidden. For other
     * slots the badge is made visible but fully transparent. The delay wraps the run action, so
     * after 3 seconds a HighlightPositioner runs with the slot; the badge then jumps to scale 3
     * and swings back to 1 over half a second.
     */
    private void updateMvp(int slot) {
        if (slot == 0) {
            if (mvpImage != null) {
                mvpImage.clearActions();
                mvpImage.setVisible(false);
            }
        } else {
            if (mvpImage == null) {
                mvpImage = new Image(Drawables.getDrawable("deco_mvp"), Scaling.fit);
                mvpImage.pack();
                mvpImage.setOrigin(Align.center);
            }
            // dragonTable.clear() in populateResults removes every child, the badge included, so
            // it has to be re-added before each use.
            if (!mvpImage.hasParent()) {
                dragonTable.addActor(mvpImage);
            }

            mvpImage.getColor().a = 0;
            mvpImage.clearActions();
            mvpImage.setVisible(true);
            mvpImage.addAction(Actions.sequence(Actions.delay(3, Actions.run(new HighlightPositioner(this, slot))), Actions.scaleTo(3, 3), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
        }
    }

    /**
     * Builds the whole dialog once: an info panel stacked under the loading overlay, a hero panel
     * whose dragonTable is refilled for each result, and a row of three buttons that share
     * clickListener. clickListener is a field initializer, so it already exists when this runs
     * from the constructor.
     */
    private void buildLayout() {
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin skin = assets.getSkin();
        Table rootTable = new Table();
        infoTable = new Table();
        infoTable.defaults().space(5);
        infoTable.setBackground(UiUtils.wrap(skin.newDrawable("jiesuanbg")));
        
        HorizontalGroup group = new HorizontalGroup();
        group.space(10);
        group.addActor(new Image(skin.getDrawable("pleft")));
        group.addActor(stageLabel = new Label("", assets.getMediumLabelStyle()));
        group.addActor(new Image(skin.getDrawable("pright")));
        infoTable.add(group).expandX().center().padTop(10);
        infoTable.row();

        // A single row of five star slots; showResult later animates the first battleState.slots
        // of them.
        starRow = new ActorGrid(1, 5);
        starRow.setSpacing(20, 0);
        for (int i = 0; i < 5; i++) {
            starRow.addActor(new StarStack());
        }
        infoTable.add(starRow).expand().center();
        infoTable.row();

        group = new HorizontalGroup();
        group.space(50);
        group.addActor(new Label(BattleHelper.getLocalizedText("text_time"), assets.getMediumLabelStyle()));
        group.addActor(timeLabel = new Label("", assets.getMediumLabelStyle()));
        infoTable.add(group).expandX().center();
        infoTable.row();

        Table incomeTable = new Table();
        // The frames of the animated gem icon in the income row are played at 0.1 seconds per
        // frame by the AnimationDrawable below.
        Array<AtlasRegion> animFrames = assets.getAtlas("pack/ui.atlas").findRegions("gem_spirit1");

        Label spacer = new Label(BattleHelper.getLocalizedText("text_income"), assets.getMediumLabelStyle());
        incomeTable.add(spacer).padLeft(20);
        spacer.setFontScale(0.8f);
        incomeTable.add().expandX();
        incomeTable.add(coinIcon = new Image(skin.getDrawable("coin"), Scaling.fit)).padRight(20).size(24).center();
        incomeTable.add(coinLabel = new Label("100", assets.getMediumLabelStyle())).width(120);
        coinLabel.setFontScale(0.8f);
        incomeTable.add(new Image(skin.getDrawable("longzu"), Scaling.fit)).padRight(20).size(24).center();
        incomeTable.add(itemLabel = new Label("", assets.getMediumLabelStyle())).width(70);
        itemLabel.setFontScale(0.8f);
        incomeTable.add(diamondIcon = new Image(skin.getDrawable("diamond"), Scaling.fit)).padLeft(10).padRight(20).size(24).center();
        incomeTable.add(diamondLabel = new Label("10", assets.getMediumLabelStyle())).width(70).padRight(20);
        diamondLabel.setFontScale(0.8f);
        incomeTable.add(new Image(new AnimationDrawable(new Animation(0.1f, animFrames)), Scaling.fit)).padRight(20).size(30).center();
        incomeTable.add(extraLabel = new Label("", assets.getMediumLabelStyle())).width(80);
        extraLabel.setFontScale(0.8f);
        infoTable.add(incomeTable).expandX().fillX().height(42);
        
        // The combo bar is added as a free actor at a fixed position over the panel, not as a
        // table cell, so it overlaps the income row instead of taking a row.
        infoTable.addActor(rewardBar = new ComboWidget());
        rewardBar.pack();
        rewardBar.setPosition(500, 95);

        // Stacking puts the overlay on top of infoTable in the same 200-pixel-high space; the
        // overlay starts hidden and is only shown while a locked battle waits for server time.
        rootTable.stack(infoTable, resultOverlay = new LoadingTable(this)).expandX().fillX().height(200);
        rootTable.row();
        resultOverlay.setVisible(false);

        Table heroTable = new Table();
        heroTable.setBackground(UiUtils.wrap(skin.newDrawable("jiesuanbg")));
        HorizontalGroup heroGroup = new HorizontalGroup();
        heroGroup.space(10);
        heroGroup.addActor(new Image(skin.getDrawable("pleft")));
        heroGroup.addActor(new Label(BattleHelper.getLocalizedText("text_dragons_infight"), assets.getMediumLabelStyle()));
        heroGroup.addActor(new Image(skin.getDrawable("pright")));
        heroTable.add(heroGroup).expandX().center().padTop(10);
        heroTable.row();

        dragonTable = new Table();
        // Cell defaults make each hero actor share the row width evenly and sit on the bottom edge
        // at full height.
        dragonTable.defaults().expandX().bottom().expandY().fillY();
        heroTable.add(dragonTable).expand().fill().pad(28, 30, 0, 30);
        heroTable.row();

        Label label = new Label(BattleHelper.getLocalizedText("tip_win_5_star"), assets.getMediumLabelStyle());
        heroTable.add(label).expandX().left().padLeft(20).padBottom(6);
        label.setFontScale(0.8f);
        heroTable.row();

        rootTable.add(heroTable).expandX().fillX().height(240).padTop(10);
        rootTable.row();

        Table buttonTable = new Table();
        buttonTable.defaults().space(10).expandY().fillY();

        TextButtonStyle normalStyle = new TextButtonStyle(UiUtils.wrap(skin.newDrawable("btn_bg_purple")), null, null, assets.getMediumFont());
        TextButtonStyle primaryStyle = new TextButtonStyle(UiUtils.wrap(skin.newDrawable("btn_lv_up")), null, null, assets.getMediumFont());
        TextButtonStyle disabledStyle = new TextButtonStyle(UiUtils.wrap(skin.newDrawable("btn_bg_green")), null, null, assets.getMediumFont());

        // All three button styles fall back to the same gray background when the button is
        // disabled.
        normalStyle.disabled = UiUtils.wrap(skin.newDrawable("btn_bg_gray"));
        primaryStyle.disabled = UiUtils.wrap(skin.newDrawable("btn_bg_gray"));
        disabledStyle.disabled = UiUtils.wrap(skin.newDrawable("btn_bg_gray"));

        buttonTable.add(restartButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_restart"), normalStyle)).width(160);
        buttonTable.add(nextButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_next_stage"), primaryStyle)).expandX().fillX().padLeft(20).padRight(20);
        buttonTable.add(homeButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_return_home"), disabledStyle)).width(160);

        restartButton.addListener(clickListener);
        nextButton.addListener(clickListener);
        homeButton.addListener(clickListener);

        rootTable.add(buttonTable).expandX().fillX().height(60).padTop(20).padBottom(10);

        // The dialog cannot be closed by the close button or by cancelling, so it can only be left
        // through the restart, next and home buttons or the countdown.
        setCloseButtonVisible(false);
        setCancelable(false);
        clearButtons();
        setPreferredSize(800, 620);
        setContent(rootTable, 80, 40, 0, 40);
        setMessage(BattleHelper.getLocalizedText("title_stage_clear"));
    }

    /**
     * Decides whether "next" is usable and plays the star and combo presentation. For a completed
     * stage below index 4, next simply advances within the mission. At index 4 it depends on
     * whether stage 1 of the following mission is unlocked and has a chapter entry. Mission 23 is
     * the exception: it disables next and unlocks mission 24 instead. Stopped or failed stages
     * hide the combo bar and disable next.
     */
    final void showResult() {
        BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
        resultOverlay.setVisible(false);
        infoTable.setVisible(true);
        // Combo multiplier base; each earned star adds 0.25, so 3 stars give 1.4 + 3 × 0.25 =
        // 2.15.
        float multiplier = 1.4f;

        if (!battleState.holdStage && battleState.completed) {
            rewardBar.setVisible(true);
            if (battleState.stageIndex < 4) {
                nextButton.setDisabled(false);
            } else {
                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                if (battleState.missionData.id == 23 && battleState.stageIndex == 4) {
                    nextButton.setDisabled(true);
                    profile.player.unlockMission(24, 1, 0);
                } else if (profile.player.isMissionStageUnlocked(battleState.missionData.id + 1, 1) && profile.chapters.get(battleState.missionData.id + 1) != null) {
                    nextButton.setDisabled(false);
                } else {
                    nextButton.setDisabled(true);
                }
            }
            if (battleState.missionData.type == 6) {
                ServiceLocator.injector().getInstance(HeroStats.class).recompute();
            }
        } else {
            rewardBar.setVisible(false);
            nextButton.setDisabled(true);
        }

        // Every star is reset first so none stays full from a previous result. Earned stars start
        // their fill after 1 + 0.25·i seconds, so three stars fill at 1.0, 1.25 and 1.5 s.
        SnapshotArray<Actor> stars = starRow.getChildren();
        for (int i = 0; i < stars.size; i++) {
            StarStack star = (StarStack) stars.get(i);
            star.hideFullStar();
            if (i < battleState.slots) {
                star.playFillAnimation(1 + i * 0.25f);
                multiplier += 0.25f;
            }
        }

        if (battleState.completed) {
            rewardBar.showCombo(multiplier, battleState.comboCount);
            ServiceLocator.injector().getInstance(EventBus.class).dispatch(1052, battleState.comboCount);
            // The auto-advance countdown starts only when mode flag 32 is set, and startCountdown
            // still does nothing if next was disabled above.
            if (ModeFlags.hasFlag(32)) {
                startCountdown();
            }
        }
        // activeSlot 0 hides the MVP badge; any other value places it through HighlightPositioner.
        updateMvp(battleState.activeSlot);
    }

    /**
     * Re-enables home and restart and recalculates next using the same unlock test as showResult,
     * without the mission 23 case. At the last stage, if the next chapter is available, it also
     * starts the countdown.
     */
    final void refreshButtons() {
        BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
        homeButton.setDisabled(false);
        restartButton.setDisabled(false);
        if (!battleState.holdStage && battleState.completed) {
            if (battleState.stageIndex < 4) {
                nextButton.setDisabled(false);
            } else {
                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                if (profile.player.isMissionStageUnlocked(battleState.missionData.id + 1, 1) && profile.chapters.get(battleState.missionData.id + 1) != null) {
                    nextButton.setDisabled(false);
                    startCountdown();
                } else {
                    nextButton.setDisabled(true);
                }
            }
        } else {
            nextButton.setDisabled(true);
        }
    }

    /**
     * Advances past this result once: below stage index 4 it increments stageIndex and dispatches
     * the same message the restart button sends, otherwise it starts stage 1 of the chapter for
     * missionData.id + 1. The exiting flag and startTime are set first, so repeated calls from the
     * countdown and the next button are ignored until populateResults clears the flag.
     */
    final void completeStage() {
        if (!exiting) {
            exiting = true;
            startTime = TimeUtils.millis();

            BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
            ServiceLocator.injector().getInstance(MusicManager.class).playClickSound();

            if (battleState.stageIndex < 4) {
                battleState.stageIndex++;
                MessageEvent event = MessageEvent.of(19);
                ServiceLocator.injector().getInstance(GameController.class).systemRegistry.dispatch(event);
            } else {
                GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
                BattleHelper.startChapterWithCheck(profile.chapters.get(battleState.missionData.id + 1), 1);
            }
            hide();
        }
    }

    /**
     * Only starts when next is enabled, so a disabled next button never auto-advances.
     */
    private void startCountdown() {
        if (!nextButton.isDisabled()) {
            countdownActive = true;
            countdown = 10;
        }
    }

    /**
     * The callback receives this dialog and the battle state; loading stays true until something
     * clears it, which keeps the overlay from sending a second request.
     */
    protected void requestReward() {
        final BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
        loading = true;
        BattleHelper.requestServerTime(new ClockSyncCallback(this, battleState), false);
    }

    /**
     * The countdown is driven by frame delta. The label shows the truncated seconds, so 9.4 s left
     * shows 9. Once it reaches 0 or below, the countdown is cancelled before tryClose, so it fires
     * only once even if tryClose is refused by its 2-second guard.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (countdownActive) {
            countdown -= delta;
            if (countdown > 0) {
                nextButton.setText(BattleHelper.getFormattedText("tip_next_stage", (int) countdown));
            } else {
                cancelCountdown();
                tryClose();
            }
        }
    }

    /**
     * Must run before each show: it resets exiting, fills every label from BattleState, rebuilds
     * the hero row from pooled actors and cached Spine data, and then either shows results or
     * waits on server time.
     */
    public void populateResults() {
        final BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
        exiting = false;
        // Battle time is truncated to whole seconds and minutes are capped at 99; for example
        // 3725.8 s gives 62 minutes and 5 seconds, shown as "62:05".
        int totalSeconds = (int) battleState.battleTime;
        int minutes = Math.min(99, totalSeconds / 60);
        int seconds = totalSeconds % 60;
        boolean isWaveMission = battleState.isWave();
        // Wave missions are numbered from 23 up, so their displayed chapter is the id minus 23; id
        // 25 shows as chapter 2.
        int chapterNum = isWaveMission ? battleState.missionData.id - 23 : battleState.missionData.id;
        diamondIcon.setDrawable(Drawables.getDrawable(isWaveMission ? "diamond_pink" : "diamond"));
        coinIcon.setDrawable(Drawables.getDrawable(isWaveMission ? "scoin" : "coin"));
        rewardBar.levelImage.setVisible(false);
        timeLabel.setText(String.format("%02d:%02d", minutes, seconds));
        coinLabel.setText(BattleHelper.getLocalizedText(isWaveMission ? battleState.pinkCoinText : battleState.normalCoinText));
        diamondLabel.setText(BattleHelper.getLocalizedText(isWaveMission ? battleState.pinkDiamondText : battleState.normalDiamondText));
        itemLabel.setText(BattleHelper.getLocalizedText(battleState.itemText));
        extraLabel.setText(BattleHelper.getLocalizedText(battleState.extraText));
        // Mission names are looked up with stageIndex - 1, so stageIndex is 1-based here and must
        // be at least 1 and no more than the length of missions.
        stageLabel.setText(new StringBuilder(String.format("%d-%d. ", chapterNum, battleState.stageIndex)).append(BattleHelper.getLocalizedText(battleState.missionData.missions[battleState.stageIndex - 1])).toString());

        if (battleState.completed) {
            setMessage(BattleHelper.getLocalizedText("title_stage_clear"));
        } else {
            setMessage(BattleHelper.getLocalizedText("text_mission_fail"));
        }

        // Every actor from the previous result goes back to the pool before clear(). The cast
        // relies on each dragonTable cell holding an AnimatedActor, which holds because only the
        // loop below adds cells.
        Array<Cell> cells = dragonTable.getCells();
        for (Cell cell : cells) {
            AnimatedActor actor = (AnimatedActor)cell.getActor();
            actorPool.free(actor);
        }
        dragonTable.clear();
        // A slot value of 0 means empty, so a team of fewer than three heroes yields fewer actors,
        // and the row spreads them evenly.
        int[] slotsList = { battleState.slot1, battleState.slot2, battleState.slot3 };
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        SpineCache spineCache = ServiceLocator.injector().getInstance(SpineCache.class);

        for (int idx = 0; idx < slotsList.length; idx++) {
            int heroId = slotsList[idx];
            if (heroId != 0) {
                HeroConfig heroConfig = profile.pets.get(heroId);
                HeroLevel heroLevel = heroConfig.getCurrentLevel();
                AnimatedActor actor = actorPool.obtain();
                ResInfo resInfo = profile.resConfig.get(heroLevel.rangeDamage);
                // One AnimationStateHolder per resource id, created on first use and looping
                // "idle"; heroes with the same resId share the same state object.
                AnimationStateHolder animState1 = skeletons.get(resInfo.resId);
                if (animState1 == null) {
                    animState1 = new AnimationStateHolder(spineCache.getActor(resInfo.skeleton));
                    animState1.setAnimation(0, "idle", true);
                    skeletons.put(resInfo.resId, animState1);
                }

                // The skeleton for each resId is built and scaled once and then reused, so the
                // scale chosen here is kept for every later result. Models taller than 130 are
                // scaled by 130 divided by their height.
                Skeleton cachedSkeleton = animationStates.get(resInfo.resId);
                if (cachedSkeleton == null) {
                    // models taller than 130 are shrunk to fit the row
                    float scale = 1;
                    if (resInfo.height > 130) {
                        scale = 130 / resInfo.height;
                    }
                    cachedSkeleton = new Skeleton(animState1.getData().getSkeletonData());
                    cachedSkeleton.getRootBone().setScale(scale);
                    animationStates.put(resInfo.resId, cachedSkeleton);
                    if (heroConfig.monsterId == 12) {
                        BattleHelper.setSlotVisibility(cachedSkeleton, false);
                    }
                }
                // Applied on every result, not only when the skeleton is created, because the
                // hero's level can change between battles while the skeleton stays cached.
                BattleHelper.setExclusiveVisibility(cachedSkeleton, heroLevel.level > 120);

                actor.setState(animState1);
                actor.setModel(cachedSkeleton);

                // The vertical offset uses the capped height; a model 200 tall gets 130 / 2 + 20 =
                // 85.
                float height = Math.min(130, resInfo.height);
                actor.setOffset(0, height / 2 + 20);
                actor.setUserObject(heroId);
                // The shader is enabled only when getRunningTargetByLine finds nothing for this
                // hero id.
                actor.setShaderEnabled(BattleHelper.getRunningTargetByLine(heroId) == null);
                dragonTable.add(actor);
            }
        }

        // When the battle is locked and overdueCount is above 1, all buttons are disabled and the
        // info panel is replaced by the loading overlay. The countdown is cancelled so it cannot
        // advance while the server-time request is pending, and showResult is left to that
        // request's callback.
        if (BattleHelper.isBattleLocked() && battleState.overdueCount > 1) {
            homeButton.setDisabled(true);
            nextButton.setDisabled(true);
            restartButton.setDisabled(true);

            infoTable.setVisible(false);
            resultOverlay.setVisible(true);
            cancelCountdown();

            loading = true;
            BattleHelper.requestServerTime(new ClockSyncCallbackWithData(this, battleState, profile), false);
        } else {
            showResult();
        }
        // QR drawing is on after any prestige, or when mission 1 stage 3 is cleared, QR battles
        // are configured and the language id is 2.
        showEffect = profile.player.prestigeCount > 0 
            || (profile.player.hasMissionStage(1, 3) && GameState.config.showQRCodeBattle && BattleHelper.getLanguageId() == 2);
    }

    /**
     * Ignored within 2000 ms of the last completeStage. A locked battle with overdueCount above 1
     * first asks for server time, and completeStage is left to that callback; every other case
     * completes the stage right away.
     */
    protected void tryClose() {
        if (TimeUtils.millis() - startTime >= 2000) {
            if (BattleHelper.isBattleLocked()) {
                BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
                if (battleState.overdueCount > 1) {
                    BattleHelper.requestServerTime(new NetworkTimeCallback(this), false);
                } else {
                    completeStage();
                }
            } else {
                completeStage();
            }
        }
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        super.drawBackground(batch, parentAlpha, x, y);
        // The QR table is drawn after the normal background, with the batch's current alpha, so it
        // appears behind the dialog's content.
        if (qrCodeTable != null && showEffect) {
            qrCodeTable.draw(batch, batch.getColor().a);
        }
    }

    /**
     * Also restores the plain "next stage" text, replacing the countdown text written by act().
     */
    public void cancelCountdown() {
        countdownActive = false;
        nextButton.setText(BattleHelper.getLocalizedText("text_next_stage"));
    }

    // any touch on the stage cancels the auto-advance countdown
    InputListener captureListener = new ResultTouchListener(this);

    /**
     * getStage() is null if the dialog was never shown, so the capture listener is removed only
     * when there is a stage to remove it from.
     */
    @Override
    public void hide() {
        if (getStage() != null) {
            getStage().removeCaptureListener(captureListener);
        }
        super.hide();
    }

    /**
     * The capture listener is added before super.show so touches during the show animation can
     * already cancel the countdown.
     */
    @Override
    public Dialog show(Stage stage) {
        stage.addCaptureListener(captureListener);
        return super.show(stage);
    }

    /**
     * Field initializers run before the constructor body, so the pool, both caches and
     * clickListener exist by the time buildLayout and populateResults use them.
     */
    Pool<AnimatedActor> actorPool = new ResultActorPool(this);
    /**
     * Keyed by ResInfo.resId and filled lazily in populateResults; entries stay for the dialog's
     * lifetime.
     */
    IntMap<AnimationStateHolder> skeletons = new IntMap<AnimationStateHolder>();
    /**
     * Also keyed by resId; holds scaled skeletons that are reused across results rather than
     * rebuilt.
     */
    IntMap<Skeleton> animationStates = new IntMap<Skeleton>();


    /**
     * A single listener instance shared by the restart, next and home buttons; it tells them apart
     * by comparing the listener actor.
     */
    ClickListener clickListener = new ResultClickListener(this);
}
