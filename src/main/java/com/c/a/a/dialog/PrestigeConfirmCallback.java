/*
 * Handles the server reply to the advance request sent by AdvancePrestigeConfirmTask. Success
 * calls the HUD's showPanel with true, where the prestige-button callbacks pass false, and plays
 * the prestige sound; failure is ignored.
 */
package com.c.a.a.dialog;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;

class PrestigeConfirmCallback implements ConnectListener {
    final AdvancePrestigeConfirmTask confirmTask;
    PrestigeConfirmCallback(AdvancePrestigeConfirmTask confirmTask) {
        this.confirmTask = confirmTask;
    }

    @Override
    public void onSuccess(ActivityRecord record) {
        confirmTask.clickListener.panel.game.getGameApp().getHud().showPanel(true);
        ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_prestige.mp3");
    }

    @Override
    public void onFailure(ActivityRecord record) {
    }
}
