/*
 * Runs as the second runnable passed to the confirm dialog that ShopPurchaseListener shows when
 * the gem forge is empty, and buys coins without a server request. After spending the item's
 * diamond price, it credits calcMaxOfflineReward coins and adds calcStageRewardTotal forge
 * experience. It then shows the coin tip, plays the purchase sound and posts events 1016 and 1007.
 * A failed spend does nothing.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ForgeGemPurchaseRunnable implements Runnable {
    final ShopPurchaseListener owner;
    private final GameProfile player;
    private final StoreItem item;

    ForgeGemPurchaseRunnable(ShopPurchaseListener owner, GameProfile player, StoreItem item) {
        this.owner = owner;
        this.player = player;
        this.item = item;
    }

    @Override
    public void run() {
        if (this.player.player.spendDiamonds(this.item.value.getAmount(), 2)) {
            long coinReward = BattleHelper.calcMaxOfflineReward();
            this.player.player.addTraceSrc1(coinReward, 2);
            this.player.player.gainForgeExp(BattleHelper.calcStageRewardTotal());
            BattleHelper.showCoinTip(coinReward);
            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
            ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
            ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
        }

    }
}
