/*
 * Completes the server-backed silver purchase made in the foreign land, once the request sent by
 * ShopPurchaseListener succeeds. It spends the item's price in pink diamonds. Only if that works
 * does it add coins and show the silver tip for the purchaseTime field, which holds the
 * calcEndgameReward value computed at click time. It then plays the sound and posts events 1016
 * and 1007. A failed request does nothing.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;
import com.game.data.StoreItem;

class ShopPurchaseCallback implements ConnectListener {
    final ShopPurchaseListener owner;
    private final GameProfile player;
    private final StoreItem item;
    private final long purchaseTime;

    ShopPurchaseCallback(ShopPurchaseListener owner, GameProfile player, StoreItem item, long purchaseTime) {
        this.owner = owner;
        this.player = player;
        this.item = item;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public void onSuccess(ActivityRecord record) {
        if (this.player.player.spendPinkDiamond(this.item.value.getAmount(), 2)) {
            this.player.player.addCoins(this.purchaseTime, 2);
            BattleHelper.showSilverCoinTip(this.purchaseTime);
            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
            ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
            ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
        }

    }

    @Override
    public void onFailure(ActivityRecord record) {
    }
}
