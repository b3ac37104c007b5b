/*
 * Runs when the player confirms a slot purchase. It tries to spend the cost in diamonds. On
 * success it raises maxForge, shows a message, plays a sound, refreshes the slots and posts event
 * 1007. Otherwise it shows the not-enough-gold notice.
 */
package com.c.a.a.forge.ui;

import com.badlogic.gdx.graphics.Color;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class UnlockSlotTask implements Runnable {
    final SlotClickListener clickHandler;

    private final GameProfile player;
    private final int cost;

    UnlockSlotTask(SlotClickListener clickHandler_, GameProfile playerProfile_, int cost_) {
        clickHandler = clickHandler_;

        player = playerProfile_;
        cost = cost_;
    }


    @Override
    public void run() {
            // maxForge is increased only after the spend succeeds. The following refreshSlots then
            // unlocks the cell at the old maxForge index.
            if (this.player.player.spendDiamonds(this.cost, 11)) {

                player.player.gemForge.maxForge++;
                clickHandler.group.owner.showMessage(BattleHelper.getLocalizedText("tip_unlock_success"), Color.YELLOW);
                ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_open_bosschest.mp3");
                clickHandler.group.refreshSlots();
                ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
            } else {
                clickHandler.group.owner.getContext().getGame().showNotEnoughGold();
            }
    }
}
