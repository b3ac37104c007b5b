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
    public void onResponse(Net.HttpResponse paramHttpResponse, JsonValue paramJsonValue) {
        int code = paramJsonValue.getInt("code");
        String str = paramJsonValue.getString("message");
        if (code == 0) {
            if (paramJsonValue.getInt("type", 0) == 0) {
                Gdx.app.postRunnable(new SuccessTipRunnable(this));
            } else {
                Gdx.app.postRunnable(new ApplyJsonRunnable(this, paramJsonValue));
            }
        } else {
            Gdx.app.postRunnable(new FailTipRunnable(this, str));
        }
    }

    @Override
    public void onSuccess(Net.HttpResponse paramHttpResponse) {
    }

    @Override
    public void onUnreachable(Net.HttpResponse paramHttpResponse) {
        ServiceLocator.shared().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("text_http_timeout"));
    }
}
