/*
 * Handles the notify reply in two independent steps, and both can fire on one response. A non-zero
 * type shows a reward dialog built from quantity, content and an optional url. A non-blank
 * identify looks up a store item and shows its purchase-restore dialog.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.game.data.StoreItem;
import com.game.network.NetworkErrorHandler;
import com.privodex.game.security.StringUtils;

class NotifyCallback extends NetworkErrorHandler {
    final ServerSyncService owner;

    NotifyCallback(ServerSyncService data) {
        super();
        this.owner = data;
    }

    @Override
    public void onResponse(Net.HttpResponse response, JsonValue json) {
        int type = json.getInt("type", 0);
        GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
        // skip empty event
        if ((type != 0) && (user.player.gameTime > 120.0)) {
            // Read without defaults, so a non-zero type requires quantity and content to be
            // present in the body.
            int quantity = json.getInt("quantity");
            String content = json.getString("content");
            String link = json.getString("url", "");
            GameController controller = ServiceLocator.get().getInstance(GameController.class);
            controller.screen.getUi().showReward(type, quantity, content, link);
        }

        String identify = json.getString("identify", "");
        if (!StringUtils.isBlank(identify)) {
            StoreItem item = user.stores.findItem(identify);
            // An identify that matches no store item is ignored.
            if (item != null) {
                GameController controller = ServiceLocator.get().getInstance(GameController.class);
                controller.screen.getUi().showIapRestore(item);
            }
        }
    }
}
