/*
 * Runs after the player confirms a slot unlock from the skill list. It spends the SlotUnlock's
 * diamondUnlock price and adds a skill slot. Only when addSkillSlot reports success does it
 * refresh the skill list and post event code 1007.
 */
package com.c.a.a.artifactui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.SlotUnlock;
import com.c.a.a.assets.GameProfile;

class UnlockSlotTask implements Runnable {
    final OrbSlotListener listener;
    private final GameProfile state;
    private final SlotUnlock unlockInfo;

    UnlockSlotTask(OrbSlotListener listener, GameProfile state, SlotUnlock unlockInfo) {
        this.listener = listener;
        this.state = state;
        this.unlockInfo = unlockInfo;
    }

    @Override
    public void run() {
        // Whenever this condition fails, the not-enough-diamonds screen shows, including when
        // canUpgradeSlots is true and nothing is spent.
        if (!this.state.player.orbState.canUpgradeSlots()
                && this.state.player.spendDiamonds(this.unlockInfo.diamondUnlock, 11)) {
            if (this.state.player.orbState.addSkillSlot()) {
                // Only skillBoard is refreshed here; the panel's top-row slots are not updated by
                // this task.
                this.listener.panel.skillBoard.refresh();
                ServiceLocator.get().getInstance(EventBus.class).post(1007,
                        null);
            }
        } else {
            this.listener.panel.mainDialog.getGame().showNotEnoughDiamonds();
        }
    }
}
