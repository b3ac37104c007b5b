/*
 * Runs on the render thread after a cancelled purchase; while the game is started it calls
 * hud.hideFlight and shows the localized cancel tip.
 */
package com.game.client.main;

import com.c.a.a.effect.BattleHelper;
import com.privodex.game.core.TextProvider;

class PurchaseCancelTask implements Runnable {
	final PurchaseHandler handler;
	private final TextProvider localizer;
	
	PurchaseCancelTask(PurchaseHandler handler, TextProvider localizer) {
		this.handler = handler;
		this.localizer = localizer;
	}
	
	@Override
	public void run() {
		if (handler.game.started) {
			handler.game.hud.hideFlight();
			BattleHelper.showTip(this.localizer.get("tip_billing_cancel"));
		}
	}
}
