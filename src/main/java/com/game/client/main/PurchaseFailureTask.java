/*
 * Runs on the render thread after a purchase error; while the game is started it calls
 * hud.hideFlight and shows the failure tip with the error's message filled into the localized
 * text. Before start it does nothing.
 */
package com.game.client.main;

import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.TextProvider;

class PurchaseFailureTask implements Runnable {
	final PurchaseHandler handler;
	private final TextProvider localizer;
	private final Throwable error;
	
	PurchaseFailureTask(PurchaseHandler handler, TextProvider localizer, Throwable error) {
		this.handler = handler;
		this.localizer = localizer;
		this.error = error;
	}
	
	@Override
	public void run() {
		if (handler.game.started) {
			handler.game.hud.hideFlight();
			BattleHelper.showTip(this.localizer.format("tip_billing_failure", this.error.getMessage()));
		}
	}
}
