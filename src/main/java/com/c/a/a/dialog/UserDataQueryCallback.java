/*
 * Handles the reply to the queryUserData request posted by SafeCodeLoginDialog.submit. On status 0
 * it parses the returned userData string as JSON. If transfers remain, it opens the data form
 * through showForm with the name, code, parsed tree, raw text and remaining count. Other statuses
 * become HUD messages.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ResponseCallback;

class UserDataQueryCallback implements ResponseCallback {
    final SafeCodeLoginDialog screen;
    /**
     * The name and code that were sent, passed on unchanged to showForm.
     */
    private final String name;
    private final String code;

    UserDataQueryCallback(SafeCodeLoginDialog dialog, String name, String code) {
        this.screen = dialog;
        this.name = name;
        this.code = code;
    }

    @Override
    public void onResponse(HttpResponse response, JsonValue root) {
        int status = root.getInt("status");
        if (status == 0) {
            int fetchCount = root.getInt("remainderCount");
            String content = root.getString("userData");
            // Parsing happens inside the try, so malformed userData ends in the parse-error tip
            // and does not escape the callback.
            JsonReader reader = new JsonReader();
            try {
                JsonValue profileJson = reader.parse(content);
                if (profileJson != null) {
                    // For example, remainderCount 3 opens the form with count 3, while 0 or below
                    // shows the closed message even though the data parsed.
                    if (fetchCount > 0) {
                        this.screen.game.showForm(this.name, this.code, profileJson, content, fetchCount);
                    } else {
                        this.screen.game.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_safe_code_login_close"));
                    }
                } else {
                    BattleHelper.showTip(BattleHelper.getLocalizedText("tip_parse_game_data_error"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                BattleHelper.showTip(BattleHelper.getLocalizedText("tip_parse_game_data_error"));
            }
        } else if (status == -1) {
            this.screen.game.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_safe_code_name_error"));
        } else if (status == -2) {
            this.screen.game.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_transfer_data_cheat"));
        } else if (status == -3) {
            this.screen.game.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_safe_code_login_close"));
        } else {
            this.screen.game.getGameApp().getHud().showMessage("Unknown status=" + status);
        }
    }

    @Override
    public void onUnreachable(HttpResponse response) {
        // An unreachable server is reported as event 1031 carrying the localized timeout text; the
        // success, failure and cancel callbacks do nothing.
        ServiceLocator.get().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("text_http_timeout"));
    }

    @Override
    public void onSuccess(HttpResponse response) {
    }

    @Override
    public void onFailed(Throwable t) {
    }

    @Override
    public void onCancelled() {
    }
}
