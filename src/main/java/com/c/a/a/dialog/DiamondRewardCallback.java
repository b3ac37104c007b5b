/*
 * Completes the once-per-day exchange after the server request started by ShopPurchaseListener
 * succeeds. It spends 250 diamonds, grants 50 pink diamonds and records the claim day. It then
 * plays the pink diamond animation and sound, posts events 1016 and 1007, and refreshes the
 * MainDialog reached through the listener's owner. A failed request does nothing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.data.AnimationDef;

class DiamondRewardCallback implements ConnectListener {
    final ShopPurchaseListener owner;
    private final GameProfile player;

    DiamondRewardCallback(ShopPurchaseListener owner, GameProfile player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void onSuccess(ActivityRecord record) {
        int day = BattleHelper.getDayOfYear(record.time);
        // The day comes from the server record's time. The spend runs only when that day differs
        // from lastClaimDay, so a second claim on the same day costs nothing and grants nothing.
        if (day != this.player.player.lastClaimDay && this.player.player.spendDiamonds(250, 19)) {
            this.player.player.lastClaimDay = day;
            this.player.player.addPinkDiamondSrc(50, 4);
            AnimationDef animationDef = this.player.spriteRes.get("diamondp_light");
            Animation<TextureRegion> animation = ServiceLocator.get().getInstance(AnimationCache.class).createAnimation(animationDef);
            this.owner.owner.game.getScreen().getHud().showAnimation(animation, 50);
            ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
            ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
            ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
            this.owner.owner.refreshAll();
        }

    }

    @Override
    public void onFailure(ActivityRecord record) {
    }
}
