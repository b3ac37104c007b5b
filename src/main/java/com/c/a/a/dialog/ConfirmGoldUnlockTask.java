/*
 * Runs after the player confirms an unlock paid in golden fragments. If the skill's fragment price
 * can be spent, it records the unlock, refreshes the whole dragon dialog, posts event 1016 and
 * plays the upgrade sound.
 */
package com.c.a.a.dialog;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;

class ConfirmGoldUnlockTask implements Runnable {

	final ArtifactUnlockListener owner;

	private final GameProfile gameState;

	ConfirmGoldUnlockTask(ArtifactUnlockListener owner, GameProfile gameState) {
		this.owner = owner;
		this.gameState = gameState;
	}

	@Override
	public void run() {
		// When spending fails, nothing is shown and nothing changes.
		if(this.gameState.player.spendFragment(this.owner.owner.skill.unlockFragment)) {
			this.gameState.player.addUnlock(this.owner.owner.skill.id);
			this.owner.owner.owner.refresh();
			ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
			ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
		}

	}
}
