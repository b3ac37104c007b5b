/*
 * Runs after the logo's extra fade-out. It pumps the asset loader once and calls init if update
 * reports true, then posts event 1002 either way.
 */
package com.game.screens;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class EndingSwitchRunnable implements Runnable {

	final EndingFadeOutRunnable parent;
	
	EndingSwitchRunnable(EndingFadeOutRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		if(parent.owner.assets.update()) {
			parent.owner.assets.init();
		}
		ServiceLocator.instance().getInstance(EventBus.class).post(1002, null);
	}
	
}
