/*
 * Runs the foreign-land refill with the cost and level that were captured when the button was
 * clicked. It tries to spend that cost through spendPinkDiamond. On success it sets the second
 * energy value to the foreign capacity of the captured level, plays the fill sound and posts
 * events 1007 and 1016 with no payload. If spending fails, it asks the dialog's screen to show the
 * insufficient-funds message.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.ObfuscatedInt;

class ForeignLandFillTask implements Runnable {
    final LandClickListener listener;
    private final GameProfile playerData;
    private final ObfuscatedInt landData;
    private final int landIndex;

    ForeignLandFillTask(final LandClickListener listener, final GameProfile playerData, final ObfuscatedInt landData, final int landIndex) {
        this.listener = listener;
        this.playerData = playerData;
        this.landData = landData;
        this.landIndex = landIndex;
    }

    @Override
    public void run() {
        if (this.playerData.player.spendPinkDiamond(this.landData.getValue(), 8)) {
            // Energy is replaced by the full capacity, not increased, so the amount before the
            // refill does not matter.
            this.playerData.player.landState.energy2.setValue(this.playerData.landEnergy.foreignLand.capacity[this.landIndex].getValue());
            ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_fill_land_energy.mp3");
            ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
            ServiceLocator.getInjector().getInstance(EventBus.class).post(1016, null);
        }
        else {
            this.listener.panel.screen.screen.showInsufficientFunds();
        }
    }
}
