/*
 * On a successful response, measures time since the returned timestamp and grants offline revenue
 * when that value, divided by 1000, exceeds 300. It always emits MessageEvent 27 carrying the
 * timestamp. Failures are ignored.
 */
package com.game.client.main;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;
import com.c.a.a.system.MessageEvent;

class OfflineTimeListener implements ConnectListener {
	final MainGame game;
	
	OfflineTimeListener(MainGame game) {
		this.game = game;
	}
	
	@Override
	public void onSuccess(ActivityRecord state) {
		long timestamp = state.time;
		long diff = ServiceLocator.getInjector().getInstance(GameProfile.class).player.elapsedSince(timestamp) / 1000L;
		System.out.println("offline:" + diff);
		// Exactly 300 does not qualify; 301 does.
		if (diff > 300L) {
			this.game.ui.collectOfflineRevenue(timestamp);
		}
		MessageEvent localEvent = MessageEvent.of(27);
		localEvent.timestamp = timestamp;
		this.game.gameState.removeSystem(localEvent);
	}

	@Override
	public void onFailure(ActivityRecord state) {
	}
}
