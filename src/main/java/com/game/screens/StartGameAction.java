package com.game.screens;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;

class StartGameAction implements Runnable {
    final DeferredStart task;

    StartGameAction(DeferredStart deferredStart) {
        this.task = deferredStart;
    }

    @Override
    public void run() {
        // pendingAction is consumed here and cleared, so a second run would pass null to show().
        task.owner.overlay.stage.app.getScreens().show(GameState.pendingAction);
        GameState.pendingAction = null;
        // The flag is set before event 1007 goes out, so handlers of that event see it.
        ServiceLocator.instance().getInstance(GameProfile.class).player.rageUnlocked = true;
        ServiceLocator.instance().getInstance(EventBus.class).post(1007, null);
    }
}
