/*
 * Handles the server reply to a data-transfer request started from SafeCodeRestoreDialog, acting
 * on the integer status field of the reply.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.GamePrefs;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ResponseCallback;

class TransferResultCallback implements ResponseCallback {
    final SafeCodeRestoreDialog owner;
    /**
     * Profile that is saved on success, passed in by the owning dialog.
     */
    private final GameProfile player;

    TransferResultCallback(SafeCodeRestoreDialog dialog, GameProfile info) {
        this.owner = dialog;
        this.player = info;
    }

    @Override
    public void onResponse(HttpResponse response, JsonValue root) {
        int status = root.getInt("status");
        // On status 0 the transferTime value is stored through GamePrefs.setTurnCount before
        // saveAndExit is called with the owner's serverCode.
        if (status == 0) {
            GamePrefs.setTurnCount(root.getInt("transferTime"));
            this.player.saveAndExit(this.owner.serverCode);
        } else if (status == -1) {
            this.owner.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_safe_code_name_error"));
        } else if (status == -2) {
            this.owner.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_transfer_data_cheat"));
        } else if (status == -3) {
            this.owner.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_safe_code_login_close"));
        } else {
            this.owner.screen.getGameApp().getHud().showMessage("Unknown status=" + status);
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
