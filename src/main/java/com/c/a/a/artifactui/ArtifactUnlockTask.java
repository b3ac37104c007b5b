/*
 * Confirm-dialog action that buys the next artifact level with diamonds. On success it upgrades,
 * refreshes the card and posts events 1007 and 1016; otherwise it shows the insufficient-funds
 * message.
 */
package com.c.a.a.artifactui;

import com.c.a.a.assets.GameController;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

 class ArtifactUnlockTask implements Runnable {
	final EpicArtifactCard owner;

	private final GameController player;
	private final int artifactId;
	ArtifactUnlockTask(EpicArtifactCard _owner , GameController profile, int artifactId) {
		owner = _owner;
		player = profile;
		this.artifactId = artifactId;
	}

	@Override
	public void run() {
		// The amount spent is the artifactId field, which confirmUpgradeByDiamond fills with the
		// diamond cost; the artifact upgraded comes from owner.artifactId.
		if (player.screen.getGameData().player.spendDiamonds(artifactId, 5)) {
			player.screen.getGameData().player.upgradeEpicArtifact(owner.artifactId);
			owner.refresh();
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1016, null);
		} else {
			player.screen.getUi().showInsufficientFunds();
		}
	}


}
