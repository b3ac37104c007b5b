/*
 * Lays out the hero's stats as a four-column table of right-aligned names and left-aligned values,
 * two stats per row, with a white line under the level row. The constructor builds every label
 * once at a 0.7 font scale. refresh, called from HeroPanel.refresh, overwrites the values from the
 * GameProfile and BattleState services. The outfit count is derived by walking the swordman level
 * table up to the current reward level.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.effect.BattleHelper;
import com.game.data.HeroLevelInfo;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.BattleState;

class HeroStatsGrid extends Table {
    final HeroPanel panel;
    Label levelValue;
    Label clothValue;
    Label hpValue;
    Label dmgValue;
    Label critDmgValue;
    Label critChanceValue;
    Label prestigeValue;
    Label prestigeLevelValue;
    Label silverWealthValue;

    public HeroStatsGrid(HeroPanel panel) {
        super();
        this.panel = panel;

        AssetLoader loader = ServiceLocator.get().getInstance(AssetLoader.class);
        Label.LabelStyle skin = loader.getMediumLabelStyle();
        // space(8) applies to every cell added after this call, including the separator line.
        defaults().space(8f);
        Label prefixLabel = new Label(BattleHelper.getLocalizedText("text_hero_level"), skin);
        add(prefixLabel).right();
        levelValue = new Label("250", skin);
        add(levelValue).expandX().left();
        prefixLabel.setFontScale(0.7f);
        levelValue.setFontScale(0.7f);

        Label prefixLabel1 = new Label(BattleHelper.getLocalizedText("text_hero_cloth"), skin);
        add(prefixLabel1).right();
        clothValue = new Label("", skin);
        add(clothValue).expandX().left();
        prefixLabel1.setFontScale(0.7f);
        clothValue.setFontScale(0.7f);

        row();
        // colspan(4) spans all four columns (name, value, name, value), so the line runs the full
        // width of the grid.
        add(new Image(panel.skin.getDrawable("line_white"))).expandX().fillX().height(1f).pad(4f).colspan(4);
        row();

        Label prefixLabel2 = new Label(BattleHelper.getLocalizedText("text_stat_hp_base"), skin);
        add(prefixLabel2).right();
        hpValue = new Label("25000", skin);
        add(hpValue).expandX().left();
        prefixLabel2.setFontScale(0.7f);
        hpValue.setFontScale(0.7f);

        Label prefixLabel3 = new Label(BattleHelper.getLocalizedText("text_stat_dmg_base"), skin);
        add(prefixLabel3).right();
        dmgValue = new Label("1000", skin);
        add(dmgValue).expandX().left();
        prefixLabel3.setFontScale(0.7f);
        dmgValue.setFontScale(0.7f);

        row();
        Label prefixLabel4 = new Label(BattleHelper.getLocalizedText("text_stat_cridmg_base"), skin);
        add(prefixLabel4).right();
        critDmgValue = new Label("100%", skin);
        add(critDmgValue).expandX().left();
        prefixLabel4.setFontScale(0.7f);
        critDmgValue.setFontScale(0.7f);

        Label prefixLabel5 = new Label(BattleHelper.getLocalizedText("text_stat_crichance_base"), skin);
        add(prefixLabel5).right();
        critChanceValue = new Label("5%", skin);
        add(critChanceValue).expandX().left();
        prefixLabel5.setFontScale(0.7f);
        critChanceValue.setFontScale(0.7f);

        row();
        Label prefixLabel6 = new Label(BattleHelper.getLocalizedText("text_stat_prestige"), skin);
        add(prefixLabel6).right();
        prestigeValue = new Label("2", skin);
        add(prestigeValue).expandX().left();
        prefixLabel6.setFontScale(0.7f);
        prestigeValue.setFontScale(0.7f);

        Label prefixLabel7 = new Label(BattleHelper.getLocalizedText("text_stat_prestige_level"), skin);
        add(prefixLabel7).right();
        prestigeLevelValue = new Label("3", skin);
        add(prestigeLevelValue).expandX().left();
        prefixLabel7.setFontScale(0.7f);
        prestigeLevelValue.setFontScale(0.7f);

        row();
        Label prefixLabel8 = new Label(BattleHelper.getLocalizedText("text_stat_coin_silver_wealth"), skin);
        add(prefixLabel8).right();
        silverWealthValue = new Label("20%", skin);
        add(silverWealthValue).expandX().left();
        prefixLabel8.setFontScale(0.7f);
        silverWealthValue.setFontScale(0.7f);
        // Two empty cells pad the last row to four columns so its cells line up with the rows
        // above.
        add();
        add();
        row();
    }

    void refresh() {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        BattleState state = ServiceLocator.get().getInstance(BattleState.class);
        HeroLevelInfo heroStat = state.dropStats.getReward(profile.player.swordman.getLevel());

        int bonusCap = state.dropStats.getBonusCap();

        // Count the distinct outfits reached up to the current level.
        Array<HeroLevelInfo> herolevels = profile.getSwordmanConfig().getAll();
        // rank counts how many times rid changes over the first heroStat.level entries. With rids
        // 10, 10, 11, 11, 12 and level 4, n = min(5, 4) = 4; changes occur at entries 0 and 2, so
        // rank = 2. Because rid starts at 0, a leading entry whose rid is 0 is not counted.
        int rank = 0;
        int rid = 0;
        // Math.min keeps i inside the array when the level exceeds the number of configured
        // entries.
        for (int i=0,n=Math.min(herolevels.size, heroStat.level); i<n; i++) {
            HeroLevelInfo def = herolevels.get(i);
            if (def.rid != rid) {
                rank ++;
                rid = def.rid;
            }
        }

        // [GREEN]...[] is libGDX color markup; the cap is colored only if the font has markup
        // enabled, otherwise the brackets print as text.
        levelValue.setText(String.format("%d / [GREEN]%d[]", profile.player.swordman.getLevel(), state.dropStats.getStageCap()));
        clothValue.setText(String.format("%d", rank));
        // The damage and hp strings are passed through localization rather than printed as
        // numbers.
        dmgValue.setText(BattleHelper.getLocalizedText(heroStat.damage));
        hpValue.setText(BattleHelper.getLocalizedText(heroStat.hp));
        critDmgValue.setText(String.format("%d%%", 300));
        critChanceValue.setText(String.format("%d%%", 1));
        prestigeValue.setText(String.valueOf(profile.player.swordman.getPrestige()));
        prestigeLevelValue.setText(String.valueOf(bonusCap));
        // Shows (baseRate + bonusRate + 1) as a percent: 0.15 + 0.05 + 1 = 1.2, times 100 = 120,
        // printed as 120%. The int cast truncates, so a float product just below a whole number
        // shows one less.
        silverWealthValue.setText(String.format("%d%%", (int) ((state.rewardTable.baseRate + state.rewardTable.bonusRate + 1f) * 100f)));
    }
}
