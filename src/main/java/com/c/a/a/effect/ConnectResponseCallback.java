/*
 * Parses the connectServer reply into an ActivityRecord and routes it by recordStatus. Status 0
 * posts the record as event 1063 and calls the listener's onSuccess. Status 1, status 2 and any
 * other value call onFailure and post a message under event 1031. Only onResponse has a body, so
 * network errors and cancellation are silent.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.battle.ActivityRecord;
import com.privodex.game.server.ResponseCallback;

class ConnectResponseCallback implements ResponseCallback {
    final ServerSyncService owner;
    /**
     * May be null; each call to it is guarded.
     */
    private final ConnectListener listener;

    ConnectResponseCallback(ServerSyncService serverSyncService, ConnectListener listener) {
        super();
        this.owner = serverSyncService;
        this.listener = listener;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Net.HttpResponse httpResponse) {

    }

    @Override
    public void onResponse(Net.HttpResponse response, JsonValue json) {
        Json parser = new Json();
        ActivityRecord record = parser.readValue(ActivityRecord.class, json);
        // A null record skips the listener entirely and posts the raw JSON text under 1031.
        if (record != null) {
            // record this value
            BattleHelper.lastCheckTime = record.time;

            int recordStatus = record.recordStatus;
            switch (recordStatus) {
                case 0:
                    // Posted before the listener is called, so the event goes out even if the
                    // listener is null.
                    ServiceLocator.get().getInstance(EventBus.class).post(1063, record);
                    if (this.listener != null) {
                        this.listener.onSuccess(record);
                    }
                    break;
                // Statuses 1 and 2 differ only in which localized text key is posted.
                case 1:
                    if (this.listener != null) {
                        this.listener.onFailure(record);
                    }
                    ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_game_data_invalidate"));
                    break;
                case 2:
                    if (this.listener != null) {
                        this.listener.onFailure(record);
                    }
                    ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("tip_game_data_expire"));
                    break;
                default:
                    if (this.listener != null) {
                        this.listener.onFailure(record);
                    }
                    // Unknown statuses post the raw number as plain, unlocalized text.
                    ServiceLocator.get().getInstance(EventBus.class).post(1031, "Unknown recordStatus=" + recordStatus);
                    break;
            }
        } else {
            ServiceLocator.get().getInstance(EventBus.class).post(1031, "Unknown response=" + json);
        }
    }

    @Override
    public void onFailed(Throwable throwable) {

    }

    @Override
    public void onUnreachable(Net.HttpResponse response) {

    }
}
