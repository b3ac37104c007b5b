/*
 * Finishes the server-backed diamond-for-coins purchase sent by ShopPurchaseListener once the
 * request succeeds. The coin amount credited and shown is the purchaseTime field, which the
 * listener fills with the reward it computed before sending, so that amount is fixed at click
 * time. The diamond price is charged here through spendDiamonds. A failed spend or a failed
 * request grants nothing.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActivityRecord;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class GemPurchaseCallback implements ConnectListener {
    final ShopPurchaseListener owner;
    private final GameProfile player;
    private final StoreItem item;
    private final long purchaseTime;

    GemPurchaseCallback(ShopPurchaseListener owner, GameProfile player, StoreItem item, long purchaseTime) {
        this.owner = owner;
        this.player = player;
        this.item = item;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public void onSuccess(ActivityRecord record) {
        if (this.player.player.spendDiamonds(this.item.value.getAmount(), 2)) {
            this.player.player.addTraceSrc1(this.purchaseTime, 2);
            this.player.player.gainForgeExp(BattleHelper.calcStageRewardTotal());
            BattleHelper.showCoinTip(this.purchaseTime);
            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
            ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
            ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
        }

    }

    @Override
    public void onFailure(ActivityRecord record) {
    }
}
