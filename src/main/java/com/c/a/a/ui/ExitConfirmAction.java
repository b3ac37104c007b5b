/*
 * Runs when leaving the ending is confirmed. It stops the ending music if it was loaded, queues
 * message 26 on the game state, then posts event 1024 without a payload.
 */
package com.c.a.a.ui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.system.MessageEvent;

class ExitConfirmAction implements Runnable {
    final EndingTapListener owner;

    ExitConfirmAction(EndingTapListener p_outer) {
        owner = p_outer;
    }

    @Override
    public void run() {
        if (owner.owner.bgMusic != null) {
            owner.owner.bgMusic.stop();
        }

        MessageEvent event = MessageEvent.of(26);
        owner.owner.host.getApp().getGameState().addSystem(event);
        ServiceLocator.container().getInstance(EventBus.class).post(1024, null);
    }
}
