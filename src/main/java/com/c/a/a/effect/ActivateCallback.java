/*
 * Handles the response to the activation request sent by ServerSyncService.activate. Only a parsed
 * JSON response does anything: it marks the profile as activated. Cancel, failure, raw success and
 * unreachable callbacks are left empty.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.GameProfile;
import com.privodex.game.server.ResponseCallback;

/**
 * 设置用户已激活
 */
class ActivateCallback implements ResponseCallback {
    final ServerSyncService owner;
    private final GameProfile user;

    ActivateCallback(ServerSyncService data, GameProfile user) {
        super();
        this.owner = data;
        this.user = user;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(Net.HttpResponse httpResponse) {

    }

    @Override
    public void onResponse(Net.HttpResponse response, JsonValue json) {
        // Set on any parsed response, without reading its body. Once this flag is true,
        // ServerSyncService.activate sends no more activation requests.
        this.user.actived = true;
    }

    @Override
    public void onFailed(Throwable throwable) {

    }

    @Override
    public void onUnreachable(Net.HttpResponse response) {

    }
}
