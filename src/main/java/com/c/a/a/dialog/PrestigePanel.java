/*
 * Builds and refreshes the prestige dialog: a tips block, a bonus table with hero, dragon, chapter
 * and silver coin prestige plus their total, and two buttons. The constructor lays out the widgets
 * once. updateValues then reads GameProfile, HeroStats and the pet and chapter data to fill the
 * labels and set the diamond cost. It also enables or disables both buttons and stores the total
 * in BattleState.maxStage. The two button listeners read the disabled states that updateValues
 * sets, and they reach the DialogManager through the game field to open dialogs.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.HeroStats;
import com.c.a.a.battle.StarProgress;
import com.game.data.ChapterInfo;
import com.game.data.HeroConfig;
import com.game.data.HeroLevelInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;

public class PrestigePanel extends BaseDialog {

    Label heroPrestigeValue;

    Label dragonPrestigeValue;

    Label chapterPrestigeValue;

    Label silverCoinPrestigeValue;

    Label currentPrestigeBonus;

    /**
     * Owner of this dialog; the button listeners and confirm tasks reach the confirm dialog, the
     * tips and the HUD through it.
     */
    DialogManager game;

    Label prestigeLabel1;

    Label prestigeLabel5;

    Label diamondLabel;

    /**
     * Enabled by updateValues only once the required chapter stage is cleared and the swordman
     * level reaches the bonus cap.
     */
    TextButtonWidget prestigeButton;

    HorizontalGroup bonusGroup;

    /**
     * Enabled once the swordman level reaches the bonus cap; a click on it also requires enough
     * pink diamonds.
     */
    TextButtonWidget advanceButton;

    /**
     * Sum of the four prestige parts computed by updateValues, also shown in currentPrestigeBonus.
     */
    ObfuscatedInt prestigeBonusTotal = new ObfuscatedInt(0);

    /**
     * Per-tier divisor for dragon and silver coin prestige; updateValues picks the tier from the
     * prestige count and clamps it to this array's last index.
     */
    int[] chapterPrestigeCosts = new int[] { 480000, 840000, 1512000, 2520000, 4200000, 6720000 };

    /**
     * buildUi runs once here, and the labels keep their initial text until updateValues is called.
     */
    public PrestigePanel(DialogManager game) {
        super(game.getSkin());
        this.game = game;
        buildUi();
    }

    private void buildUi() {
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);

        Table content = new Table();

        HeroStats hs = ServiceLocator.injector().getInstance(HeroStats.class);

        Table tipsTable = new Table();
        // A 4x4 solid-colour pixmap becomes the texture for the tips background; the pixmap is no
        // longer needed once the Texture exists, so it is disposed.
        Pixmap pm = new Pixmap(4, 4, Pixmap.Format.RGBA4444);
        pm.setColor(Color.valueOf("755a40"));
        pm.fill();
        tipsTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(pm))));
        pm.dispose();

        HorizontalGroup namegroup = new HorizontalGroup();
        namegroup.space(10);
        namegroup.addActor(new Image(skin.getDrawable("pleft")));
        Label tipsLabel = new Label(BattleHelper.getLocalizedText("text_my_tips"), assets.getMediumLabelStyle());
        namegroup.addActor(tipsLabel);
        tipsLabel.setFontScale(0.8f);
        namegroup.addActor(new Image(skin.getDrawable("pright")));

        tipsTable.defaults().space(8);
        tipsTable.add(namegroup).center().padBottom(5).padTop(10);
        tipsTable.row();
        // updateValues formats this text again on each refresh.
        prestigeLabel1 = new Label(BattleHelper.getFormattedText("tip_swordman_prestige1", hs.getBonusCap()), assets.getMediumLabelStyle());
        tipsTable.add(prestigeLabel1).left().padLeft(20).padRight(20);
        prestigeLabel1.setFontScale(0.8f);

        tipsTable.row();
        Label prestigeLabel2 = new Label(BattleHelper.getLocalizedText("tip_swordman_prestige2"), assets.getMediumLabelStyle());
        tipsTable.add(prestigeLabel2).left().padLeft(20).padRight(20);
        prestigeLabel2.setFontScale(0.8f);

        tipsTable.row();
        Label prestigeLabel3 = new Label(BattleHelper.getLocalizedText("tip_swordman_prestige3"), assets.getMediumLabelStyle());
        tipsTable.add(prestigeLabel3).left().padLeft(20).padRight(20);
        prestigeLabel3.setFontScale(0.8f);

        tipsTable.row();
        Label prestigeLabel4 = new Label(BattleHelper.getLocalizedText("tip_swordman_prestige4"), assets.getMediumLabelStyle());
        tipsTable.add(prestigeLabel4).left().padLeft(20).padRight(20);
        prestigeLabel4.setFontScale(0.8f);

        tipsTable.row();
        // Kept as a field because updateValues replaces its text with the next step bonus as a
        // percentage.
        prestigeLabel5 = new Label(BattleHelper.getLocalizedText("tip_swordman_prestige5"), assets.getMediumLabelStyle());
        tipsTable.add(prestigeLabel5).left().padLeft(20).padRight(20);
        prestigeLabel5.setFontScale(0.8f);

        tipsTable.row();
        Label prestigeLabel6 = new Label(BattleHelper.getLocalizedText("tip_swordman_prestige6"), assets.getMediumLabelStyle());
        tipsTable.add(prestigeLabel6).left().padLeft(20).padRight(20).padBottom(10);
        prestigeLabel6.setFontScale(0.8f);

        tipsTable.row();

        content.add(tipsTable).expandX().fillX().height(250);
        content.row();

        Table bonusTable = new Table();
        bonusTable.defaults().space(6f);

        bonusTable.setBackground(UiUtils.wrapDrawable(skin.newDrawable("jiesuanbg")));

        HorizontalGroup header = new HorizontalGroup();
        header.space(20);
        header.addActor(new Image(skin.getDrawable("pleft")));
        Label headerLabel = new Label(BattleHelper.getLocalizedText("text_prestige_bonus"), assets.getMediumLabelStyle());
        header.addActor(headerLabel);
        headerLabel.setFontScale(0.8f);
        header.addActor(new Image(skin.getDrawable("pright")));

        // colspan(3) spans the name, value and icon columns used by every row below.
        bonusTable.add(header).center().colspan(3).padBottom(5).padTop(16);
        bonusTable.row();

        Label heroLabel = new Label(BattleHelper.getLocalizedText("text_hero_prestige"), assets.getMediumLabelStyle());
        // Each row has three cells: a right-aligned 340-wide name, a 340-wide value label and a
        // 30-pixel icon; padLeft(80) on the first cell shifts the columns right.
        bonusTable.add(heroLabel).width(340f).padLeft(80);
        heroLabel.setAlignment(Align.right);
        heroLabel.setColor(Color.valueOf("4acbef"));
        heroLabel.setFontScale(0.8f);

        heroPrestigeValue = new Label("10", assets.getMediumLabelStyle());
        bonusTable.add(heroPrestigeValue).width(340f);
        heroPrestigeValue.setAlignment(Align.right);
        heroPrestigeValue.setColor(Color.valueOf("4acbef"));
        heroPrestigeValue.setFontScale(0.8f);

        bonusTable.add(new Image(skin.getDrawable("longyu"), Scaling.fit)).padLeft(4).padRight(20)
                .size(30);
        bonusTable.row();

        Label dragonLabel = new Label(BattleHelper.getLocalizedText("text_dragon_prestige"), assets.getMediumLabelStyle());
        bonusTable.add(dragonLabel).width(340f).padLeft(80);
        dragonLabel.setAlignment(Align.right);
        dragonLabel.setColor(Color.valueOf("a3d455"));
        dragonLabel.setFontScale(0.8f);

        dragonPrestigeValue = new Label("10", assets.getMediumLabelStyle());
        bonusTable.add(dragonPrestigeValue).width(340f);
        dragonPrestigeValue.setAlignment(Align.right);
        dragonPrestigeValue.setColor(Color.valueOf("a3d455"));
        dragonPrestigeValue.setFontScale(0.8f);
        bonusTable.add(new Image(skin.getDrawable("longyu"), Scaling.fit)).padLeft(4).padRight(20)
                .size(30);
        bonusTable.row();

        Label chapterLabel = new Label(BattleHelper.getLocalizedText("text_chapter_prestige"), assets.getMediumLabelStyle());
        bonusTable.add(chapterLabel).width(340f).padLeft(80);
        chapterLabel.setAlignment(Align.right);
        chapterLabel.setColor(Color.valueOf("ffb400"));
        chapterLabel.setFontScale(0.8f);

        chapterPrestigeValue = new Label("10", assets.getMediumLabelStyle());
        bonusTable.add(chapterPrestigeValue).width(340f);
        chapterPrestigeValue.setAlignment(Align.right);
        chapterPrestigeValue.setColor(Color.valueOf("ffb400"));
        chapterPrestigeValue.setFontScale(0.8f);
        bonusTable.add(new Image(skin.getDrawable("longyu"), Scaling.fit)).padLeft(4).padRight(20)
                .size(30);
        bonusTable.row();

        Label silverCoinLabel = new Label(BattleHelper.getLocalizedText("text_silver_coin_remain_prestige"), assets.getMediumLabelStyle());
        bonusTable.add(silverCoinLabel).width(340f).padLeft(80);
        silverCoinLabel.setAlignment(Align.right);
        silverCoinLabel.setColor(Color.valueOf("ffb400"));
        silverCoinLabel.setFontScale(0.8f);

        silverCoinPrestigeValue = new Label("10", assets.getMediumLabelStyle());
        bonusTable.add(silverCoinPrestigeValue).width(340f);
        silverCoinPrestigeValue.setAlignment(Align.right);
        silverCoinPrestigeValue.setColor(Color.valueOf("ffb400"));
        silverCoinPrestigeValue.setFontScale(0.8f);
        bonusTable.add(new Image(skin.getDrawable("longyu"), Scaling.fit)).padLeft(4).padRight(20)
                .size(30);
        bonusTable.row();

        HorizontalGroup total = new HorizontalGroup();
        total.space(12);
        Label totalLabel = new Label(BattleHelper.getLocalizedText("tip_current_prestige_bonus"), assets.getMediumLabelStyle());
        total.addActor(totalLabel);
        totalLabel.setFontScale(0.8f);

        currentPrestigeBonus = new Label("100", assets.getMediumLabelStyle());
        total.addActor(currentPrestigeBonus);
        currentPrestigeBonus.setFontScale(0.8f);
        total.addActor(new Image(skin.getDrawable("longyu"), Scaling.fit));

        // expand() pushes the total row into the table's bottom-right corner.
        bonusTable.add(total).colspan(3).right().bottom().pad(0, 0, 6, 15).expand();

        // Added with addActor rather than add, so it sits at a fixed position (40, 30) over the
        // table and takes no part in its layout.
        Image logo = new Image(skin.getDrawable("dragon_tuibian"));
        logo.pack();
        logo.setPosition(40, 30);
        bonusTable.addActor(logo);

        content.add(bonusTable).expandX().fillX().height(240).padTop(10);
        content.row();

        TextButtonStyle defaultPurpleStyle = new TextButtonStyle(UiUtils.wrapDrawable(skin.newDrawable("btn_bg_purple")), null, null, assets.getMediumFont());
        // Both button styles share this disabled drawable, so both turn gray when updateValues
        // disables them.
        defaultPurpleStyle.disabled = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_gray"));
        prestigeButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_prestige_now"), defaultPurpleStyle);
        prestigeButton.addListener(new PrestigeButtonListener(this));

        TextButtonStyle btnStyle = new TextButtonStyle();
        btnStyle.font = assets.getMediumFont();
        btnStyle.up = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_purple"));
        btnStyle.disabled = defaultPurpleStyle.disabled;
        advanceButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_advance_prestige"), btnStyle);

        // pink diamond cost shown on top of the advance button
        Image diamondIcon = new Image(skin.getDrawable("diamond_pink"));
        diamondIcon.pack();
        bonusGroup = new HorizontalGroup();
        bonusGroup.space(7);
        bonusGroup.addActor(diamondIcon);
        diamondLabel = new Label("x 5000", assets.getMediumLabelStyle());
        bonusGroup.addActor(diamondLabel);
        bonusGroup.pack();

        bonusGroup.setPosition(140, 15);
        // Touchable.disabled makes hits on the icon and cost label fall through, so a tap on the
        // cost still reaches the advance button's listener.
        bonusGroup.setTouchable(Touchable.disabled);
        advanceButton.addActor(bonusGroup);
        advanceButton.getLabel().setAlignment(Align.left);
        advanceButton.getLabelCell().padLeft(15);
        // prestigeClickListener is a field initializer, so it is already set when the constructor
        // calls buildUi.
        advanceButton.addListener(prestigeClickListener);

        Table buttonTable = new Table();
        // Both buttons get the same 280x61 size; the 30 padding on each side leaves 60 between
        // them.
        buttonTable.defaults().size(280, 61);
        buttonTable.add(prestigeButton).padRight(30);
        buttonTable.add(advanceButton).padLeft(30);

        content.add(buttonTable).expandX().fillX().height(61).padTop(10);

        setContent(content, 80, 30, 10, 30);
        setPreferredSize(800, 500);

        clearButtons();

        setMessage(BattleHelper.getLocalizedText("text_prestige"));
    }

    /**
     * Declared after the constructor, but Java runs field initializers before the constructor
     * body, so buildUi sees this value. The listener only reads panel.advanceButton when clicked,
     * after buildUi has set it.
     */
    ClickListener prestigeClickListener = new AdvancePrestigeClickListener(this);

    /**
     * Recomputes every value shown on the panel from the current profile. Each call sets the four
     * part labels, the total, the diamond cost, the fifth tip, both button states and the prestige
     * button text, then stores the total in BattleState.maxStage.
     */
    public void updateValues() {
        GameProfile state = ServiceLocator.injector().getInstance(GameProfile.class);
        // Hero prestige comes from the jade field of the level entry matching the swordman's
        // current level.
        HeroLevelInfo levelInfo = state.getSwordmanConfig().findById(state.player.swordman.getLevel());

        HeroStats hs = ServiceLocator.injector().getInstance(HeroStats.class);

        int cost = state.player.swordman.getSkillCost();
        int prestige = state.player.swordman.getPrestige();

        // Tier index into chapterPrestigeCosts: prestige 0 or 1 gives 0, 2 to 6 gives 1, 7 to 11
        // gives 2, and 22 and above all use the last entry. For example, prestige 7 gives (7+3)/5
        // = 2, so the divisor is 1512000.
        int index = MathUtils.clamp((prestige + 3) / 5, 0, chapterPrestigeCosts.length - 1);
        // Stage that must be passed before the next prestige; the index is capped, so counts past
        // the table's end reuse its last entry.
        int passedStage = state.gameConfig.prestigeStages[Math.min(prestige, state.gameConfig.prestigeStages.length - 1)];

        // chapter and sub-stage that must be cleared before the next prestige
        int chapterId = 24 + (passedStage - 1) / 4;
        // Four stages per chapter, numbered from chapter 24. For example, passedStage 5 gives
        // chapterId 25 and subID 1, the first stage; passedStage 8 gives chapterId 25 and subID 0,
        // which means the whole chapter.
        int subID = passedStage % 4;
        boolean finishedCurrentChapter = false;

        ObfuscatedInt dragonTotal = new ObfuscatedInt();
        // First step of the dragon part: add the current level's debuff of every pet that has
        // levels and type 2.
        for (HeroConfig config : state.pets.getAll().values()) {
            if (config.hasLevels() && config.type == 2) {
                dragonTotal.add(config.getCurrentLevel().debuff);
            }
        }

        long rawPrestigeValue = 0;
        // Second step: a currentId of 0 means no flame pet, so the raw sum stays 0. Otherwise it
        // sums the rewards of the first getDragonLevel levels, capped at the pet's level count;
        // for example, 3 levels at dragon level 5 sums all 3.
        if (state.player.flameModel.currentId != 0) {
            HeroConfig config = state.pets.get(state.player.flameModel.currentId);

            int bounds = state.player.getDragonLevel(config.monsterId);

            int valid = Math.min(config.levels.size, bounds);
            for (int i = 0; i < valid; i++) {
                rawPrestigeValue += config.levels.get(i).reward;
            }
        }

        // Long division truncates: a raw sum of 1000000 over the 480000 tier gives 2.
        int dragonPrestige = (int) (rawPrestigeValue / chapterPrestigeCosts[index]);

        dragonTotal.add(dragonPrestige);

        dragonTotal.set(Math.round(dragonTotal.get() * (1f + 0)));

        ObfuscatedInt chapterPrestigeValue = new ObfuscatedInt();
        // Chapter part: only chapters of type 101, 102 or 103 count, and results whose chapter is
        // missing from state.chapters are skipped. Each stage adds its dragonBall entry times the
        // stars earned there.
        for (StarProgress progress : state.player.missionResults.values()) {
            ChapterInfo info = state.chapters.get(progress.cid);
            if (info != null && (info.type == 102 || info.type == 101 || info.type == 103)) {
                for (int j = 0; j < progress.stars.size; j++) {
                    // For example, 3 stars on a stage with dragonBall 10 adds 30.
                    chapterPrestigeValue.add(info.dragonBall[j] * progress.stars.get(j));
                }

                // Exactly 20 stars in the chapter adds its allStarDb bonus once on top.
                if (progress.getTotalStars() == 20) {
                    chapterPrestigeValue.add(info.allStarDb);
                }
            }
        }

        chapterPrestigeValue.set(Math.round(chapterPrestigeValue.get() * (1f + 0)));

        ObfuscatedInt heroValue = new ObfuscatedInt(levelInfo.jade);

        // The silver coin part uses the same tier divisor as the dragon part; Math.max keeps it at
        // 0 or above.
        int silverCoinPrestige = Math.max(0, Math.round(state.player.getCoins() / chapterPrestigeCosts[index]));

        // subID 0 needs the whole chapter maxed; otherwise the stage at index subID - 1 needs at
        // least one star. A missing record, or fewer recorded stages than that index, counts as
        // not finished.
        if (subID == 0) {
            finishedCurrentChapter = state.player.isMissionMaxed(chapterId);
        } else {
            StarProgress progress = state.player.missionResults.get(chapterId);
            finishedCurrentChapter = progress == null ? false
                    : subID - 1 < progress.stars.size && progress.stars.get(subID - 1) > 0;
        }

        // Total bonus is hero + dragon + chapter + silver coin; for example, 10 + 2 + 30 + 1 gives
        // 43.
        this.prestigeBonusTotal.set(heroValue.get()
                + dragonTotal.get()
                + chapterPrestigeValue.get() + silverCoinPrestige);

        heroPrestigeValue.setText(String.valueOf(heroValue));
        dragonPrestigeValue.setText(String.valueOf(dragonTotal));
        this.chapterPrestigeValue.setText(String.valueOf(chapterPrestigeValue));
        silverCoinPrestigeValue.setText(String.valueOf(silverCoinPrestige));

        currentPrestigeBonus.setText(String.valueOf(prestigeBonusTotal.get()));

        // Cost shown on the advance button; the click listener compares the same getSkillCost
        // value with the pink diamonds.
        diamondLabel.setText(String.format("x %d", cost));

        // Shows the step bonus of the next prestige as a whole percent; for example, 0.15 becomes
        // 15.
        prestigeLabel5.setText(BattleHelper.getFormattedText("tip_swordman_prestige5", Math.round(state.player.swordman.stepBonus(prestige + 1) * 100)));

        // Prestige needs the target stage cleared and the level cap reached, while advance needs
        // only the cap; both listeners return early on a disabled button.
        prestigeButton.setDisabled(!finishedCurrentChapter || state.player.swordman.getLevel() < hs.getBonusCap());
        advanceButton.setDisabled(state.player.swordman.getLevel() < hs.getBonusCap());

        prestigeLabel1.setText(BattleHelper.getFormattedText("tip_swordman_prestige1", hs.getBonusCap()));

        // The chapter is shown counted from 1 (chapterId 25 shows 2), and subID 0 is shown as
        // stage 4.
        prestigeButton.setText(BattleHelper.getFormattedText("tip_prestige_when_pass_chapter1", chapterId - 23,
                subID == 0 ? 4 : subID));

        BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
        battleState.maxStage.setValue(prestigeBonusTotal.get());
    }
}
