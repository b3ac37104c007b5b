/*
 * Runs after the intro overlay has faded out: stops and releases its looping background music,
 * resets the hero state resolver, posts event 1024, and schedules a deferred start 700 ms later
 * when a pending action is set.
 */
package com.game.screens;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameState;
import com.c.a.a.battle.HeroStateResolver;

class CleanupRunnable implements Runnable {
	final HeroIntroOverlay overlay;

	CleanupRunnable(HeroIntroOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		if (this.overlay.bgmMusic != null) {
			this.overlay.bgmMusic.stop();
			this.overlay.bgmMusic.dispose();
		}
		ServiceLocator.get().getInstance(HeroStateResolver.class).reset();
		ServiceLocator.get().getInstance(EventBus.class).post(1024, null);
		if (GameState.pendingAction != null) {
			this.overlay.stage.app.getPlayerInfo().postDelayed(new DeferredStart(this), 700L);
		}
	}
}
