/*
 * Shows one hero from a HeroConfig as a row: avatar slot, name, level and stars, a stats bar, and
 * an action button, with a badge and a farming tag placed freely on top. setSkill fills every part
 * from GameProfile. At level 0 it shows the egg and an incubation countdown. Above 0 it shows
 * costs, next-level bonuses, and a level-up price paid in coin or scoin depending on
 * inForeignLand. showLevelUp creates a popup on first use, to the left of the action button. The
 * popup fades out after two seconds and then runs SkillEventTask. hitTest reports hits only on
 * that popup while it is visible.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.artemis.Entity;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.HeroStats;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.motion.Measure;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

public class SkillInfoPanel extends Table {

    Label nameLabel;
    Label levelLabel;
    Actor target;
    com.framework.core.ui.ActorGrid stars;
    BattleStatsBar statsPanel;
    /**
     * Always holds the ActionButton created in the constructor; getActionButton returns it.
     */
    PriceButton actionButton;
    Image badge;
    /**
     * Stays null until the first showLevelUp, so hideLevelUp and hitTest check for null.
     */
    PriceButton levelUpPopup;
    Label farmingLabel;

    PlayerAvatar skillSlot;
    
    public SkillInfoPanel(Actor target) {

        this.target = target;

        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();

        setBackground(UiUtils.wrapDrawable(skin.newDrawable("skill_info_bg")));

        // slot
        add(skillSlot = new SkillInfoAvatar(this, this, this, target)).size(77, 63).center().padLeft(45);

        // name and level
        Table labelTable = new Table();
        labelTable.defaults().left().space(4);
        // The starting name and level texts show only until setSkill replaces them.
        labelTable.add(nameLabel = new Label("Red fire", assetLoader.getMediumLabelStyle()));
        nameLabel.setFontScale(0.8f);
        labelTable.row();
        labelTable.add(levelLabel = new Label("Lv. 10", assetLoader.getMediumLabelStyle()));
        levelLabel.setFontScale(0.8f);
        labelTable.row();
        // One row of five star images. setSkill toggles their visibility, so the grid always keeps
        // five children.
        stars = new com.framework.core.ui.ActorGrid(1, 5);
        stars.setSpacing(10, 0);
        for (int i = 0; i < 5; i++) {
            stars.addActor(new Image(skin.getDrawable("ic_star_small")));
        }
        labelTable.add(stars).left();
        add(labelTable).pad(0, 20, 0, 10).width(100);

        // stats bar
        add(statsPanel = new BattleStatsBar(this)).expand().fill().height(86);

        // action button
        add(actionButton = new ActionButton(this)).size(200, 80).pad(10).padLeft(20);

        UiUtils.initActor(this);

        actionButton.setTouchable(Touchable.enabled);
        
        // create BadgeImage
        badge = new Image(skin.getDrawable("badge_ic_billy"), Scaling.fit);
        badge.setSize(35, 35);
        // The badge is added as a free actor, not a cell, so table layout never moves it from (10,
        // 33).
        badge.setPosition(10, 33);
        addActor(badge);

        // init farming tag
        LabelStyle farmingStyle = new LabelStyle(assetLoader.getMediumFont(), Color.WHITE);
        farmingStyle.background = skin.newDrawable("farming_deco");
        // The padding sets where the farming text sits inside its decoration, and the minimum
        // width keeps the tag at least 120 wide for short texts.
        farmingStyle.background.setLeftWidth(20);
        farmingStyle.background.setRightWidth(40);
        farmingStyle.background.setTopHeight(6f);
        farmingStyle.background.setMinWidth(120f);
        farmingStyle.background.setBottomHeight(9f);

        farmingLabel = new Label(BattleHelper.getLocalizedText("text_farming"), farmingStyle);
        farmingLabel.setFontScale(0.6f);
        // pack sizes the label to its text plus the background padding; layout relies on that
        // height to pin the tag.
        farmingLabel.pack();
        addActor(farmingLabel);
    }

    public void hideLevelUp() {
        if (levelUpPopup != null) {
            // Clearing actions also cancels a pending fade, so SkillEventTask does not run for a
            // hidden popup.
            levelUpPopup.clearActions();
            levelUpPopup.setVisible(false);
        }
    }

    public void showLevelUp(long value, Drawable coinIcon) {
        if (levelUpPopup == null) {
            levelUpPopup = new PopupButton(this);
            levelUpPopup.setHighlighted(false);
            levelUpPopup.setYellowBackground();
            levelUpPopup.setTitle(BattleHelper.getLocalizedText("text_levelup") + " +10 ");
            levelUpPopup.setTitleColor(Color.WHITE);
            levelUpPopup.setSize(200, 80);
            // The x offset of 210 is the popup's width of 200 plus a gap of 10. The position is
            // taken only once, when the popup is created, so later moves of the action button do
            // not move it.
            levelUpPopup.setPosition(actionButton.getX() - 210, actionButton.getY());
            addActor(levelUpPopup);
        }
        // Clearing first restarts the fade on repeated calls instead of stacking several
        // sequences.
        levelUpPopup.clearActions();
        levelUpPopup.setCoinIcon(coinIcon);
        levelUpPopup.setVisible(true);
        // The alpha(1) step restores full opacity after an earlier fadeOut. After a two-second
        // hold and a one-second pow2In fade, the popup hides and SkillEventTask posts the action
        // button.
        levelUpPopup.addAction(Actions.sequence(Actions.alpha(1.0f), Actions.delay(2.0f),
                Actions.fadeOut(1.0f, Interpolation.pow2In), Actions.hide(),
                Actions.run(new SkillEventTask(SkillInfoPanel.this))));


        levelUpPopup.setPrice(BattleHelper.formatLargeNumber(value));
        // Event 1033 is posted now with the popup, and again with the action button once the fade
        // ends.
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1033, levelUpPopup);
    }

    public void setSkill(HeroConfig monsterConfig) {

        Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        long coins = profile.player.getMoney();
        setUserObject(monsterConfig);
        // The panel and the action button both carry the config as their user object.
        actionButton.setUserObject(monsterConfig);

        farmingLabel.setVisible(profile.player.hasUnlockState(monsterConfig.monsterId));

        // basic information
        int level = profile.player.getDragonLevel(monsterConfig.monsterId);
        nameLabel.setText(BattleHelper.getLocalizedText(monsterConfig.name));
        // rarityColors is indexed by starLevel - 1, so starLevel must be at least 1 and within the
        // array.
        nameLabel.setColor(DragonConfig.rarityColors[monsterConfig.starLevel - 1]);
        levelLabel.setText(String.format("Lv.%d", level));
        if (profile.player.hasBadge(monsterConfig.monsterId)) {
            badge.setVisible(true);
            badge.setDrawable(skin.getDrawable(profile.badges.get(monsterConfig.monsterId).icon));
        } else {
            badge.setVisible(false);
        }

        SnapshotArray<Actor> actors = stars.getChildren();
        for (int i = 0; i < actors.size; i++) {
            // Star i shows when i < starLevel, so starLevel 3 shows the first three and hides the
            // last two.
            actors.get(i).setVisible(i < monsterConfig.starLevel);
        }

        //level 0
        if (level == 0) {
            // Level 0 means the hero is still an egg. For example, 3725 seconds left splits into 1
            // h, 2 min and 5 s and shows "01:02:05".
            int remainingTime = (int) profile.player.getIncubation(monsterConfig.monsterId);
            int remainHours = (remainingTime / 3600);
            int remainMinutes = (remainingTime % 3600) / 60;
            int remainSeconds = (remainingTime % 60);

            skillSlot.setAvatarDrawable(skin.getDrawable(monsterConfig.egg));

            // stats bar
            statsPanel.hpLabel.setText("0");
            statsPanel.attackLabel.setText("0");

            statsPanel.hpBonusLabel.setText("???");
            statsPanel.attackBonusLabel.setText("???");

            // skill row
            SnapshotArray<Actor> skillArray = statsPanel.skillRow.getChildren();
            for (int i = 0; i < skillArray.size; i++) {
                // This local skillSlot shadows the field. Only the stats bar's skill icons change
                // here; the avatar field is not touched.
                SkillIcon skillSlot = (SkillIcon) skillArray.get(i);
                skillSlot.setDrawable(skin.getDrawable("sk_unknow"));
                skillSlot.setVisible(true);
                skillSlot.setSelected(false);
            }
            // buttons
            actionButton.setHighlighted(false);
            actionButton.setSelected(false);
            // Once the incubation reaches zero, the title switches to crack and the background
            // turns green.
            actionButton.setTitle(BattleHelper.getLocalizedText(remainingTime == 0 ? "text_crack" : "text_incubation"));
            actionButton.setCoinIcon(skin.getDrawable("ic_time"));
            actionButton.setPrice(String.format("%02d:%02d:%02d", remainHours, remainMinutes, remainSeconds));
            if (remainingTime == 0) actionButton.setGreenBackground();
            else actionButton.setNormalBackground();
        } else { // level > 0

            HeroStats heroStats = ServiceLocator.getInjector().getInstance(HeroStats.class);
            HeroLevel currentLevel = monsterConfig.getCurrentLevel();
            if (currentLevel == null) {
                // Falls back to the first level when the config reports no current level.
                currentLevel = monsterConfig.levels.get(0);
            }

            // get next level
            HeroLevel nextLevel = heroStats.getSlot(monsterConfig.monsterId, level + 1);
            ResInfo resInfo = profile.resConfig.get(currentLevel.rangeDamage);
            skillSlot.setAvatarDrawable(skin.getDrawable(resInfo.avatar));
            // hero stats
            long skillCost = 0;
            long attackCost = monsterConfig.computeUpgradeCost();
            Entity entity = BattleHelper.findTargetByMonster(monsterConfig);
            // A live, active entity's Measure value takes priority. If there is none, or the value
            // casts to zero, computeEvolveCost is used instead.
            if (entity != null && entity.isActive()) {
                Measure measure = ResourceRegistry.measures.getSafe(entity);
                if (measure != null)
                    skillCost = (long) measure.value;
            }
            if( skillCost == 0) {
                skillCost = monsterConfig.computeEvolveCost();
            }
            statsPanel.hpLabel.setText(BattleHelper.formatLargeNumber(skillCost));
            statsPanel.attackLabel.setText(BattleHelper.formatLargeNumber(attackCost));
            statsPanel.refreshSkills(monsterConfig);

            // level up stats
            if (nextLevel != null) {
                long nextSkillCost = monsterConfig.computeSkillCost();
                long nextAttackCost = monsterConfig.getDamage();
                // Bonuses are clamped at zero. For example, a next cost of 1200 against a current
                // 1500 shows "+0".
                statsPanel.hpBonusLabel.setText("+" + BattleHelper.formatLargeNumber(Math.max(0, nextSkillCost - skillCost)));
                statsPanel.attackBonusLabel.setText("+" + BattleHelper.formatLargeNumber(Math.max(0, nextAttackCost - attackCost)));
            } else {
                statsPanel.hpBonusLabel.setText(BattleHelper.getLocalizedText("text_max"));
                statsPanel.attackBonusLabel.setText(BattleHelper.getLocalizedText("text_max"));
            }

            // buttons
            boolean evolving = nextLevel != null && nextLevel.rangeDamage != currentLevel.rangeDamage;
            actionButton.setHighlighted(evolving);
            ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
            long upgradePrice = 0;
            Drawable coinIcon;
            if (profile.player.inForeignLand == false) {
                // At home, the price is cut by the artifact discount and paid from getMoney. For
                // example, lockUntil 1000 with a decrease of 0.2 gives 800. Abroad, the full
                // lockUntil is paid from getCoins.
                upgradePrice = (long) (currentLevel.lockUntil * (1 - artifactStats.petLevelupMoneyDecrease));
                coinIcon = skin.getDrawable("coin");
                // Selected marks the button when the player cannot pay or the hero is already at
                // maximum.
                actionButton.setSelected(coins < upgradePrice || nextLevel == null);
            } else {
                upgradePrice = currentLevel.lockUntil;
                coinIcon = skin.getDrawable("scoin");
                actionButton.setSelected(profile.player.getCoins() < upgradePrice || nextLevel == null);
            }
            actionButton.setTitle(BattleHelper.getLocalizedText(evolving ? "text_evolution" : "text_levelup"));
            actionButton.setPrice((nextLevel == null) ? BattleHelper.getLocalizedText("text_max") : BattleHelper.formatLargeNumber(upgradePrice));
            actionButton.setCoinIcon(coinIcon);
            // Overrides the title only when the next level adds a skill without evolving. The
            // affordability check here uses the coin the price is paid in, as above.
            if (nextLevel != null && !evolving && nextLevel.skillId != 0 && (profile.player.inForeignLand ? profile.player.getCoins() : coins) >= upgradePrice) {
                actionButton.setTitle(BattleHelper.getLocalizedText("text_new_skill"));
                actionButton.setPurpleBackground();
            }
        }
        int starLevel = monsterConfig.starLevel;
        // Star levels 1 to 4 each get their own frame. Any other value, including 5 and above,
        // gets the red frame.
        Drawable frameTexture = starLevel == 1 ? skin.getDrawable("avatar_bg") :
                (starLevel == 2) ? skin.getDrawable("avatar_bg_orange") :
                        (starLevel == 3) ? skin.getDrawable("avatar_bg_blue") :
                                (starLevel == 4) ? skin.getDrawable("avatar_bg_purple") :
                                        skin.getDrawable("avatar_bg_red");
        skillSlot.setFrameDrawable(frameTexture);
    }

    public boolean hitTest(float stageX, float stageY) {
        // only the visible level-up popup can be hit
        if (levelUpPopup != null && levelUpPopup.isVisible()) {
            // Only the popup's UiUtils bounds are tested; the rest of the panel never reports a
            // hit.
            return UiUtils.getBounds(levelUpPopup).contains(stageX, stageY);
        }
        return false;
    }


    public PriceButton getActionButton() {
        return actionButton;
    }

    @Override
    public void layout() {
        super.layout();

        float height = getHeight();

        // This runs after super.layout and pins the farming tag to the left edge, with its top 13
        // units below the panel's top.
        farmingLabel.setPosition(0, height - farmingLabel.getHeight() - 13);
    }
}
