/*
 * Handles the server's reply to the loginVerify request that PlayClickListener sends. The
 * response's recordStatus decides whether the game is entered or a message event explains the
 * refusal.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.network.NetworkErrorHandler;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.effect.BattleHelper;

class LoginVerifyListener extends NetworkErrorHandler {
	final PlayClickListener owner;

	LoginVerifyListener(PlayClickListener self) {
		owner = self;
	}

	@Override
	public void onResponse(Net.HttpResponse response, JsonValue result) {
		// A recordStatus of 0 enters the game and posts 1032, or 1024 when ModeFlags 64 is set. A
		// value of 1 posts the data-invalid tip, and any other value, such as 2 or -1, posts the
		// data-expired tip.
		int status = result.getInt("recordStatus");
		if (status == 0) {
			owner.owner.screen.getGame().enterGame();
			if (!ModeFlags.hasFlag(64)) {
				EventBus eb = ServiceLocator.get().getInstance(EventBus.class);
				eb.post(1032, null);
			} else {
				EventBus eb = ServiceLocator.get().getInstance(EventBus.class);
				eb.post(1024, null);
			}
		} else if (status == 1) {
			EventBus eb = ServiceLocator.get().getInstance(EventBus.class);
			eb.post(1031, BattleHelper.getString("tip_game_data_invalidate"));
		} else {
			EventBus eb = ServiceLocator.get().getInstance(EventBus.class);
			eb.post(1031, BattleHelper.getString("tip_game_data_expire"));
		}
	}
}
