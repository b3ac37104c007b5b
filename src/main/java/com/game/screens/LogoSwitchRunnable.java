/*
 * Hand-off for the iOS path, run after LogoFadeOutRunnable's fade. It pumps the loader once, calls
 * init when update reports true, then always posts event 1002.
 */
package com.game.screens;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class LogoSwitchRunnable implements Runnable {

	final LogoFadeOutRunnable parent;
	
	LogoSwitchRunnable(LogoFadeOutRunnable parent) {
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
