/*
 * Handles the server answer to cancelTransferCode. Status 0 or -2 clears the stored code, posts
 * event 1007 and returns the dialog to the get-code row. Status -1 shows the missing-code tip and
 * -3 the used-code tip, while any other status is shown as its raw number. Cancellation and
 * failure hide the flight overlay, and failure also reports a network error. When the server is
 * unreachable, event 1031 is posted with a timeout text.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ResponseCallback;

class TransferCodeQueryCallback implements ResponseCallback {
    final TransferCodeDialog dialog;
    /**
     * The profile given at request time; a successful cancel sets its transferCode to null.
     */
    private final GameProfile playerData;

    TransferCodeQueryCallback(TransferCodeDialog dialog, GameProfile playerData) {
        this.dialog = dialog;
        this.playerData = playerData;
    }

    @Override
    public void onCancelled() {
        dialog.screen.getGameApp().getHud().hideFlight();
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {

    }

    @Override
    public void onResponse(HttpResponse httpResponse, JsonValue object) {
        int status = object.getInt("status");
        if (status == 0 || status == -2) {
            playerData.transferCode = null;
            ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
            dialog.showGetCodeButton();
        } else if (status == -1) {
            dialog.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_transfer_code_miss"));
        } else if (status == -3) {
            dialog.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_transfer_code_used"));
        } else {
            // Unrecognized statuses are shown as unlocalized text, e.g. "Unknown status=5".
            dialog.screen.getGameApp().getHud().showMessage("Unknown status=" + status);
        }
    }

    @Override
    public void onFailed(Throwable t) {
        BattleHelper.showNetworkError(t.getMessage());
        dialog.screen.getGameApp().getHud().hideFlight();
    }

    @Override
    public void onUnreachable(HttpResponse httpResponse) {
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1031,
                BattleHelper.getLocalizedText("text_http_timeout"));
    }
}
