/*
 * Detail panel under the land list, with three display modes: the home land, the foreign land, or
 * a single buff land. Each show method rewrites the icon, name, description, star row, energy line
 * and level-up button from the profile. It also records the mode in selected, isHome and
 * isUnlockMode, so refresh can replay the last view. The level-up button's listener reads isHome
 * to pick which land to upgrade, and the owning dialog calls refresh every second.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.LandInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.privodex.game.security.UiUtils;

import java.text.NumberFormat;
import java.util.Locale;

class BattleBuffPanel extends Table {
    /**
     * A non-null value means buff mode and takes precedence in refresh; the home and foreign views
     * reset it to null.
     */
    LandInfo selected;
    /**
     * Matters only while selected is null: true replays the home view and false the foreign view.
     */
    boolean isHome;
    boolean isUnlockMode;
    final BattleBuffDialog owner;

    Image icon;
    Label nameLabel;
    ActorGrid starBar;
    Label energyLabel;
    Label descLabel;
    PriceButton levelUpButton;

    public BattleBuffPanel(BattleBuffDialog owner) {
        this.owner = owner;
        AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        this.setBackground(UiUtils.decorate(owner.skin.newDrawable("bg_dark")));
        this.defaults().space(10.0F);
        this.add(this.icon = new Image(owner.skin.getDrawable("ic_battle_buff_shield"), Scaling.fit)).pad(6.0F).padLeft(30.0F).size(80.0F);
        Table textTable = new Table();
        textTable.defaults().space(6.0F);
        textTable.add(this.nameLabel = new Label("", assets.getMediumLabelStyle()));
        this.nameLabel.setFontScale(0.8F);
        this.nameLabel.setColor(Color.valueOf("f4ac12"));
        this.starBar = new ActorGrid(1, 5);
        this.starBar.setSpacing(8.0F, 0.0F);

        for(int index = 0; index < 5; ++index) {
            this.starBar.addActor(new Image(owner.skin.getDrawable("ic_star_small")));
        }

        textTable.add(this.starBar).left();
        textTable.add(this.energyLabel = new Label("", assets.getMediumLabelStyle())).expandX().right().padRight(20.0F);
        this.energyLabel.setFontScale(0.7F);
        this.energyLabel.setColor(Color.valueOf("6bbcf5"));
        textTable.row();
        textTable.add(this.descLabel = new Label("", assets.getMediumLabelStyle())).colspan(3).expandX().fillX().height(60.0F);
        this.descLabel.setFontScale(0.6F);
        this.descLabel.setWrap(true);
        this.descLabel.setAlignment(10);
        this.add(textTable).expand().fill().pad(10.0F);
        this.add(this.levelUpButton = new PriceButton()).size(180.0F, 100.0F).padLeft(5.0F).padRight(20.0F);
        this.levelUpButton.setTitle(BattleHelper.getLocalizedText("text_levelup"));
        this.levelUpButton.addListener(new LevelUpClickListener(this));
    }

    //normal land
    public void showHomeLand() {
        this.isHome = true;
        this.selected = null;
        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        int currentLevel = gameProfile.player.landState.land1.get();
        int otherLevel = gameProfile.player.landState.land2.get();
        this.icon.setDrawable(this.owner.skin.getDrawable("avatar_player"));
        this.nameLabel.setText(BattleHelper.getLocalizedText("tip_normal_land_name"));
        this.descLabel.setText(BattleHelper.getFormattedText("tip_normal_land_energy_desc", new Object[]{BattleHelper.getHeroName()}));
        SnapshotArray<Actor> actors = this.starBar.getChildren();

        // Stars are shown for indexes up to the level, so level 0 shows one star, level 2 shows
        // three, and level 4 or above fills all five.
        for(int i = 0; i < actors.size; ++i) {
            actors.get(i).setVisible(i <= currentLevel);
        }

        // Below the last capacity index, the button shows the diamond cost of the next level. For
        // example, with four capacity entries, levels 0 to 2 show upgradeCost[level] and level 3
        // shows the max text. NumberFormat with the US locale groups digits, so 12000 prints as
        // 12,000.
        if (currentLevel < gameProfile.landEnergy.normalLand.capacity.length - 1) {
            this.levelUpButton.setCoinIcon(this.owner.skin.getDrawable("diamond"));
            this.levelUpButton.setSelected(false);
            this.levelUpButton.setPrice(NumberFormat.getInstance(Locale.US).format(gameProfile.landEnergy.normalLand.upgradeCost[currentLevel].get()));
        } else {
            this.levelUpButton.setSelected(true);
            this.levelUpButton.setPrice(BattleHelper.getLocalizedText("text_max"));
        }

        // Home may not pull ahead of foreign: the button hides once home is at least one level
        // above it. For example, home 3 with foreign 2 hides it, while home 2 with foreign 2 shows
        // it.
        if (currentLevel - otherLevel >= 1) {
            this.levelUpButton.setVisible(false);
        } else {
            this.levelUpButton.setVisible(true);
        }

        this.energyLabel.setVisible(true);
        // The energy line shows stored energy against the capacity of the current level, both
        // shortened by formatLargeNumber.
        this.energyLabel.setText(BattleHelper.getFormattedText("tip_land_energy_point", new Object[]{BattleHelper.formatLargeNumber((long)gameProfile.player.landState.energy1.get()), BattleHelper.formatLargeNumber((long)gameProfile.landEnergy.normalLand.capacity[currentLevel].get())}));
    }

    public void showBuff(LandInfo land, boolean isUnlockMode) {
        this.isUnlockMode = isUnlockMode;
        this.selected = land;
        this.icon.setDrawable(this.owner.skin.getDrawable(land.icon));
        this.nameLabel.setText(BattleHelper.getLocalizedText(land.name));
        // Unlock mode shows the home and foreign levels needed, shifted by one for display, so a
        // normalLevel of 2 appears as 3. Otherwise the buff's effect text is shown.
        if (isUnlockMode) {
            this.descLabel.setText(BattleHelper.getFormattedText("tip_unlock_battle_buff_con", new Object[]{land.normalLevel + 1, land.foreignLevel + 1}));
        } else {
            this.descLabel.setText(DescriptionText.battleBuffDesc(land));
        }

        SnapshotArray<Actor> actors = this.starBar.getChildren();

        // Buff stars follow land.reserved, using the same index rule as the land levels.
        for(int i = 0; i < actors.size; ++i) {
            actors.get(i).setVisible(i <= land.reserved);
        }

        // Buff mode has no energy line and no upgrade, so both are hidden; the land views show
        // them again.
        this.energyLabel.setVisible(false);
        this.levelUpButton.setVisible(false);
    }

    //pink land: 粉色 国度
    public void showForeignLand() {
        this.isHome = false;
        this.selected = null;
        GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
        int currentLevel = gameProfile.player.landState.land2.get();
        int otherLevel = gameProfile.player.landState.land1.get();
        this.icon.setDrawable(this.owner.skin.getDrawable("avatar_mangod"));
        this.nameLabel.setText(BattleHelper.getLocalizedText("tip_foreign_land_name"));
        this.descLabel.setText(BattleHelper.getFormattedText("tip_foreign_land_energy_desc", new Object[]{BattleHelper.getHeroName()}));
        SnapshotArray<Actor> actors = this.starBar.getChildren();

        for(int i = 0; i < actors.size; ++i) {
            actors.get(i).setVisible(i <= currentLevel);
        }

        // The same cap rule as the home view applies here, priced in pink diamonds from the
        // foreign land's cost table.
        if (currentLevel < gameProfile.landEnergy.foreignLand.capacity.length - 1) {
            this.levelUpButton.setCoinIcon(this.owner.skin.getDrawable("diamond_pink"));
            this.levelUpButton.setSelected(false);
            this.levelUpButton.setPrice(NumberFormat.getInstance(Locale.US).format(gameProfile.landEnergy.foreignLand.upgradeCost[currentLevel].get()));
        } else {
            this.levelUpButton.setSelected(true);
            this.levelUpButton.setPrice(BattleHelper.getLocalizedText("text_max"));
        }

        // Unlike the home view, the foreign button hides only when the two levels differ by more
        // than one in either direction. For example, foreign 3 with home 2 stays visible, while
        // foreign 1 with home 3 hides it.
        if (Math.abs(currentLevel - otherLevel) > 1) {
            this.levelUpButton.setVisible(false);
        } else {
            this.levelUpButton.setVisible(true);
        }

        this.energyLabel.setVisible(true);
        this.energyLabel.setText(BattleHelper.getFormattedText("tip_land_energy_point", new Object[]{BattleHelper.formatLargeNumber((long)gameProfile.player.landState.energy2.get()), BattleHelper.formatLargeNumber((long)gameProfile.landEnergy.foreignLand.capacity[currentLevel].get())}));
    }

    public void refresh() {
        if (this.selected != null) {
            this.showBuff(this.selected, this.isUnlockMode);
        } else if (this.isHome) {
            this.showHomeLand();
        } else {
            this.showForeignLand();
        }

        // Changing star visibility does not by itself trigger a new layout, so the layout is
        // invalidated up the hierarchy after each replay.
        this.starBar.invalidateHierarchy();
    }

}
