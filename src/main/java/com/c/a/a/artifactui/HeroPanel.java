/*
 * Builds and refreshes the hero info strip: an animated hero skeleton, a header with name, level,
 * up to four contract icons and a badge, HP and damage rows, and a level-up button. Floating
 * widgets (prestige button, reincarnation hint, reward popup, tip) are placed by absolute
 * position. The constructor builds the layout once, and refresh must then be called to fill real
 * values from GameProfile, BattleState and the stat services. One shared HeroPanelClickListener is
 * attached to most interactive actors and tells them apart by identity, so these fields must keep
 * pointing at the attached actors. layout re-centres the hint under the level-up button after each
 * table pass.
 */
package com.c.a.a.artifactui;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroConfig;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.GemPowerState;
import com.c.a.a.battle.HeroStats;
import com.privodex.game.widget.ActionButton;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ImageWidget;

public class HeroPanel extends Table {
    Label levelLabel;
    Label nameLabel;
    HeroStatRow hpRow;
    HeroStatRow damageRow;
    LevelUpButton levelUpButton;
    /**
     * Created by the first showRewardPopup call and kept afterwards; null until then.
     */
    PriceButton rewardPopup;
    /**
     * Non-null only between showTip and hideTip; hideTip clears it while the old label is still
     * fading out.
     */
    TalkLabel tipLabel;
    Label reincarnationHint;
    Table headerTable;
    Image badgeImage;
    public ActionButton prestigeButton;
    /**
     * Resource id of the skeleton on screen; refresh compares against it so the Spine actor is
     * rebuilt only when the skin actually changes.
     */
    int currentResId;
    /**
     * Pet ids shown as contract icons, rebuilt on every refresh; each index maps to one of the
     * four header icons.
     */
    IntArray contractIds;
    AnimatedActor heroActor;
    /**
     * Shared dispatcher for the hero, prestige button, badge, level-up button and reward popup;
     * HeroPanelClickListener identifies the source by comparing the listener actor with these
     * fields.
     */
    ClickListener clickListener;
    ClickListener contractListener;

    public HeroPanel() {
        contractIds = new IntArray();
        clickListener = new HeroPanelClickListener(this);
        contractListener = new ContractClickListener(this);
        pad(10.0F);
        // Both listeners must exist before buildLayout, which attaches them to actors.
        buildLayout();
    }

