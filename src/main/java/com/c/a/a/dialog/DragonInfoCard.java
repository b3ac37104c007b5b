/*
 * Renders a card with a portrait, level, two stat lines and an optional gem badge. It fills these
 * from one of three sources: a hero config, the player's hero level entry, or the swordsman's
 * level entry. Each show method looks up the resource entry for the avatar, stores its source
 * object as the card's user object and sets the labels. It shows the badge only when a gem is
 * forged for that source. The card registers itself as a hit target that reports its stage bounds,
 * and it scales down while pressed through DragonCardPressListener.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.GemInfo;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.HeroLevelInfo;
import com.game.data.ItemInfo;
import com.game.data.PetLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

public class DragonInfoCard extends Table implements HitTarget {
    final SkillPickerDialog owner;
    SkillAvatar portrait;
    Label levelLabel;
    Label hpLabel;
    Label attackLabel;
    Image badgeIcon;

    public DragonInfoCard(SkillPickerDialog dialog) {
        this.owner = dialog;
        final AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();
        setBackground(UiUtils.asBackground(skin.newDrawable("skill_info_bg")));

        add(this.portrait = new SkillAvatar(dialog)).size(77.0f, 63.0f).center().padLeft(15.0f);

        Table infoPanel = new Table();
        infoPanel.setBackground(UiUtils.asBackground(skin.newDrawable("hpdmg_bg")));

        // Each of the three rows starts with a 40-wide empty cell and ends with an expanding empty
        // cell, so the icon and value columns stay aligned and pushed left.
        infoPanel.add().width(40.0f);
        infoPanel.add(this.levelLabel = new Label("Lv. 10", loader.getMediumLabelStyle())).colspan(2).left().padLeft(10.0f);
        this.levelLabel.setFontScale(0.7f);
        infoPanel.add().expandX();

        infoPanel.row();
        infoPanel.add().width(40.0f);
        infoPanel.add(new Image(skin.getDrawable("hp"), Scaling.fit)).size(30.0f);
        infoPanel.add(this.hpLabel = new Label("1980", loader.getMediumLabelStyle())).padLeft(15.0f);
        this.hpLabel.setFontScale(0.6f);
        infoPanel.add().expandX();

        infoPanel.row();
        infoPanel.add().width(40.0f);
        infoPanel.add(new Image(skin.getDrawable("sword_icon"), Scaling.fit)).size(30.0f).padLeft(10.0f);
        infoPanel.add(this.attackLabel = new Label("250", loader.getMediumLabelStyle())).padLeft(15.0f);
        this.attackLabel.setFontScale(0.6f);
        infoPanel.add().expandX();

        add(infoPanel).expand().fill().pad(10.0f);

        // Added with addActor, so the badge floats at a fixed offset of (150, 20) inside the info
        // panel rather than taking a table cell. Each show method toggles its visibility.
        infoPanel.addActor(this.badgeIcon = new Image(skin.getDrawable("badge_ic_rock"), Scaling.fit));
        this.badgeIcon.setSize(50.0f, 50.0f);
        this.badgeIcon.setPosition(150.0f, 20.0f);

        // Without transform, a Table ignores its scale when drawing, so the press-scale feedback
        // from DragonCardPressListener would not show.
        setTransform(true);
        addListener(new DragonCardPressListener(this));
        UiUtils.registerHitTarget(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getStageBounds((Actor)this);
    }

    public void showDragon(HeroConfig dragon) {
        AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        Skin skin = assets.getSkin();

        HeroLevel levelInfo = dragon.getCurrentLevel();
        // Falls back to the first entry of levels when the hero has no current level.
        if( levelInfo == null ) {
            levelInfo = dragon.levels.get(0);
        }

        // The resource entry is keyed by the level's rangeDamage value, and its avatar field names
        // the portrait drawable in the skin.
        ResInfo info = profile.resConfig.get(levelInfo.rangeDamage);
        // The user object records which source filled the card: a HeroConfig here, and a PetLevel
        // or HeroLevelInfo in the other two show methods.
        setUserObject(dragon);
        this.portrait.setImage(skin.getDrawable(info.avatar));
        this.levelLabel.setText(BattleHelper.formatLocalized("tip_lv", levelInfo.level));
        // For a hero, the two stat rows show the evolve cost and the upgrade cost, each passed
        // through getLocalizedText.
        this.hpLabel.setText(BattleHelper.getLocalizedText(dragon.computeEvolveCost()));
        this.attackLabel.setText(BattleHelper.getLocalizedText(dragon.computeUpgradeCost()));

        // The gem is looked up per hero by monsterId. The badge icon comes from the gem's entry in
        // gemNames.
        GemInfo gem = profile.player.gemForge.getPetGem(dragon.monsterId);
        // 宝石
        if( gem != null ) {
            ItemInfo gemInfo = profile.gemNames.get(gem.nameId);
            this.badgeIcon.setVisible(true);
            this.badgeIcon.setDrawable(skin.getDrawable(gemInfo.icon));
        } else {
            this.badgeIcon.setVisible(false);
        }
    }

    @Override
    public boolean handleInput(InputEvent event, int code) {
        // Returns false for every event code, so the card handles no input through this hit-target
        // method.
        return false;
    }

    public void showActiveDragon() {
        final AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
        final GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        final Skin skin = assets.getSkin();
        // The level is looked up in heroConfig by the player's hero level, and the result is
        // assumed to be non-null.
        PetLevel level = profile.heroConfig.get(profile.player.getHeroLevel());
        ResInfo info = profile.resConfig.get(level.resId);
        // Unlike showDragon, this stores the PetLevel entry as the user object, not a hero config.
        setUserObject(level);
        this.portrait.setImage(skin.getDrawable(info.avatar));
        this.levelLabel.setText(BattleHelper.formatLocalized("tip_lv", level.level));
        this.hpLabel.setText(BattleHelper.getLocalizedText(level.hp));
        this.attackLabel.setText(BattleHelper.getLocalizedText(level.damage));

        // Uses the single hero gem slot rather than a per-monster gem.
        GemInfo gem = profile.player.gemForge.getHeroGem();
        // 宝石
        if( gem != null ) {
            ItemInfo gemInfo = profile.gemNames.get(gem.nameId);
            this.badgeIcon.setVisible(true);
            this.badgeIcon.setDrawable(skin.getDrawable(gemInfo.icon));
        } else {
            this.badgeIcon.setVisible(false);
        }
    }

    public void showLockedDragon() {
        final AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
        final GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        final Skin skin = assets.getSkin();

        // The locked card shows the swordsman's current level entry from the swordsman config.
        int id = profile.player.swordman.getLevel();

        // findById resolves the level entry. Its rid keys the avatar resource, as rangeDamage and
        // resId do in the other two show methods.
        HeroLevelInfo level = profile.getSwordmanConfig().findById(id);
        ResInfo info = profile.resConfig.get(level.rid);
        this.portrait.setImage(skin.getDrawable(info.avatar));
        setUserObject(level);

        GemInfo gem = profile.player.gemForge.getSwordmanGem();

        this.levelLabel.setText(BattleHelper.formatLocalized("tip_lv", level.level));
        this.hpLabel.setText(BattleHelper.getLocalizedText(level.hp));
        this.attackLabel.setText(BattleHelper.getLocalizedText(level.damage));

        // 宝石
        if( gem != null ) {
            ItemInfo gemInfo = profile.gemNames.get(gem.nameId);
            this.badgeIcon.setVisible(true);
            this.badgeIcon.setDrawable(skin.getDrawable(gemInfo.icon));
        } else {
            this.badgeIcon.setVisible(false);
        }
    }
}
