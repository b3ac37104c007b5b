/*
 * Runs when the player confirms buying an egg's hatch with diamonds. The diamond cost is worked
 * out again from the incubation left at run time, so it follows the current value rather than the
 * one shown in the tip. On a successful spend the incubation is cleared, and events 1028 (carrying
 * the hero) and 1016 are posted. Otherwise the not-enough-diamonds dialog opens through the
 * listener's owning dialog.
 */
package com.c.a.a.dialog;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.game.data.HeroConfig;
import com.c.a.a.effect.BattleHelper;

class EggPurchaseTask implements Runnable {
    final ItemSlotClickListener owner;
    private final GameProfile playerData;
    private final HeroConfig item;

    EggPurchaseTask(ItemSlotClickListener listener, GameProfile playerData, HeroConfig item) {
        this.owner = listener;
        this.playerData = playerData;
        this.item = item;
    }

    @Override
    public void run() {
        int diamondCost = BattleHelper.calcWaveCount((int) this.playerData.player.getIncubation(this.item.monsterId));
        if (this.playerData.player.spendDiamonds(diamondCost, 4)) {
            this.playerData.player.clearIncubation(this.item.monsterId);
            ServiceLocator.getInjector().getInstance(EventBus.class).post(1028, this.item);
            ServiceLocator.getInjector().getInstance(EventBus.class).post(1016, null);
        } else {
            this.owner.owner.game.showDiamondNotEnough();
        }

    }
}
