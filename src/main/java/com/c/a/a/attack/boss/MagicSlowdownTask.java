package com.c.a.a.attack.boss;

import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

/**
 * Conversation callback that moves the owner from phase 4 to phase 5 and restarts a 1-second timer.
 */
class MagicSlowdownTask implements Runnable {
	final SwordsmanDashAttack owner;

	MagicSlowdownTask(SwordsmanDashAttack ref) {
		this.owner =ref;
	}
	@Override
	public void run() {
		owner.phaseTime = 0;
		owner.phase = 5;
		owner.phaseDuration=1;
		ServiceLocator
		.injector()
		.getInstance(MusicManager.class)
		.playSound(
				"magic_slowdown.mp3");
	}
											
}
