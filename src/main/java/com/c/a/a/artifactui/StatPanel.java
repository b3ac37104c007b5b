/*
 * Lays out six OrbStatBar widgets: hero HP, damage and crit damage in the first row, the same
 * three for the pet in the second, and a row with the charge orb quantity below them. refresh
 * copies each step and percent, plus forgeQuantity, from the SuperOrbResolver service into these
 * widgets. flash runs refresh and then tints the panel briefly.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.battle.SuperOrbResolver;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

public class StatPanel extends Table {
    Label orbCountLabel;

    OrbStatBar damageOrb;
    OrbStatBar  hpOrb;
    OrbStatBar critOrb;
    OrbStatBar petDamageOrb;
    OrbStatBar petHpOrb;
    OrbStatBar petCritOrb;
    public StatPanel() {
        super();
        this.buildLayout();
    }
    private void buildLayout(){
        var sk = ServiceLocator.get().getInstance(AssetLoader.class);
        var skin = sk.getSkin();

        // The defaults apply to every cell added after this line, so each bar is centered and
        // spaced 6 apart. The quantity row spans all three columns.
        defaults().space(3*2).expandX().center();
        add(hpOrb = new OrbStatBar()).width(180);
        add(damageOrb = new OrbStatBar()).width(180);
        add(critOrb = new OrbStatBar()).width(180);
        row();
        add(petHpOrb = new OrbStatBar()).width(180);
        add(petDamageOrb = new OrbStatBar()).width(180);
        add(petCritOrb = new OrbStatBar()).width(180);

        row();
        var t2 = new Table();
        t2.add(new Image(skin.getDrawable("longzu"), Scaling.fit)).padRight(4).size(20);
        t2.add(orbCountLabel = new Label(BattleHelper.getFormattedText("tip_charge_orb_quantity", 100000),sk.getMediumLabelStyle()));
        orbCountLabel.setFontScale(0.7f);
        this.add(t2).colspan(3);
        row();
    }

    public void refresh(){
        var resolver = ServiceLocator.get().getInstance(SuperOrbResolver.class);
        // Steps go through %d, so they must be integer values: a step of 20 gives two spaces, the
        // localized name and " +20%". The percent values are passed to the bar unchanged as its
        // fill value.
        hpOrb.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_hero_hp"), resolver.heroHpStep));
        hpOrb.setProgress(resolver.heroHpPercent);
        damageOrb.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_hero_dmg"), resolver.heroDmgStep));
        damageOrb.setProgress(resolver.heroDmgPercent);
        critOrb.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_hero_cridmg"), resolver.heroCriDmgStep));
        critOrb.setProgress(resolver.heroCriDmgPercent);
        petHpOrb.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_pet_hp"), resolver.dragonHpStep));
        petHpOrb.setProgress(resolver.dragonHpPercent);
        petDamageOrb.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_pet_dmg"), resolver.dragonDmgStep));
        petDamageOrb.setProgress(resolver.dragonDmgPercent);
        petCritOrb.setLabelText(String.format("  %s +%d%%", BattleHelper.getLocalizedText("text_stat_pet_cridmg"), resolver.dragonCriDmgStep));
        petCritOrb.setProgress(resolver.dragonCriDmgPercent);
        orbCountLabel.setText(BattleHelper.getFormattedText("tip_charge_orb_quantity", resolver.forgeQuantity.get()));
    }

    /** Re-reads the values and blinks the panel once, so a change of the orb stats is seen. */
    public void flash() {
        refresh();
        // Clearing pending actions and resetting to white first makes a second flash restart the
        // 0.5 s yellow blink instead of stacking on one that has not finished.
        clearActions();
        setColor(com.badlogic.gdx.graphics.Color.WHITE);
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.color(com.badlogic.gdx.graphics.Color.YELLOW, 0.15f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.color(com.badlogic.gdx.graphics.Color.WHITE, 0.35f)));
    }
}
