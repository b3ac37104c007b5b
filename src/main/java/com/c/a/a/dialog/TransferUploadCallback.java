/*
 * Handles the server answer to requestTransferCode. On success the flight overlay is hidden, and a
 * parsed JSON body goes to the dialog's handleCodeStatus. A failure shows a warning built from the
 * exception message, and an unreachable server posts event 1031 with a timeout text. Cancellation
 * does nothing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ResponseCallback;

class TransferUploadCallback implements ResponseCallback {
    final TransferCodeDialog dialog;

    TransferUploadCallback(TransferCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        dialog.screen.getGameApp().getHud().hideFlight();
    }

    @Override
    public void onResponse(HttpResponse httpResponse, JsonValue object) {
        dialog.handleCodeStatus(object);
    }

    @Override
    public void onFailed(Throwable t) {
        dialog.screen.getGameApp().getHud().showWarning(BattleHelper.getFormattedText("tip_network_exception", t.getMessage()));
    }

    @Override
    public void onUnreachable(HttpResponse httpResponse) {
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1031,
                BattleHelper.getLocalizedText("text_http_timeout"));
    }
}
