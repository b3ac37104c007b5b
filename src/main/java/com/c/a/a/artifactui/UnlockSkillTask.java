/*
 * Runs after the player confirms buying another skill slot. If spendDiamonds accepts the cost,
 * usingSlots grows by one, a chest sound plays, event code 1007 is posted and the panel refreshes
 * so the new slot shows unlocked. Otherwise the not-enough-diamonds screen appears.
 */
package com.c.a.a.artifactui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;

class UnlockSkillTask implements Runnable {
    final SkillSlotListener listener;
    private final GameProfile state;
    private final int cost;

    UnlockSkillTask(SkillSlotListener listener, GameProfile state, int cost) {
        this.listener = listener;
        this.state = state;
        this.cost = cost;
    }

    @Override
    public void run() {
        // The cost was fixed when the listener built this task, so it is the price shown at the
        // prompt.
        if (this.state.player.spendDiamonds(this.cost, 11)) {
            this.state.player.orbState.usingSlots.add(1);
            ServiceLocator.get().getInstance(MusicManager.class)
                    .playSound("sfx_open_bosschest.mp3");
            ServiceLocator.get().getInstance(EventBus.class).post(1007,
                    null);
            this.listener.panel.refreshSlots();
        } else {
            this.listener.panel.mainDialog.getGame().showNotEnoughDiamonds();
        }
    }
}
