/*
 * Finishes a claim-all request: collectOfflineRevenue gets the server time from the reply, and
 * only when it returns true does the panel refresh, the coin sound play and three events post with
 * no payload.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ClaimAllCallback implements ConnectListener {
	final ButtonListener listener;

	ClaimAllCallback(ButtonListener buttonListener) {
		listener = buttonListener;
	}

	@Override
	public void onSuccess(ActivityRecord record) {
		if (BattleHelper.collectOfflineRevenue(record.time)) {
			listener.panel.refresh();
			ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1030, null);
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1016, null);
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
		}
	}

	/**
	 * A failed request does nothing here, and the panel stays hidden.
	 */
	@Override
	public void onFailure(ActivityRecord activityRecord) {
	}
}
