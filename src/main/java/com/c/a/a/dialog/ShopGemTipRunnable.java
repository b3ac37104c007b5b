/*
 * Opens the store at the item found under the key "mall_gem"; ShopPurchaseListener passes this as
 * the first runnable of the no-gems confirm dialog.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;

class ShopGemTipRunnable implements Runnable {
    final ShopPurchaseListener owner;
    private final GameProfile player;

    ShopGemTipRunnable(ShopPurchaseListener owner, GameProfile player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void run() {
        this.owner.owner.game.openStore(this.player.stores.findItem("mall_gem"));
    }
}
