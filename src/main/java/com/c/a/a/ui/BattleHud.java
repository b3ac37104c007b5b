/*
 * Builds the battle screen's overlay and keeps it in step with the battle services. The
 * constructor lays out the fixed widgets once. refreshBattleState reloads their contents for the
 * current mission. act runs every frame to redraw the battle clock, and every half second it also
 * syncs the pause button, power saving and the timed bonus labels. The listener classes in this
 * package keep a back-reference to the hud and read its package-private fields (pauseButton,
 * screen, popupBounds) directly. The summon tip panel and the cover image are created only on
 * first use. Services are looked up from ServiceLocator on every call rather than cached.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.TimeUtils;
import com.engine.base.scene.BaseGroup;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.BossPanel;
import com.c.a.a.artifactui.SkillBar;
import com.c.a.a.artifactui.SummonPanel;
import com.c.a.a.artifactui.WaveProgressBar;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.RewardGenerator;
import com.game.screens.GameStage;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.core.GameConfig;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.privodex.game.button.TouchButton;
import com.privodex.game.core.FrameLimiter;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ButtonWidget;
import com.privodex.game.widget.Marker;

public class BattleHud extends BaseGroup implements Marker {
    Button pauseButton;
    Label timeLabel;
    Label descLabel;
    Label bonusLabel;
    Label timeLeftLabel;
    Label powerSavingLabel;
    Container<Label> comboContainer;
    Label waveLabel;
    Image coverImage;
    Image swipeImage;
    SkillBar skillBar;
    WaveProgressBar waveProgressBar;
    com.c.a.a.artifactui.BattleHud heroPanel;
    BossPanel bossPanel;
    SummonPanel summonPanel;
    HorizontalGroup cardRow;
    GameStage screen;
    /**
     * Seconds gathered since the last half-second refresh in act; it is reset to zero there, so
     * any leftover past 0.5 s is dropped.
     */
    float elapsed;
    /**
     * A single instance that showTip overwrites in place; getPopupBounds and TouchOutsideListener
     * read this same object, so they always see the latest tip placement.
     */
    Rectangle popupBounds = new Rectangle();
    ClickListener pauseListener = new PauseButtonListener(this);
    /**
     * One shared instance is attached to all four card widgets; it finds the tapped slot through
     * the event's listener actor.
     */
    ClickListener cardListener = new CardClickListener(this);
    Pool<Image> imagePool = new ImagePool(this);

    public BattleHud(GameStage screen) {
        this.screen = screen;
        buildLayout();
    }

    /**
     * Every position is computed from getWidth() and getHeight() as they are when the constructor
     * runs; nothing here runs again on resize, so the widgets keep these coordinates.
     */
    private void buildLayout() {
        AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        Image background = new Image(UiUtils.wrap(skin.newDrawable("bgbg")));
        background.setSize(550.0f, 175.0f);
        background.setPosition(0.0f, getHeight() - background.getHeight());
        background.setTouchable(Touchable.disabled);
        addActor(background);
        waveProgressBar = new WaveProgressBar(this);
        waveProgressBar.setSize(550.0f, 80.0f);
        waveProgressBar.setPosition(getWidth() - waveProgressBar.getWidth(), (getHeight() - waveProgressBar.getHeight()) - 0.0f);
        addActor(waveProgressBar);
        this.heroPanel = new com.c.a.a.artifactui.BattleHud(this);
        this.heroPanel.setSize(540.0f, 180.0f);
        this.heroPanel.setPosition(0.0f, getHeight() - this.heroPanel.getHeight());
        addActor(this.heroPanel);
        this.bossPanel = new BossPanel(this);
        this.bossPanel.setSize(620.0f, 100.0f);
        this.bossPanel.setPosition(getWidth() - this.bossPanel.getWidth(), (getHeight() - this.bossPanel.getHeight()) - 40.0f);
        addActor(this.bossPanel);
        // Both button types get the same three drawables; act later sets the checked state from
        // the controller's pause flag, so the button shows whether the game is paused.
        this.pauseButton = GameConfig.lowEndMode ? new ButtonWidget(skin.getDrawable("btn_pause"), null, skin.getDrawable("btn_resume")) : new TouchButton(skin.getDrawable("btn_pause"), null, skin.getDrawable("btn_resume"));
        this.pauseButton.pack();
        this.pauseButton.setPosition((getWidth() - this.pauseButton.getWidth()) / 2.0f, (getHeight() - this.pauseButton.getHeight()) - 105.0f);
        this.pauseButton.addListener(this.pauseListener);
        addActor(this.pauseButton);
        Label label = new Label("150", new Label.LabelStyle(assetLoader.getBigFont(), Color.WHITE));
        // Align value 16 right-aligns the combo number inside its container.
        label.setAlignment(16);
        this.comboContainer = new Container<>(label);
        this.comboContainer.fill();
        this.comboContainer.setSize(120.0f, 64.0f);
        this.comboContainer.setOrigin(1);
        // Transform must be on for the scaleTo actions in showCombo to scale the container;
        // without it the pop effect would not show. The origin set above makes it scale from the
        // centre.
        this.comboContainer.setTransform(true);
        // Placed 150 units in from the right edge and 40 units below the bottom of the boss panel,
        // so it moves if the boss panel's size changes.
        this.comboContainer.setPosition((getWidth() - this.comboContainer.getWidth()) - 150.0f, (this.bossPanel.getY() - this.comboContainer.getHeight()) - 40.0f);
        this.comboContainer.setVisible(false);
        this.comboContainer.setTouchable(Touchable.disabled);
        this.swipeImage = new Image(skin.getDrawable(BattleHelper.getLocalizedText("img_swipe_combo")));
        this.swipeImage.pack();
        this.swipeImage.setTouchable(Touchable.disabled);
        this.swipeImage.setPosition((getWidth() - this.swipeImage.getWidth()) - 60.0f, this.comboContainer.getY() + 2.0f);
        this.swipeImage.setVisible(false);
        // The swipe hint is added before the combo container, so the number is drawn on top of it.
        addActor(this.swipeImage);
        addActor(this.comboContainer);
        this.waveLabel = new Label("1 - 1", new Label.LabelStyle(assetLoader.getBattleFont(), Color.WHITE));
        this.waveLabel.setColor(Color.valueOf("e6ca77"));
        this.waveLabel.setSize(100.0f, 40.0f);
        this.waveLabel.setTouchable(Touchable.disabled);
        this.waveLabel.setAlignment(1);
        this.waveLabel.setPosition((getWidth() - this.waveLabel.getWidth()) / 2.0f, (getHeight() - this.waveLabel.getHeight()) - 10.0f);
        addActor(this.waveLabel);
        this.descLabel = new Label("", new Label.LabelStyle(assetLoader.getBattleFont(), Color.WHITE));
        this.descLabel.setColor(Color.valueOf("e6ca77"));
        this.descLabel.setSize(100.0f, 40.0f);
        this.descLabel.setTouchable(Touchable.disabled);
        this.descLabel.setAlignment(1);
        this.descLabel.setPosition((getWidth() - this.descLabel.getWidth()) / 2.0f, (getHeight() - this.descLabel.getHeight()) - 45.0f);
        addActor(this.descLabel);
        this.timeLabel = new Label("10:00", new Label.LabelStyle(assetLoader.getBattleFont(), Color.WHITE));
        this.timeLabel.setTouchable(Touchable.disabled);
        this.timeLabel.pack();
        this.timeLabel.setAlignment(1);
        this.timeLabel.setPosition((getWidth() - this.timeLabel.getWidth()) / 2.0f, (getHeight() - this.timeLabel.getHeight()) - 85.0f);
        addActor(this.timeLabel);
        this.bonusLabel = new Label("", new Label.LabelStyle(assetLoader.getBattleFont(), Color.WHITE));
        this.bonusLabel.setTouchable(Touchable.disabled);
        this.bonusLabel.setSize(100.0f, 30.0f);
        this.bonusLabel.setFontScale(0.7f);
        this.bonusLabel.setAlignment(1);
        this.bonusLabel.setPosition((getWidth() - this.bonusLabel.getWidth()) / 2.0f, (getHeight() - this.bonusLabel.getHeight()) - 200.0f);
        this.bonusLabel.setVisible(false);
        this.bonusLabel.setColor(Color.GREEN);
        addActor(this.bonusLabel);
        this.timeLeftLabel = new Label("", new Label.LabelStyle(assetLoader.getBattleFont(), Color.WHITE));
        this.timeLeftLabel.setTouchable(Touchable.disabled);
        this.timeLeftLabel.setSize(100.0f, 30.0f);
        this.timeLeftLabel.setFontScale(0.7f);
        this.timeLeftLabel.setAlignment(1);
        this.timeLeftLabel.setPosition((getWidth() - this.timeLeftLabel.getWidth()) / 2.0f, (getHeight() - this.timeLeftLabel.getHeight()) - 170.0f);
        this.timeLeftLabel.setVisible(false);
        addActor(this.timeLeftLabel);
        this.skillBar = new SkillBar(this);
        this.skillBar.pack();
        this.skillBar.setPosition(10.0f, 10.0f);
        this.cardRow = new HorizontalGroup();
        this.cardRow.space(25.0f);
        // The row always holds exactly four slots; updateCards decides which of them show a skill.
        for (int i = 0; i < 4; i++) {
            com.c.a.a.artifactui.OrbCooldownWidget card = new com.c.a.a.artifactui.OrbCooldownWidget();
            this.cardRow.addActor(card);
            card.addListener(this.cardListener);
        }
        this.cardRow.fill();
        this.cardRow.pack();
        this.cardRow.setPosition(20.0f, this.heroPanel.getY() - this.cardRow.getHeight());
        addActor(this.cardRow);
        this.powerSavingLabel = new Label(BattleHelper.getLocalizedText("text_power_saving_model"), assetLoader.getMediumLabelStyle());
        this.powerSavingLabel.setFontScale(0.6f);
        this.powerSavingLabel.pack();
        this.powerSavingLabel.setVisible(false);
        this.powerSavingLabel.setPosition((getWidth() - this.powerSavingLabel.getWidth()) - 10.0f, 2.0f);
        addActor(this.powerSavingLabel);
        // The skill bar is always built and packed but goes onto the hud only outside low-end
        // mode; refreshBattleState and getBottomPanel still use it either way.
        if (!GameConfig.lowEndMode) {
            addActor(this.skillBar);
        }
        // Added as a capture listener, so it sees a touch before the child actor under it handles
        // that touch.
        addCaptureListener(new TouchOutsideListener(this));
    }

    /**
     * Slot i shows the skill found in profile.orbSkills under unitIds.get(i) while i is below
     * heroMap.size. Later slots get null skill data and are hidden, which makes CardClickListener
     * ignore them. For example, with a heroMap size of 2, slots 0 and 1 show and slots 2 and 3 are
     * hidden.
     */
    private void updateCards() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);
        SnapshotArray children = this.cardRow.getChildren();
        for (int i = 0; i < children.size; i++) {
            com.c.a.a.artifactui.OrbCooldownWidget widget = (com.c.a.a.artifactui.OrbCooldownWidget) children.get(i);
            if (i < battleState.heroMap.size) {
                widget.setSkillData(profile.orbSkills.get(battleState.unitIds.get(i)));
                widget.setVisible(true);
            } else {
                widget.setSkillData(null);
                widget.setVisible(false);
            }
        }
    }

    /**
     * clearActions cancels a pending fade or hide from an earlier combo before the timeline
     * restarts. The number pops to 1.3× in 0.2 s, settles in 0.1 s, holds for 5 s and fades over 1
     * s: 6.3 s in total. The swipe hint holds for 5.3 s and then fades for 1 s, so both finish at
     * the same moment.
     */
    public void showCombo(int combo) {
        this.swipeImage.setVisible(true);
        this.swipeImage.clearActions();
        this.swipeImage.addAction(Actions.sequence(Actions.alpha(1.0f), Actions.delay(5.3f), Actions.fadeOut(1.0f), Actions.hide()));
        this.comboContainer.setVisible(true);
        this.comboContainer.clearActions();
        this.comboContainer.getActor().setText(String.valueOf(combo));
        this.comboContainer.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.0f), Actions.alpha(1.0f), Actions.scaleTo(1.3f, 1.3f, 0.2f, Interpolation.swingOut), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.pow2Out), Actions.delay(5.0f), Actions.fadeOut(1.0f), Actions.hide()));
    }

    /**
     * The first call creates, adds and packs the panel; later calls reuse it. The position is
     * applied again on every call, and popupBounds is captured last, so the outside-tap test
     * matches where the panel was just placed.
     */
    public void showTip(int slotIndex, float x, float y) {
        if (this.summonPanel == null) {
            this.summonPanel = new SummonPanel(this);
            addActor(this.summonPanel);
            this.summonPanel.pack();
            this.summonPanel.setPosition(x, y);
        }
        this.summonPanel.setSelectedPet(slotIndex);
        this.summonPanel.refresh();
        this.summonPanel.setVisible(true);
        this.summonPanel.setPosition(x, y);
        this.popupBounds.set(UiUtils.boundsOf((Actor) this.summonPanel));
    }

    /**
     * duration is truncated to a whole repeat count. For example, duration = 2.7 gives 2 pulses,
     * lasting 0.5 + 2 × 1.0 + 0.5 = 3 s. A null color keeps the previous tint.
     */
    public void showCover(Color color, float duration) {
        // Created once and sized to the whole hud; it is disabled for touch so it never blocks
        // taps while it shows.
        if (this.coverImage == null) {
            AssetLoader assetLoader = ServiceLocator.get().getInstance(AssetLoader.class);
            this.coverImage = new Image(assetLoader.getTexture("textures/cover_white.png"));
            this.coverImage.setSize(getWidth(), getHeight());
            this.coverImage.setTouchable(Touchable.disabled);
            addActor(this.coverImage);
        }
        if (color != null) {
            this.coverImage.setColor(color);
        }
        this.coverImage.setVisible(true);
        // Alpha is forced to zero so fadeIn always starts from transparent, even if an earlier
        // cover was cut off partway through.
        this.coverImage.getColor().a = 0.0f;
        this.coverImage.clearActions();
        // A duration below 1 truncates to zero repeats, leaving only the 0.5 s fade in and the 0.5
        // s fade out.
        this.coverImage.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.repeat((int) duration, Actions.sequence(Actions.alpha(0.6f, 0.5f), Actions.alpha(0.0f, 0.5f))), Actions.fadeOut(0.5f), Actions.hide()));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.elapsed += delta;
        if (this.elapsed > 0.5f) {
            this.elapsed = 0.0f;
            this.pauseButton.setChecked(ServiceLocator.get().getInstance(GameController.class).isPaused());
            long millis = TimeUtils.millis();
            FrameLimiter frameLimiter = ServiceLocator.get().getInstance(FrameLimiter.class);
            // Lower the frame rate once more than 30 s have passed since the last activity
            if (GameState.lastActiveTime == 0 || millis - GameState.lastActiveTime <= 30000) {
                this.powerSavingLabel.setVisible(false);
                frameLimiter.setFrameRate(60.0f);
                frameLimiter.setPowerSaving(false);
            } else {
                this.powerSavingLabel.setVisible(true);
                // In power-saving mode, low-end devices stay at 60 while other devices drop to 40;
                // the label and the power-saving flag change either way.
                frameLimiter.setFrameRate(GameConfig.lowEndMode ? 60 : 40);
                frameLimiter.setPowerSaving(true);
            }
            // Only mission type 102 shows the bonus countdown and the time-left text. Every other
            // type hides the bonus label, and refreshBattleState controls whether timeLeftLabel is
            // visible.
            if (ServiceLocator.get().getInstance(BattleState.class).missionData.type == 102) {
                GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
                int spiritBonusSeconds = profile.player.getShortestSpiritTime();
                if (spiritBonusSeconds > 0) {
                    // The seconds are split into minutes and seconds for %02d:%02d; for example,
                    // 125 gives "02:05".
                    int minutes = spiritBonusSeconds / 60;
                    int seconds = spiritBonusSeconds % 60;
                    int spiritBonusValue = profile.player.getSpiritMask();
                    this.bonusLabel.setVisible(true);
                    this.bonusLabel.setText(BattleHelper.getFormattedText("tip_gem_spirit_bonus_x", Integer.valueOf(spiritBonusValue), String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds))));
                } else {
                    this.bonusLabel.setVisible(false);
                }
                // Only the text is set here; refreshBattleState makes the label visible for type
                // 102 missions.
                int remainingSeconds = profile.player.getEndlessModelTime();
                int minutes = remainingSeconds / 60;
                int seconds = remainingSeconds % 60;
                this.timeLeftLabel.setText(BattleHelper.getFormattedText("tip_time_left", String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds))));
            } else {
                this.bonusLabel.setVisible(false);
            }
        }
        // battleTime is truncated to whole seconds before formatting; for example, 754.9 gives
        // 754, which shows as "12:34".
        int battleSeconds = (int) ServiceLocator.get().getInstance(BattleState.class).battleTime;
        this.timeLabel.setText(String.format("%02d:%02d", Integer.valueOf(battleSeconds / 60), Integer.valueOf(battleSeconds % 60)));
    }

    public void setWaveText(int wave) {
        this.waveLabel.setText(BattleHelper.getFormattedText("tip_unlimit_challenge_wave", Integer.valueOf(wave)));
    }

    /**
     * Resets the boss panel through BossPanel.reset; the panel stays in place on the hud.
     */
    public void hideInfoPanel() {
        this.bossPanel.reset();
    }

    /**
     * Forwards to WaveProgressBar.pulsePlayer and does nothing else.
     */
    public void hideStatusPanel() {
        this.waveProgressBar.pulsePlayer();
    }

    public void refreshTip() {
        if (this.summonPanel != null) {
            this.summonPanel.refresh();
        }
    }

    /**
     * Does nothing, and posts no event, until showTip has created the panel. Otherwise it hides
     * the panel and posts event 1033 with a null payload, the same event id that SkillCastTask
     * posts with a payload.
     */
    public void hideTip() {
        if (this.summonPanel != null) {
            this.summonPanel.setVisible(false);
            ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
        }
    }

    public boolean isTipVisible() {
        return this.summonPanel != null && this.summonPanel.isVisible();
    }

    /**
     * Returns the live rectangle, not a copy; showTip will overwrite it later.
     */
    public Rectangle getPopupBounds() {
        return this.popupBounds;
    }

    /**
     * Leaves every widget untouched when there is no mission or its type is 0. Otherwise it first
     * cancels and hides any running cover effect, so a cover does not carry over into the next
     * battle.
     */
    public void refreshBattleState() {
        BattleState battleState = ServiceLocator.get().getInstance(BattleState.class);
        if (battleState.missionData == null || battleState.missionData.type == 0) {
            return;
        }
        if (this.coverImage != null) {
            this.coverImage.clearActions();
            this.coverImage.setVisible(false);
        }
        switch (battleState.missionData.type) {
            case 102: {
                RewardGenerator rewardGenerator = ServiceLocator.get().getInstance(RewardGenerator.class);
                this.waveLabel.setText(BattleHelper.getFormattedText("tip_unlimit_challenge_wave", rewardGenerator.getLevel()));
                this.descLabel.setText(BattleHelper.getLocalizedText(battleState.missionData.name));
                this.timeLeftLabel.setVisible(true);
                break;
            }
            default:
                this.timeLeftLabel.setVisible(false);
                // Wave missions show id − 23 as the first number. For example, chapter 25 with
                // stageIndex 3 gives "2 - 3".
                this.waveLabel.setText(String.format("%d - %d", Integer.valueOf(battleState.isWave() ? battleState.missionData.id - 23 : battleState.missionData.id), Integer.valueOf(battleState.stageIndex)));
                // The stage index is clamped to the last mission entry; for example, with 3
                // entries, stageIndex 1 reads index 0 and stageIndex 5 reads index min(2, 4) = 2.
                this.descLabel.setText(BattleHelper.getLocalizedText(battleState.missionData.missions[Math.min(battleState.missionData.missions.length - 1, battleState.stageIndex - 1)]));
                break;
        }
        // The panels are refreshed before the hud becomes visible. The combo widgets from the
        // previous battle are then hidden, and the card slots are rebuilt from the current state.
        this.bossPanel.hide();
        this.waveProgressBar.updateAll();
        this.heroPanel.refreshIcons();
        this.skillBar.refreshSlots();
        setVisible(true);
        this.swipeImage.setVisible(false);
        this.comboContainer.setVisible(false);
        updateCards();
    }

    public GameStage getScreen() {
        return this.screen;
    }

    /**
     * Returns the skill bar even in low-end mode, when it was never added to the hud.
     */
    public SkillBar getBottomPanel() {
        return this.skillBar;
    }

    public WaveProgressBar getStatusPanel() {
        return this.waveProgressBar;
    }

    public BossPanel getInfoPanel() {
        return this.bossPanel;
    }

    public com.c.a.a.artifactui.BattleHud getHeroPanel() {
        return this.heroPanel;
    }
}
