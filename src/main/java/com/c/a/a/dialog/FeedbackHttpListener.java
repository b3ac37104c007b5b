/*
 * Handles the server's reply to the feedback POST made in FeedbackScreen.submit. A reply with code
 * 0 shows a success tip when its type is 0 or absent, and otherwise hands the whole JSON to
 * ApplyJsonRunnable. A non-zero code shows a failure tip with the reply's message. A failure shows
 * a network error, and an unreachable server posts event 1031 with the localized timeout text.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ResponseCallback;

class FeedbackHttpListener implements ResponseCallback {
    final FeedbackScreen screen;

    FeedbackHttpListener(FeedbackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onFailed(Throwable throwable) {
        BattleHelper.showNetworkError(throwable.getMessage());
    }

    @Override
    public void onResponse(Net.HttpResponse response, JsonValue json) {
        int code = json.getInt("code");
        String message = json.getString("message");
        if (code == 0) {
            // Each outcome is queued with Gdx.app.postRunnable, so the UI work runs on the
            // rendering thread.
            if (json.getInt("type", 0) == 0) {
                Gdx.app.postRunnable(new SuccessTipRunnable(this));
            } else {
                Gdx.app.postRunnable(new ApplyJsonRunnable(this, json));
            }
        } else {
            Gdx.app.postRunnable(new FailTipRunnable(this, message));
        }
    }

    @Override
    public void onSuccess(Net.HttpResponse response) {
    }

    @Override
    public void onUnreachable(Net.HttpResponse response) {
        ServiceLocator.shared().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("text_http_timeout"));
    }
}
