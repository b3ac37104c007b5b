/*
 * Handles the server reply to the advance request sent by PrestigeEggTask, the same way as
 * PrestigeConfirmCallback. Success calls showPanel(true) on the HUD and plays the prestige sound;
 * failure does nothing.
 */
package com.c.a.a.dialog;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;

class PrestigeEggCallback implements ConnectListener {
    final PrestigeEggTask eggTask;
    PrestigeEggCallback(PrestigeEggTask eggTask) {
        this.eggTask = eggTask;
    }

    @Override
    public void onSuccess(ActivityRecord record) {
        eggTask.clickListener.panel.game.getGameApp().getHud().showPanel(true);
        ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_prestige.mp3");
    }

    @Override
    public void onFailure(ActivityRecord record) {
    }
}