    /**
     * Offers a +10 level-up at the given cost. The first call builds the popup 250 px left of the
     * level-up button's current position, so the panel must already be laid out; later calls reuse
     * it. Each call clears pending actions and restarts the 2 s hold plus 1 s fade, so repeated
     * offers extend the display instead of stacking timers.
     */
    final void showRewardPopup(long cost) {
        if (rewardPopup == null) {
            Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
            rewardPopup = new PriceButton();
            rewardPopup.setCoinIcon(skin.getDrawable("coin"));
            rewardPopup.setTitle(BattleHelper.getLocalizedText("text_levelup") + " +10");
            rewardPopup.setSize(220.0F, 120.0F);
            rewardPopup.setYellowBackground();
            rewardPopup.setPosition(levelUpButton.getX() - 250.0F, levelUpButton.getY());
            rewardPopup.addListener(clickListener);
            addActor(rewardPopup);
        }
        rewardPopup.clearActions();
        rewardPopup.setVisible(true);
        // Alpha 1 undoes any half-finished fade; once hidden, RewardRunnable posts event 1033
        // again, mirroring the post below.
        rewardPopup.addAction(Actions.sequence(new Action[]{Actions.alpha(1.0F), Actions.delay(2.0F), Actions.fadeOut(1.0F, Interpolation.pow2In), Actions.hide(), Actions.run(new RewardRunnable(this))}));
        rewardPopup.setPrice(BattleHelper.formatLargeNumber(cost));
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1033, rewardPopup);
    }

    /**
     * The table row holds three cells: hero actor, stats column and level-up button. The shadow,
     * prestige button and hint are free actors placed by coordinates, outside the table layout.
     */
    private void buildLayout() {
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        setBackground(UiUtils.prepareDrawable(skin.getDrawable("hero_info_bg")));
        Image shadowImage = new Image(skin.getDrawable("Alviss_shadow"));
        shadowImage.pack();
        shadowImage.setPosition(76.0F, 58.0F);
        addActor(shadowImage);

        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        SpineCache spineCache = ServiceLocator.getInjector().getInstance(SpineCache.class);
        // The initial skin comes from the hero level alone; refresh also takes the equipped dress
        // into account.
        PetLevel petLevel = gameProfile.heroConfig.get(gameProfile.player.getHeroLevel());
        ResInfo resInfo = gameProfile.resConfig.get(petLevel.resId);
        currentResId = petLevel.resId;
        AnimationStateData skeletonData = spineCache.getActor(resInfo.skeleton);
        heroActor = new AnimatedActor(assetLoader.batches, new Skeleton(skeletonData.getSkeletonData()), new AnimationStateHolder(skeletonData));
        BattleHelper.setCharacterPose(heroActor.getModel(), gameProfile.player.isCourageWandActive(), gameProfile.player.isCourageWandShown());
        heroActor.getState().setAnimation(0, "idle", true);
        heroActor.setOffset(52.0F, 70.0F);
        heroActor.addListener(clickListener);
        add(heroActor).size(110.0F, 150.0F).padLeft(40.0F).center().padBottom(40.0F);

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(UiUtils.prepareDrawable(skin.newDrawable("btn_bg_purple")), null, null, assetLoader.getMediumFont());

        prestigeButton = new PrestigeButton(this, BattleHelper.getLocalizedText("text_prestige"), buttonStyle);
        prestigeButton.setSize(120.0F, 40.0F);
        prestigeButton.setPosition(50.0F, 12.0F);
        prestigeButton.getLabel().setFontScale(0.8F);
        prestigeButton.addListener(clickListener);
        addActor(prestigeButton);
        // Free actors such as the reward popup can sit outside the panel bounds; with clipping off
        // they are not cut.
        setClip(false);
        Table statsTable = new Table();
        headerTable = new Table();
        headerTable.defaults().padLeft(5.0F).padRight(5.0F);
        headerTable.add(this.nameLabel = new Label(BattleHelper.getHeroName(), assetLoader.getMediumLabelStyle()));
        this.nameLabel.setFontScale(0.9F);
        headerTable.add(this.levelLabel = new Label("Lv.22", assetLoader.getMediumLabelStyle())).padLeft(10.0F).padRight(5.0F);
        this.levelLabel.setFontScale(0.9F);
        headerTable.left();
        // Header cell order is relied on by refresh: name is cell 0, level cell 1, these four
        // icons cells 2 to 5, and the badge cell 6.
        for (int i1 = 0; i1 < 4; i1++) {
            ImageWidget contractImage = new ImageWidget(skin.getDrawable("contract_rock"), Scaling.fit);
            contractImage.addListener(this.contractListener);
            headerTable.add(contractImage);
        }
        headerTable.add(badgeImage = new Image(skin.getDrawable("badge_courage_cn"))).padLeft(10.0F);
        badgeImage.addListener(clickListener);
        statsTable.add(headerTable).left().padLeft(10.0F).expandX().fillX();
        statsTable.row();
        hpRow = new HeroStatRow(this, skin.getDrawable("hp"), "[#f63f4d]" + BattleHelper.getLocalizedText("text_hp") + "[]", "10000", "12000");
        statsTable.add(hpRow).expandX().fillX().padTop(10.0F);
        statsTable.row();
        damageRow = new HeroStatRow(this, skin.getDrawable("sword_icon"), "[#f5c505]" + BattleHelper.getLocalizedText("text_dmg") + "[]", "10000", "12000");
        statsTable.add(damageRow).expandX().fillX().padTop(10.0F);
        add(statsTable).expandY().fillY().width(590.0F).padLeft(50.0F);
        levelUpButton = new LevelUpButton(this);
        add(levelUpButton).size(220.0F, 120.0F).center().expand();
        levelUpButton.addListener(clickListener);
        // The hint is added without a position; layout places it and refresh decides its
        // visibility and text.
        reincarnationHint = new Label("Pass 6-4 to Reincarnation", assetLoader.getMediumLabelStyle());
        reincarnationHint.setFontScale(0.8F);
        reincarnationHint.pack();
        addActor(reincarnationHint);
    }

    /**
     * Builds the tip on the first call and fades it in from transparent on every call, without
     * clearing earlier actions.
     */
    public void showTip() {
        if (tipLabel == null) {
            tipLabel = new TalkLabel(BattleHelper.getLocalizedText("tip_tap_me_hero_data"));
            tipLabel.setFontScale(0.8F);
            tipLabel.pack();
            tipLabel.setPosition(140.0F, 140.0F);
            addActor(tipLabel);
        }
        tipLabel.addAction(Actions.sequence(new Action[]{Actions.alpha(0.0F), Actions.fadeIn(0.5F)}));
    }

    /**
     * Nulling the field at once lets the next showTip build a fresh label while this one fades out
     * and removes itself.
     */
    public void hideTip() {
        if (tipLabel != null) {
            tipLabel.clearActions();
            tipLabel.addAction(Actions.sequence(new Action[]{Actions.fadeOut(0.5F), Actions.removeActor()}));
            tipLabel = null;
        }
    }

    /**
     * Recomputes every displayed value from current game state; nothing in this class updates on
     * its own, so callers must invoke it after level, dress, money, slot or modifier changes.
     */
    public void refresh() {
        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        HeroStats heroStats = ServiceLocator.getInjector().getInstance(HeroStats.class);
        boolean reincarnated = gameProfile.player.inForeignLand;
        int level;
        // In inForeignLand the swordman's level drives the stats, and the prestige button below is
        // hidden.
        if (reincarnated) {
            level = gameProfile.player.swordman.getLevel();
        } else {
            level = gameProfile.player.getHeroLevel();
        }
        Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
        PetLevel petLevel = gameProfile.heroConfig.get(level);
        // A null next stage means the level is capped; the rows then show the max text and a later
        // branch picks the button state.
        PetLevel nextPetLevel = heroStats.getStage(level + 1);
        ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
        this.nameLabel.setText(BattleHelper.getHeroName());
        prestigeButton.setVisible(!gameProfile.player.inForeignLand);
        int dressId = gameProfile.player.dressId;
        int resId;
        // A non-zero dressId overrides the level's own skin.
        if (dressId != 0) {
            resId = gameProfile.dresses.get(dressId).resId;
        } else {
            resId = petLevel.resId;
        }
        // Rebuilding only on change keeps the idle loop from restarting on every refresh.
        if (resId != currentResId) {
            currentResId = resId;
            ResInfo resInfo = gameProfile.resConfig.get(resId);
            AnimationStateData skeletonData = ServiceLocator.getInjector().getInstance(SpineCache.class).getActor(resInfo.skeleton);
            heroActor.setModel(new Skeleton(skeletonData.getSkeletonData()));
            heroActor.setState(new AnimationStateHolder(skeletonData));
            heroActor.getState().setAnimation(0, "idle", true);
        }
        BattleHelper.setCharacterPose(heroActor.getModel(), gameProfile.player.hasCourageWand(), gameProfile.player.isCourageWandShown());

        String maxText = BattleHelper.getLocalizedText("text_max");

        BattleState battleState = ServiceLocator.getInjector().getInstance(BattleState.class);
        GemPowerState gemPowerState = battleState.towerStats.getHeroPower();
        boolean hasBadge = gameProfile.player.isCourageWandActive();
        float hpScale;
        float damageScale;
        // hpScale multiplies HP, damageScale multiplies damage; the badge adds 1 and 2 to them
        if (reincarnated) {
            hpScale = 1.0F + battleState.heroStats.hpAdded;
            hpScale += (hasBadge ? 1.0F : 0.0F);
            hpScale += battleState.relicStats.heroHp;
            damageScale = 1.0F + battleState.heroStats.dmgAdded;
            damageScale += (hasBadge ? 2.0F : 0.0F);
            damageScale += battleState.petStats.heroDmgPercent;
            damageScale += battleState.relicStats.heroDmg;
        } else {
            // Outside inForeignLand, gem power and buff bonuses are added as well; the
            // inForeignLand branch above leaves both out.
            hpScale = 1.0F + battleState.heroStats.hpAdded + gemPowerState.hp;
            hpScale += battleState.buffStats.heroHpAdded;
            hpScale += (hasBadge ? 1.0F : 0.0F);
            hpScale += battleState.relicStats.heroHp;
            damageScale = 1.0F + battleState.heroStats.dmgAdded + gemPowerState.damage;
            damageScale += battleState.buffStats.heroDmgAdded;
            damageScale += (hasBadge ? 2.0F : 0.0F);
            damageScale += battleState.petStats.heroDmgPercent;
            damageScale += battleState.relicStats.heroDmg;
        }
        // Example: hero bonus 0.5 plus badge gives hpScale = 2.5, and hp 1000 shows 2500. The cast
        // truncates fractions.
        hpRow.setValues(BattleHelper.formatLargeNumber((long) (hpScale * petLevel.hp)), nextPetLevel == null ? maxText : BattleHelper.formatLargeNumber((long) (hpScale * nextPetLevel.hp)));
        // Damage follows the same path: damageScale 3.0 with damage 120 shows 360, and the
        // next-level value uses the same scale.
        damageRow.setValues(BattleHelper.formatLargeNumber((long) (damageScale * petLevel.damage)), nextPetLevel == null ? maxText : BattleHelper.formatLargeNumber((long) (damageScale * nextPetLevel.damage)));
        levelLabel.setText(BattleHelper.getFormattedText("tip_lv", new Object[]{Integer.valueOf(level)}));
        if ((nextPetLevel != null) && (!reincarnated)) {
            // Example: levelupMoney 1000 with a 0.2 decrease gives cost 800; the button becomes
            // state 1 whenever money is below it.
            long cost = (long) (petLevel.levelupMoney * (1.0F - artifactStats.heroLevelupMoneyDecrease));
            levelUpButton.setCost(cost);
            levelUpButton.setState(gameProfile.player.getMoney() < cost ? 1 : 0);
            reincarnationHint.setVisible(false);
        } else if (reincarnated) {
            levelUpButton.setCostText(maxText);
            levelUpButton.setState(1);
            reincarnationHint.setVisible(false);
        } else {
            // Capped level outside inForeignLand: the required chapter is chosen by reincarnation
            // count, clamped to the last entry, so with three chapters and five reincarnations
            // index 2 is used.
            int reincarnations = gameProfile.player.getReincarnationCount();
            int chapter = gameProfile.gameConfig.reincarnationChapters[Math.min(reincarnations, gameProfile.gameConfig.reincarnationChapters.length - 1)];
            levelUpButton.setCostText(maxText);
            // Once that chapter is maxed the button switches to the reincarnation look; otherwise
            // the hint names the chapter to pass.
            if (gameProfile.player.isMissionMaxed(chapter)) {
                levelUpButton.setState(2);
                reincarnationHint.setVisible(false);
            } else {
                levelUpButton.setState(1);
                reincarnationHint.setVisible(true);
                reincarnationHint.setText(BattleHelper.getFormattedText("tip_pass_chapter_reincarnation", new Object[]{Integer.valueOf(chapter)}));
                reincarnationHint.pack();
                // The hint's size changed, so the hierarchy is invalidated and layout re-centres
                // it.
                invalidateHierarchy();
            }
        }
        // Three slots plus the assistant give at most four ids, matching the four icons; zero
        // slots and slots with a farming plot are skipped, and the assistant is not added twice.
        contractIds.clear();
        if ((gameProfile.player.topSlot != 0) && (!gameProfile.player.hasFarmingPlot(gameProfile.player.topSlot))) {
            contractIds.add(gameProfile.player.topSlot);
        }
        if ((gameProfile.player.middleSlot != 0) && (!gameProfile.player.hasFarmingPlot(gameProfile.player.middleSlot))) {
            contractIds.add(gameProfile.player.middleSlot);
        }
        if ((gameProfile.player.bottomSlot != 0) && (!gameProfile.player.hasFarmingPlot(gameProfile.player.bottomSlot))) {
            contractIds.add(gameProfile.player.bottomSlot);
        }
        if ((gameProfile.player.hasAssistant) && (gameProfile.player.assistantBattle) && (gameProfile.player.assistantLevel != 0) && (!contractIds.contains(gameProfile.player.assistantLevel))) {
            contractIds.add(gameProfile.player.assistantLevel);
        }
        Array cells = headerTable.getCells();
        for (int i6 = 0; i6 < 4; i6++) {
            // Offset 2 skips the name and level cells.
            Cell cell = (Cell) cells.get(i6 + 2);
            Image contractImage = (Image) cell.getActor();
            if (i6 < contractIds.size) {
                HeroConfig heroConfig = gameProfile.pets.get(this.contractIds.get(i6));
                contractImage.setDrawable(skin.getDrawable(heroConfig.contractIcon));
                // ContractClickListener reads this HeroConfig back when the icon is clicked.
                contractImage.setUserObject(heroConfig);
                contractImage.setVisible(true);
                // Unused icons get zero width and padding, so the header closes up instead of
                // leaving gaps.
                cell.width(30.0F).padLeft(5.0F).padRight(5.0F);
            } else {
                contractImage.setVisible(false);
                cell.width(0.0F).padLeft(0.0F).padRight(0.0F);
            }
        }
        // Cell widths changed, so the header needs a new layout pass.
        headerTable.invalidateHierarchy();
        // Cell 6 is the badge added after the four icons.
        Image badge = (Image) ((Cell) cells.get(6)).getActor();
        if (gameProfile.player.isCourageWandActive()) {
            badge.setVisible(true);
            // The drawable name itself comes from localized text, so each locale can point to its
            // own badge image.
            if (gameProfile.player.getTraceDst2Or(15, 0) <= 0) {
                badge.setDrawable(skin.getDrawable(BattleHelper.getLocalizedText("img_badge_courage")));
            } else {
                badge.setDrawable(skin.getDrawable(BattleHelper.getLocalizedText("img_badge_rich")));
            }
        } else {
            badge.setVisible(false);
        }
    }

    /**
     * Hides at once and drops the pending fade, so RewardRunnable does not run for that cycle.
     */
    public void hideRewardPopup() {
        if (rewardPopup != null) {
            rewardPopup.clearActions();
            rewardPopup.setVisible(false);
        }
    }

    @Override
    public void layout() {
        // Must run first because the parent layout sets the button's position. Example: button at
        // x 700, width 220, hint width 180 gives x 720; the hint sits 5 px below the button's
        // bottom edge.
        super.layout();
        float x = this.levelUpButton.getX() + (this.levelUpButton.getWidth() - this.reincarnationHint.getWidth()) / 2.0F;
        float y = this.levelUpButton.getY() - this.reincarnationHint.getHeight() - 5.0F;
        this.reincarnationHint.setPosition(x, y);
    }
}
