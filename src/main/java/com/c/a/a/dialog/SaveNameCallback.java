/*
 * Handles the server reply to the save-name request. Status 0 reads userCode and passes it with
 * the name to the render thread via SaveNameRunnable. Statuses -1, -2 and -3 each show their own
 * localized message on the HUD, and any other code does nothing.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.server.ResponseCallback;

class SaveNameCallback implements ResponseCallback {
	final HeroNameDialog dialog;

	private final String name;

	SaveNameCallback(HeroNameDialog dialog, String name) {
		this.dialog = dialog;
		this.name = name;
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void onSuccess(HttpResponse httpResponse) {

	}

	@Override
	public void onResponse(HttpResponse httpResponse, JsonValue result) {
		// A missing status reads as -1, so it shows the same message as status -1.
		int status = result.getInt("status", -1);
		if (status == 0) {
			String userCode = result.getString("userCode");
			Gdx.app.postRunnable(new SaveNameRunnable(this, userCode, this.name));
		} else if (status == -1) {
			this.dialog.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_hero_name_too_long"));
		} else if (status == -2) {
			this.dialog.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_hero_name_duplicate"));
		} else if (status == -3) {
			this.dialog.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_game_data_invalidate"));
		}
	}

	@Override
	public void onFailed(Throwable t) {
		// Puts the throwable's message into the localized network-error text.
		this.dialog.screen.getGameApp().getHud().showMessage(BattleHelper.getFormattedText("tip_network_exception",t.getMessage()));
	}

	@Override
	public void onUnreachable(HttpResponse httpResponse) {
		// A timeout is reported through event 1031 instead of a HUD message.
		ServiceLocator.get().getInstance(EventBus.class).send(1031,BattleHelper.getLocalizedText("text_http_timeout"));
	}
}
