/*
 * Handles the checkVersion response by reading two optional sections of the JSON body into global
 * state. "model" becomes GameState.factoryC as a VersionInfo, and "config" becomes
 * GameState.config as a GameConfig. Error handling comes from NetworkErrorHandler.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.GameState;
import com.c.a.a.battle.GameConfig;
import com.c.a.a.battle.VersionInfo;
import com.game.network.NetworkErrorHandler;

class CheckVersionCallback extends NetworkErrorHandler {
    final ServerSyncService owner;
    /**
     * The same Json object that wrote the request body, reused here only to deserialize the reply.
     */
    private final Json json;

    CheckVersionCallback(ServerSyncService data, Json json) {
        super();
        this.owner = data;
        this.json = json;
    }

    @Override
    public void onResponse(Net.HttpResponse response, JsonValue json) {
        JsonValue versionNode;
        // version info
        versionNode = json.get("model");
        // A missing section leaves the earlier global value in place rather than clearing it.
        if (versionNode != null) {
            GameState.factoryC = this.json.readValue(VersionInfo.class, versionNode);
        }

        // check configure
        versionNode = json.get("config");
        if (versionNode != null) {
            GameState.config = this.json.readValue(GameConfig.class, versionNode);
        }
    }
}
