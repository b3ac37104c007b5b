/*
 * ResponseCallback that turns failures into a user message. onFailed and onUnreachable post event
 * 1031 on the EventBus with a localized text, and the failure text includes the throwable's
 * message. A success only logs, and the other callbacks do nothing.
 */
package com.game.network;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.server.ResponseCallback;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

public class NetworkErrorHandler implements ResponseCallback {

	@Override
	public void onSuccess(HttpResponse httpResponse) {
		System.out.println("intercept..");
	}

	@Override
	public void onFailed(Throwable t) {
		ServiceLocator.getInjector().getInstance(EventBus.class).post(1031, BattleHelper.getFormattedText("tip_network_exception", t.getMessage()));
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public void onUnreachable(HttpResponse httpResponse) {
		ServiceLocator.getInjector().getInstance(EventBus.class).post(1031, BattleHelper.getLocalizedText("text_http_timeout"));
	}

	@Override
	public void onResponse(HttpResponse r, JsonValue response) {
	}
}
