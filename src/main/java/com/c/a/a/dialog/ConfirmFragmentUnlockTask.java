/*
 * Runs after the player confirms an unlock paid in diamonds. It tries to spend the skill's diamond
 * price. On success it records the unlock, refreshes the whole dragon dialog, posts event 1016 and
 * plays the upgrade sound. On failure it shows the not-enough-diamonds message.
 */
package com.c.a.a.dialog;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;

class ConfirmFragmentUnlockTask implements Runnable {

	final ArtifactUnlockListener owner;

	private final GameProfile gameState;

	ConfirmFragmentUnlockTask(ArtifactUnlockListener owner, GameProfile gameState) {
		this.owner = owner;
		this.gameState = gameState;
	}

	@Override
	public void run() {
		if(this.gameState.player.spendDiamonds(this.owner.owner.skill.unlockDiamond, 9)) {
			this.gameState.player.addUnlock(this.owner.owner.skill.id);
			this.owner.owner.owner.refresh();
			ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
			ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
		} else {
			this.owner.owner.owner.screen.showDiamondNotEnough();
		}

	}
}
