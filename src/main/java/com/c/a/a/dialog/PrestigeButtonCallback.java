/*
 * Handles the server reply to the request sent by PrestigeButtonEggTask. On success it calls the
 * HUD's showPanel with false and plays the prestige sound; a failure is ignored, with no message
 * or sound.
 */
package com.c.a.a.dialog;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;

class PrestigeButtonCallback implements ConnectListener {
    final PrestigeButtonEggTask eggTask;
    PrestigeButtonCallback(PrestigeButtonEggTask eggTask) {
        this.eggTask = eggTask;
    }

    @Override
    public void onSuccess(ActivityRecord record) {
        eggTask.buttonListener.panel.game.getGameApp().getHud().showPanel(false);
        ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_prestige.mp3");
    }

    @Override
    public void onFailure(ActivityRecord record) {
    }
}
