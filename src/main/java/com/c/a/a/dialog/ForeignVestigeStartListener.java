/*
 * Handles a click on the vestige start button by sending a sync request with the player's stage
 * and hero level; the reply is routed back to the dialog through ChallengeRequestCallback.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.effect.ServerSyncService;

class ForeignVestigeStartListener extends ClickListener {
    final ForeignVestigeDialog dialog;

    ForeignVestigeStartListener(ForeignVestigeDialog foreignVestigeDialog) {
        this.dialog = foreignVestigeDialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        ServerSyncService syncService = ServiceLocator.get().getInstance(ServerSyncService.class);
        ActionParams params = new ActionParams(4);
        params.paramInt1 = profile.player.getStage();
        params.paramInt2 = profile.player.getHeroLevel();
        // The callback only holds this listener and reads its dialog field, so the dialog's
        // checkDayChange runs only after a successful sync.
        syncService.send(params, true, new ChallengeRequestCallback(this));
    }
}
