/*
 * A Runnable that tries to spend a fragment for the given slot. On success it upgrades the owning
 * card's epic artifact, refreshes the card, and posts events 1007 and 1016 with no payload.
 */
package com.c.a.a.artifactui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;

class SkillUpgradeTask implements Runnable {
	private final int slot;
	private final GameController data;
	final EpicArtifactCard owner;
	
	SkillUpgradeTask(EpicArtifactCard owner, GameController data, int slot) {
		super();
		this.owner = owner;
		this.data = data;
		this.slot = slot;
	}
	
	@Override
	public void run() {		
		// Only refresh and notify listeners when the upgrade went through
		if (data.screen.getGameData().player.spendFragment(slot)) {
			data.screen.getGameData().player.upgradeEpicArtifact(owner.artifactId);
			
			// The refresh runs after the upgrade, so the card redraws with the new level.
			owner.refresh();
			ServiceLocator.get().getInstance(EventBus.class)
				.post(1007, (Object)null);
			ServiceLocator.get().getInstance(EventBus.class)
				.post(1016, (Object)null);
		}
	}
}
