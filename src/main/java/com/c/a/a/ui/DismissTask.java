/*
 * Final step of the reward panel's close animation: hides focus on the screen, resets the game
 * state, then posts event 1033 with no payload.
 */
package com.c.a.a.ui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

final class DismissTask implements Runnable {
	final RewardPanel owner;

	DismissTask(RewardPanel my) {
		this.owner = my;
	}

	@Override
	public void run() {
		owner.screen.hideFocus();
		owner.screen.getGame().getGameState().reset();
		ServiceLocator.getInjector().getInstance(EventBus.class).post(1033, null);
	}
}
