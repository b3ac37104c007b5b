/*
 * Upgrades the land shown in the buff panel by one level, choosing home or foreign from the
 * panel's isHome flag. Each branch checks the level cap and charges the next level's price in that
 * land's currency. On success it raises the stored level, redraws the dialog, refreshes battle
 * buffs and plays a sound; if the charge fails, it opens the matching currency tip instead.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.BattleBuffs;
import com.framework.core.service.ServiceLocator;

class LevelUpClickListener extends ClickListener{
    final BattleBuffPanel owner;
    LevelUpClickListener(BattleBuffPanel owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameProfile config = ServiceLocator.getInjector().getInstance(GameProfile.class);
        if (this.owner.isHome) { //normal land
            int normalLevel = config.player.landState.land1.get();
            // At the last capacity index the click does nothing. For example, with five capacity
            // entries, level 4 is the cap and levels 0 to 3 cost upgradeCost[level].
            if (normalLevel < config.landEnergy.normalLand.capacity.length - 1) {
                int priceOfLevel = config.landEnergy.normalLand.upgradeCost[normalLevel].get();
                if (config.player.spendDiamonds(priceOfLevel, 20)) {
                    // The level is raised before refresh so that both the redrawn panel and the
                    // buff recalculation see the new level.
                    config.player.landState.land1.add(1);
                    this.owner.owner.refresh();
                    BattleBuffs battleBuffs = ServiceLocator.getInjector().getInstance(BattleBuffs.class);
                    battleBuffs.refreshPetsAndFlags();
                    MusicManager musicManager = ServiceLocator.getInjector().getInstance(MusicManager.class);
                    musicManager.playSound("magic-cure1.mp3");
                } else {
                    this.owner.owner.screen.showDiamondNotEnough();
                }
            }
        } else { //pink land
            int foreignLevel = config.player.landState.land2.get();
            if (foreignLevel < config.landEnergy.foreignLand.capacity.length - 1) {
                int priceOfLevel = config.landEnergy.foreignLand.upgradeCost[foreignLevel].get();
                // The pink branch mirrors the home one, using land2, the foreign cost table and
                // the pink diamond tip.
                if (config.player.spendPinkDiamond(priceOfLevel, 6)) {
                    config.player.landState.land2.add(1);
                    this.owner.owner.refresh();
                    BattleBuffs battleBuffs = ServiceLocator.getInjector().getInstance(BattleBuffs.class);
                    battleBuffs.refreshPetsAndFlags();
                    MusicManager musicManager = ServiceLocator.getInjector().getInstance(MusicManager.class);
                    musicManager.playSound("magic-cure1.mp3");
                } else {
                    this.owner.owner.screen.showPinkDiamondTip();
                }
            }
        }

    }
}
