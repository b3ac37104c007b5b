/*
 * Builds a four-column table of caption and value label pairs for the hero's stats, and refresh
 * rewrites every value from GameProfile and HeroStats. The constructor sets the layout once:
 * captions right-aligned, values left-aligned and expanding, all at 0.7 font scale, with a divider
 * after the level row. refresh writes into the label fields the constructor assigns, and it reads
 * the swordman flag to decide which level and cap to show.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.PetLevel;
import com.c.a.a.battle.HeroStats;
import com.c.a.a.effect.BattleHelper;

class HeroStatsTable extends Table {
    final HeroStatsDialog owner;
    Label levelValue;
    Label clothValue;
    Label hpValue;
    Label damageValue;
    Label critDamageValue;
    Label critChanceValue;

    Label prestigeValue;
    Label reincarnationValue;
    Label coinWealthValue;

    public HeroStatsTable(HeroStatsDialog dialog) {
        this.owner = dialog;
        Label.LabelStyle style = ServiceLocator.getInjector().getInstance(AssetLoader.class).getMediumLabelStyle();
        this.defaults().space(8.0F);
        Label caption = new Label(BattleHelper.getLocalizedText("text_hero_level"), style);
        this.add(caption).right();
        caption.setFontScale(0.7F);
        this.add(this.levelValue = new Label("250", style)).expandX().left();
        this.levelValue.setFontScale(0.7F);
        caption = new Label(BattleHelper.getLocalizedText("text_hero_cloth"), style);
        this.add(caption).right();
        caption.setFontScale(0.7F);
        this.add(this.clothValue = new Label("", style)).expandX().left();
        this.clothValue.setFontScale(0.7F);
        this.row();
        // The divider spans all four columns, so it runs under both caption and value pairs.
        this.add(new Image(dialog.skin.getDrawable("line_white"))).expandX().fillX().height(1.0F).pad(4.0F).colspan(4);
        this.row();
        caption = new Label(BattleHelper.getLocalizedText("text_stat_hp_base"), style);
        this.add(caption).right();
        caption.setFontScale(0.7F);
        this.add(this.hpValue = new Label("25000", style)).expandX().left();
        this.hpValue.setFontScale(0.7F);
        caption = new Label(BattleHelper.getLocalizedText("text_stat_dmg_base"), style);
        this.add(caption).right();
        caption.setFontScale(0.7F);
        this.add(this.damageValue = new Label("1000", style)).expandX().left();
        this.damageValue.setFontScale(0.7F);
        this.row();
        caption = new Label(BattleHelper.getLocalizedText("text_stat_cridmg_base"), style);
        this.add(caption).right();
        caption.setFontScale(0.7F);
        this.add(this.critDamageValue = new Label("100%", style)).expandX().left();
        this.critDamageValue.setFontScale(0.7F);
        caption = new Label(BattleHelper.getLocalizedText("text_stat_crichance_base"), style);
        this.add(caption).right();
        caption.setFontScale(0.7F);
        this.add(this.critChanceValue = new Label("5%", style)).expandX().left();
        this.critChanceValue.setFontScale(0.7F);
        this.row();
        caption = new Label(BattleHelper.getLocalizedText("text_stat_prestige"), style);
        this.add(caption).right();
        caption.setFontScale(0.7F);
        this.add(this.prestigeValue = new Label("2", style)).expandX().left();
        this.prestigeValue.setFontScale(0.7F);
        caption = new Label(BattleHelper.getLocalizedText("text_stat_reincarnation"), style);
        this.add(caption).right();
        caption.setFontScale(0.7F);
        this.add(this.reincarnationValue = new Label("3", style)).expandX().left();
        this.reincarnationValue.setFontScale(0.7F);
        this.row();
        caption = new Label(BattleHelper.getLocalizedText("text_stat_coin_wealth"), style);
        this.add(caption).right();
        caption.setFontScale(0.7F);
        this.add(this.coinWealthValue = new Label("20%", style)).expandX().left();
        this.coinWealthValue.setFontScale(0.7F);
        // Two empty cells fill the last row out to four columns, because that row holds a single
        // pair.
        this.add();
        this.add();
        this.row();
    }

    void refresh() {
        GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        HeroStats heroStats = ServiceLocator.getInjector().getInstance(HeroStats.class);
        int level;
        int levelCap;
        // The level source depends on the mode: the progress level in swordman mode, the stage
        // count otherwise. The stage lookup below uses this same value.
        // Its cap likewise: the swordsman's own cap, or the hero's.
        if (profile.player.inForeignLand) {
            level = profile.player.swordman.getLevel();
            levelCap = heroStats.getStageCap();
        } else {
            level = profile.player.getHeroLevel();
            levelCap = heroStats.getMaxHp();
        }

        PetLevel stage = heroStats.getStage(level);
        int rank = profile.player.getReincarnationCount();
        // The outfit count always walks up to the hero level, even in swordman mode, where the
        // displayed level comes from the swordman.
        int stageCount = profile.player.getHeroLevel();
        int lastResId = 0;
        int clothCount = 0;

        // count the distinct outfits reached up to the current stage
        for (int stageIndex = 1; stageIndex <= stageCount; ++stageIndex) {
            PetLevel levelInfo = profile.heroConfig.get(stageIndex);
            // Null entries are skipped without resetting lastResId, and only changes are counted.
            // For example, resIds 10, 10, null, 11, 10 over five stages give 3. A first stage with
            // resId 0 is not counted, because lastResId starts at 0.
            if (levelInfo != null && levelInfo.resId != lastResId) {
                ++clothCount;
                lastResId = levelInfo.resId;
            }
        }

        // The rank is clamped to the last index, so ranks past the table reuse the final entry.
        // For example, with 5 entries, rank 8 reads index 4. maxReincarnationCoinBonus needs at least one entry.
        int wealthCap = profile.gameConfig.maxReincarnationCoinBonus[Math.min(rank, profile.gameConfig.maxReincarnationCoinBonus.length - 1)];
        // The cap is wrapped in [GREEN] colour markup, so level 120 of 250 becomes "120 /
        // [GREEN]250[]".
        this.levelValue.setText(String.format("%d / [GREEN]%d[]", level, levelCap));
        this.clothValue.setText(String.format("%d", clothCount));
        // Damage and HP come from the stage looked up for the level chosen above, and each is
        // passed through getLocalizedText.
        this.damageValue.setText(BattleHelper.getLocalizedText(stage.damage));
        this.hpValue.setText(BattleHelper.getLocalizedText(stage.hp));
        // Crit damage and crit chance are written as fixed values of 300% and 1%; neither is read
        // from any stat.
        this.critDamageValue.setText(String.format("%d%%", 300));
        this.critChanceValue.setText(String.format("%d%%", 1));
        this.prestigeValue.setText(String.valueOf(profile.player.prestigeCount));
        this.reincarnationValue.setText(String.valueOf(rank));
        // Shows the current coin bonus against the clamped reincarnation cap, for example "15% /
        // [GREEN]40%[]".
        this.coinWealthValue.setText(String.format("%d%% / [GREEN]%d%%[]", profile.player.getCoinBonusPercent(), wealthCap));
    }
}
