/*
 * Builds the "additional stats" panel of the hero stats dialog and fills it with percentage
 * bonuses. The constructor lays out a title row, then a hero grid and a pet grid side by side,
 * split by a thin vertical line. Each grid pairs a localized stat name with a value label. The
 * value labels show the placeholder "+100%" until updateValues runs. updateValues then pulls the
 * current bonus sources from the service locator, sums them per stat and writes the rounded
 * results. HeroStatsDialog.refresh calls updateValues each time the dialog is refreshed.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.EpicArtifactStateResolver;
import com.c.a.a.battle.GemPowerManager;
import com.c.a.a.battle.GemPowerState;
import com.c.a.a.battle.HeroStateResolver;
import com.c.a.a.battle.SuperOrbResolver;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;

class AdditionalStatsTable extends Table {
    /**
     * Only the constructor reads this, to get the frame and divider drawables from the dialog's
     * skin.
     */
    final HeroStatsDialog owner;
    /**
     * The hero column's value labels. The constructor keeps these references so updateValues can
     * overwrite their text later.
     */
    Label heroHpLabel;
    Label heroDmgLabel;
    Label heroCritDmgLabel;
    Label heroCritChanceLabel;

    /**
     * The pet column's value labels, filled in the same way as the hero labels.
     */
    Label petHpLabel;
    Label petDmgLabel;
    Label petCritDmgLabel;
    Label petCritChanceLabel;

    public AdditionalStatsTable(HeroStatsDialog owner) {
        this.owner = owner;


        AssetLoader res = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        LabelStyle bodyText = res.getMediumLabelStyle();

        setBackground(UiUtils.wrapDrawable(owner.skin.newDrawable("frame_bg5")));

        Label label = new Label(BattleHelper.getLocalizedText("text_artifact_stat_additional"), res.getMediumLabelStyle());
        // The title spans three columns because the next row holds three cells: the hero grid, the
        // divider line and the pet grid.
        add(label).colspan(3).center().padBottom(10).padTop(5);
        label.setFontScale(0.8f);
        label.setColor(Color.valueOf("ffcb21"));
        
        row();
        
        pad(8);

        Table heroStats = new Table();
        // These defaults apply to every cell added later. Each stat name is right-aligned and its
        // value is left-aligned, so each name sits directly beside its value across the grid's
        // middle.
        heroStats.defaults().space(12).expandX();

        label = new Label(BattleHelper.getLocalizedText("text_stat_hero_hp"), bodyText);
        heroStats.add(label).right();
        label.setFontScale(0.7f);
        heroStats.add(heroHpLabel = new Label("+100%", bodyText)).expandX().left();
        heroHpLabel.setFontScale(0.7f);

        heroStats.row();

        label = new Label(BattleHelper.getLocalizedText("text_stat_hero_dmg"), bodyText);
        heroStats.add(label).right();
        label.setFontScale(0.7f);
        heroStats.add(heroDmgLabel = new Label("+100%", bodyText)).expandX().left();
        heroDmgLabel.setFontScale(0.7f);

        heroStats.row();

        label = new Label(BattleHelper.getLocalizedText("text_stat_hero_cridmg"), bodyText);
        heroStats.add(label).right();
        label.setFontScale(0.7f);
        heroStats.add(heroCritDmgLabel = new Label("+100%", bodyText)).expandX().left();
        heroCritDmgLabel.setFontScale(0.7f);

        heroStats.row();

        label = new Label(BattleHelper.getLocalizedText("text_stat_hero_crichance"), bodyText);
        heroStats.add(label).right();
        label.setFontScale(0.7f);
        heroStats.add(heroCritChanceLabel = new Label("+100%", bodyText)).expandX().left();
        heroCritChanceLabel.setFontScale(0.7f);

        Table petStats = new Table();
        petStats.defaults().space(12).expandX();

        label = new Label(BattleHelper.getLocalizedText("text_stat_pet_hp"), bodyText);
        petStats.add(label).right();
        label.setFontScale(0.7f);
        petStats.add(petHpLabel = new Label("+100%", bodyText)).expandX().left();
        petHpLabel.setFontScale(0.7f);

        petStats.row();

        label = new Label(BattleHelper.getLocalizedText("text_stat_pet_dmg"), bodyText);
        petStats.add(label).right();
        label.setFontScale(0.7f);
        petStats.add(petDmgLabel = new Label("+100%", bodyText)).expandX().left();
        petDmgLabel.setFontScale(0.7f);

        petStats.row();

        label = new Label(BattleHelper.getLocalizedText("text_stat_pet_cridmg"), bodyText);
        petStats.add(label).right();
        label.setFontScale(0.7f);
        petStats.add(petCritDmgLabel = new Label("+100%", bodyText)).expandX().left();
        petCritDmgLabel.setFontScale(0.7f);

        petStats.row();

        label = new Label(BattleHelper.getLocalizedText("text_stat_pet_crichance"), bodyText);
        petStats.add(label).right();
        label.setFontScale(0.7f);
        petStats.add(petCritChanceLabel = new Label("+100%", bodyText)).expandX().left();
        petCritChanceLabel.setFontScale(0.7f);
        
        // Both grids expand and fill, so they split the spare width equally. The 1-pixel divider
        // keeps its fixed width, and its 120 height sits centered inside the 140-high row.
        add(heroStats).expandX().fillX().height(140);
        Image line = new Image(owner.skin.newDrawable("white_line_v"));
        add(line).width(1f).height(120).center();
        line.setColor(Color.valueOf("ffcb21"));
        add(petStats).expandX().fillX().height(140);
    }

    /**
     * Each stat is a sum of fractions in which 1.0 means 100 percentage points. The values are
     * read fresh from the injected services on every call, so the labels only change when this
     * method runs. The hero sums depend on whether the battle is in wave mode. The pet sums do
     * not.
     */
    void updateValues() {
        EpicArtifactStateResolver artifacts = ServiceLocator.getInjector().getInstance(EpicArtifactStateResolver.class);
        HeroStateResolver hero = ServiceLocator.getInjector().getInstance(HeroStateResolver.class);
        ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(ArtifactStats.class);
        BattleState state = ServiceLocator.getInjector().getInstance(BattleState.class);
        GemPowerState gem = ServiceLocator.getInjector().getInstance(GemPowerManager.class).getHeroPower();
        SuperOrbResolver orb = ServiceLocator.getInjector().getInstance(SuperOrbResolver.class);

        float hp, petHp;
        float dmg, petDmg;
        float crDmg, petCrDmg;
        float crChance, petCrChance;

        // the fixed additions below are the courage wand bonuses
        GameProfile res = ServiceLocator.getInjector().getInstance(GameProfile.class);
        // In wave mode the hero sums leave out the artifactStats and gem contributions, which the
        // else branch adds.
        if (state.isWave) {
            hp = hero.hpAdded;
            hp += orb.heroHp;
            if (res.player.hasCourageWand()) hp += 1.0f;

            dmg = artifacts.heroDmgPercent;
            dmg += hero.dmgAdded;
            // elapsedTime is added to the damage fraction as it is, so each 1.0 of it shows up as
            // another +100% in the damage label.
            dmg += state.elapsedTime;
            dmg += orb.heroDmg;
            if (res.player.hasCourageWand()) dmg += 2.0f;

            crDmg = hero.criDmgAdded;
            crDmg += orb.heroCriDmg;
            if (res.player.hasCourageWand()) crDmg += 4.0f;

            // Hero crit chance takes no term from the super orb, unlike the other three hero
            // stats.
            crChance = hero.criChanceAdded;
            if (res.player.hasCourageWand()) crChance += 0.05f;
        }
        else {
            hp = hero.hpAdded;
            hp += artifactStats.heroHpAdded;
            hp += gem.hp;
            hp += orb.heroHp;
            if (res.player.hasCourageWand()) hp += 1.0f;

            dmg = artifacts.heroDmgPercent;
            dmg += hero.dmgAdded;
            dmg += artifactStats.heroDmgAdded;
            dmg += state.elapsedTime;
            dmg += gem.damage;
            dmg += orb.heroDmg;
            if (res.player.hasCourageWand()) dmg += 2.0f;

            crDmg = hero.criDmgAdded;
            crDmg += artifactStats.heroCriDmgAdded;
            crDmg += gem.criDmg;
            crDmg += orb.heroCriDmg;
            if (res.player.hasCourageWand()) crDmg += 4.0f;

            crChance = hero.criChanceAdded;
            crChance += artifactStats.heroCriChanceAdded;
            crChance += gem.criChance;
            if (res.player.hasCourageWand()) crChance += 0.05f;
        }

        // Math.round on a float returns an int, which matches %d. Example: hpAdded 0.25 plus the
        // wand's 1.0 gives 1.25, so 125 and the label reads "+125%". A negative sum prints after
        // the literal plus sign, as in "+-5%".
        heroHpLabel.setText(String.format("+%d%%", Math.round(hp * 100)));
        heroDmgLabel.setText(String.format("+%d%%", Math.round(dmg * 100)));
        heroCritDmgLabel.setText(String.format("+%d%%", Math.round(crDmg * 100)));
        heroCritChanceLabel.setText(String.format("+%d%%", Math.round(crChance * 100)));

        // The pet values use only artifact stats, the orb's dragon fields and the wand. Here the
        // wand adds 1.0, 1.5, 3.0 and 0.03, where the hero gets 1.0, 2.0, 4.0 and 0.05.
        petHp = artifactStats.petHpAdded;
        petHp += orb.dragonHp;
        if (res.player.hasCourageWand()) petHp += 1.0f;

        petDmg = artifactStats.petDmgAdded;
        petDmg += orb.dragonDmg;

        if (res.player.hasCourageWand()) petDmg += 1.5f;

        petCrDmg = artifactStats.petCriDmgAdded;
        petCrDmg += orb.dragonCriDmg;
        if (res.player.hasCourageWand()) petCrDmg += 3.0f;

        // Pet crit chance has no orb term. Example: petCriChanceAdded 0.02 plus the wand's 0.03
        // gives 0.05, which shows as "+5%".
        petCrChance = artifactStats.petCriChanceAdded;
        if (res.player.hasCourageWand()) petCrChance += 0.03f;

        petHpLabel.setText(String.format("+%d%%", Math.round(petHp * 100)));
        petDmgLabel.setText(String.format("+%d%%", Math.round(petDmg * 100)));
        petCritDmgLabel.setText(String.format("+%d%%", Math.round(petCrDmg * 100)));
        petCritChanceLabel.setText(String.format("+%d%%", Math.round(petCrChance * 100)));
    }
}
