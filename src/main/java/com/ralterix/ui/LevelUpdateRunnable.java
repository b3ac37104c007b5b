package com.ralterix.ui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

/**
 * Runs once the popup's fade has finished and posts event 1033 again with the now hidden popup.
 */
class LevelUpdateRunnable implements Runnable {
	final HeroUpgradePanel panel;

	LevelUpdateRunnable(HeroUpgradePanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		// 1033 is the event id posted for the level-up popup
		ServiceLocator.instance().getInstance(EventBus.class).post(1033, panel.levelUpPopup);
	}
}
