/*
 * Handles the saveData upload by its recordStatus field. Status 1 posts the invalid-data tip under
 * 1031. Status 2 sets server flag 0x04, then posts 9999, the expired-data tip under 1031, and
 * 1059, in that order. Any other value posts 2004, which ServerSyncService.handleEvent turns into
 * a player reset.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ResponseCallback;
import com.privodex.game.server.ServerFlags;

class SaveDataCallback implements ResponseCallback {
    final ServerSyncService owner;

    SaveDataCallback(ServerSyncService data) {
        super();
        this.owner = data;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Net.HttpResponse httpResponse) {

    }

    @Override
    public void onResponse(Net.HttpResponse response, JsonValue json) {
        // Defaults to 0, so a body without the field takes the last branch.
        int recordStatus = json.getInt("recordStatus", 0);
        if (recordStatus == 1) {
            ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_game_data_invalidate"));
        }
        else if (recordStatus == 2) {
            // The flag is set before any of the three events is posted.
            ServerFlags.addFlag(0x04);
            ServiceLocator.get().getInstance(EventBus.class).post(9999, null);
            ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_game_data_expire"));
            ServiceLocator.get().getInstance(EventBus.class).post(1059, null);
        }
        else {
            // clear record
            ServiceLocator.get().getInstance(EventBus.class).post(2004, null);
        }
    }

    @Override
    public void onFailed(Throwable throwable) {

    }

    @Override
    public void onUnreachable(Net.HttpResponse response) {

    }
}
