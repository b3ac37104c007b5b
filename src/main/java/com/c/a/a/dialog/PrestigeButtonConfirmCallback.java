/*
 * Handles the server reply to the request sent by PrestigeButtonConfirmTask. Success calls the
 * HUD's showPanel with false, as on the other prestige-button path, and plays the prestige sound;
 * failure does nothing.
 */
package com.c.a.a.dialog;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;

class PrestigeButtonConfirmCallback implements ConnectListener {
    final PrestigeButtonConfirmTask confirmTask;
    PrestigeButtonConfirmCallback(PrestigeButtonConfirmTask confirmTask) {
        this.confirmTask = confirmTask;
    }

    @Override
    public void onSuccess(ActivityRecord record) {
        confirmTask.buttonListener.panel.game.getGameApp().getHud().showPanel(false);
        ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_prestige.mp3");
    }

    @Override
    public void onFailure(ActivityRecord record) {
    }
}
